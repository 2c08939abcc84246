/*
 * Shows call orders as tabs, one MasterOrderFragment page for each service card the presenter
 * returns. onCreate takes the wanted category from the "order_category_id" extra or, failing that,
 * from the pending scheme's "category_id" parameter. It then binds the tab layout to the view
 * pager and requests the call orders. showOrders removes any earlier fragments from the fragment
 * manager, builds new pages with each card's id and title as arguments, refreshes the adapter and
 * tabs, and selects a tab.
 */
package com.ev.live.ui.order;

import helper.FragmentTransactionHelper;

import app.util2.StatusBarUtils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import api.model.HomePageData;
import api.model.OrderDetail;
import api.model.ServiceCard;

import app.liveorder.MasterOrderFragment;
import app.live.util.LogUtils;
import app.mainpager.MainPagerAdapter;
import app.order.OrderHistoryPresenter;
import app.order.OrderView;

import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.ui.order.view.callrecord.CallAudioManager;
import com.ev.live.widget.TextTabLayout;

import appcontext.AppContextHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds one MasterOrderFragment tab per service card returned with the call orders, then opens the
 * tab for the wanted category.
 */
public class OrderListActivity extends PendingSchemeActivity implements OrderView {
    public TextTabLayout tabLayout;
    public ViewPager viewPager;

    public MainPagerAdapter pagerAdapter;
    public OrderHistoryPresenter presenter;

    /**
     * May stay null or empty when neither the intent nor the pending scheme supplies it.
     */
    public String categoryId;

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onRefundSuccess() {

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        StatusBarUtils.setLightStatusBar(this, true);
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("order_category_id");
        }

        // The pending scheme is read only when the intent extra gave no category.
        if (TextUtils.isEmpty(categoryId) && hasPendingScheme()) {
            Map param = (Map) pendingScheme.params;
            if (param != null && param.containsKey("category_id")) {
                categoryId = (String) param.get("category_id");
            }
        }

        viewPager = (ViewPager) findViewById(R.id.home_fragment_viewpager);
        tabLayout = (TextTabLayout) findViewById(R.id.home_ball_tab_layout);
        tabLayout.bindViewPager(viewPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        presenter = new OrderHistoryPresenter(this);
        LogUtils.writeLogLine("http order_category_id---OrderListActivity");
        // The tip dialog opened after this request is closed by showOrders or showError.
        presenter.loadCallOrders(1,1);
        showTipDialog();
    }

    @Override public void onDestroy() {
        // Releases the shared CallAudioManager instance before the activity is torn down.
        CallAudioManager.getInstance().release();
        super.onDestroy();
    }

    @Override public void showOrders(List<OrderDetail> orders, List<ServiceCard> serviceCardList, int page, boolean hasMore) {
        dismissTipDialog();
        // Old pages are removed through the adapter's extra, cast to a FragmentManager. The
        // transaction runs at once, so the removals are done before new fragments are added.
        if (null != pagerAdapter.pages && pagerAdapter.pages.size() > 0) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = ((androidx.fragment.app.FragmentManager) pagerAdapter.extra).beginTransaction();
            for (Fragment f: (ArrayList<Fragment>) pagerAdapter.pages) {
                fragmentTransaction.remove(f);
            }
            fragmentTransaction.commitAllowingStateLoss();
            ((androidx.fragment.app.FragmentManager) pagerAdapter.extra).executePendingTransactions();
        }

        // The page list is cleared and rebuilt only when at least one service card arrives.
        if (serviceCardList != null && serviceCardList.size() > 0) {
            pagerAdapter.pages.clear();
            int i = 0;
            for (int imax = serviceCardList.size(); i < imax; i++) {
                ServiceCard service = serviceCardList.get(i);
                Fragment fragment = new MasterOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("channel_id", service.id);
                bundle.putString("channel_title", service.title);
                fragment.setArguments(bundle);
                pagerAdapter.pages.add(fragment);
            }
        }
        pagerAdapter.notifyDataSetChanged();

        tabLayout.setIsAll(false);
        tabLayout.setDataList(serviceCardList);
        // Select the tab whose id matches the wanted category
        HomePageData homePageData = AppContextHolder.homePageData;
        String dnaCardId = "";
        // A home state with lastState above 0 takes precedence and selects the card with id "5";
        // otherwise the requested category is used.
        if (homePageData != null && homePageData.lastState > 0) {
            dnaCardId = "5";
        } else if (!TextUtils.isEmpty(categoryId)) {
            dnaCardId = categoryId;
        }
        if (!TextUtils.isEmpty(dnaCardId) && serviceCardList != null) {
            int index = 0;
            // The loop keeps the last matching index and falls back to 0 when nothing matches;
            // with ids "1", "5", "7" and target "5" the pager opens page 1.
            for (int i = 0; i < serviceCardList.size(); i++){
                if (dnaCardId.equals(serviceCardList.get(i).id)){
                    index = i;
                }
            }
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Only closes the tip dialog; no tabs are built.
     */
    @Override public void showError(int resultCode) {
        dismissTipDialog();

    }

}

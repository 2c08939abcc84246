/*
 * Shows the user's subscribed orders as a paged list in an XRecyclerView, using PlusOrderAdapter
 * and a header with a back button. onCreate builds the list and, when no orders are held yet, asks
 * OrderHistoryPresenter for the current page. The presenter answers through the OrderView
 * callbacks: showOrders fills the adapter and updates page, hasMore and loading, while showError
 * and onRefundSuccess only close the tip dialog. The load-more listener is handed the activity
 * itself, and the paging fields are public.
 */
package com.ev.live.ui.order;

import app.util2.StatusBarUtils;

import app.util2.ScreenUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import api.model.OrderDetail;
import api.model.ServiceCard;

import app.liveorder.UserPlusLoadMoreListener;
import app.order.OrderHistoryPresenter;
import app.order.OrderView;
import app.order.list.PlusOrderAdapter;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.List;

public class UserPlusOrderListActivity extends BaseActivity implements View.OnClickListener, OrderView {
    public static final int DEFAULT_PAGE = 0;

    public PlusOrderAdapter adapter;

    public XRecyclerView recyclerView;
    public View emptyView;

    public OrderHistoryPresenter presenter;

    /**
     * Null until the first showOrders; onCreate uses it to decide whether to request a page or
     * reuse this list.
     */
    public List<OrderDetail> orders;
    public boolean loading = false;
    public boolean hasMore = false;
    /**
     * Page to request, starting at 1; showOrders overwrites it with the page the presenter
     * reports.
     */
    public int page = 1;

    /**
     * The adapter's listener, which holds a reference back to this activity.
     */
    public PlusOrderAdapter.UserOrderActionListener adapterListener = new OrderActionHandler(this);

    /** The adapter's listener; the rows read the activity's list through it. */
    public static final class OrderActionHandler implements PlusOrderAdapter.UserOrderActionListener {
        /**
         * Kept final so the handler always refers to the activity it was built for.
         */
        public final UserPlusOrderListActivity activity;

        public OrderActionHandler(UserPlusOrderListActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onRefundSuccess() {
        // Only closes the tip dialog; no row is changed.
        dismissTipDialog();

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_user_plus_order_list);
        findViewById(R.id.activity_header_back).setOnClickListener(this);
        TextView headTitle = (TextView) findViewById(R.id.activity_head_title);
        headTitle.setText(getString(R.string.plus_order_title));
        emptyView = findViewById(R.id.template_tab_empty_view);
        recyclerView = (XRecyclerView) findViewById(R.id.template_tab_recycler_view);
        recyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlusOrderAdapter();
        // The listener is attached before the adapter goes into the list.
        adapter.listener = adapterListener;
        recyclerView.setAdapter(adapter);

        presenter = new OrderHistoryPresenter(this);
        // On a fresh start the tip dialog stays up until showOrders or showError closes it.
        if (orders == null) {
            showTipDialog();
            presenter.loadUserSubscribeOrders(page);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.loadItems(page, orders);
        }

        // Pull-to-refresh stays off, so further pages come only from the load-more listener.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new UserPlusLoadMoreListener(this));

        recyclerView.setLoadingMoreProgressStyle(16);


        // Restyle the default load-more footer
        LoadingMoreFooter footView = recyclerView.getDefaultFootView();
        // Restyles only when the footer has at least two children and the second is a TextView;
        // child 0 is then cast to a SimpleViewSwitcher wrapping the progress indicator.
        if (footView != null) {
            if (footView.getChildCount() > 1){
                View view = footView.getChildAt(1);
                if (view instanceof TextView){
                    FontTextView textView = new FontTextView(this.getApplicationContext());
                    textView.setTypeFace("font_regular");
                    textView.setTextColor(0xff746e8e);
                    footView.setHintView(textView);
                    footView.setLoadingHint("");
                    footView.setNoMoreHint(getResources().getString(R.string.footer_no_more));
                    // Keeps the side padding and sets 10dp above and below.
                    footView.setPadding(footView.getPaddingLeft(), ScreenUtils.dpToPx(10), footView.getPaddingRight(), ScreenUtils.dpToPx(10));
                    SimpleViewSwitcher progressView = (SimpleViewSwitcher)footView.getChildAt(0);
                    AVLoadingIndicatorView avi = (AVLoadingIndicatorView)progressView.getChildAt(0);
                    avi.setIndicatorColor(this.getApplicationContext().getResources().getColor(R.color.home_ball_indicator_color));
                }
            }
        }

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void showOrders(List<OrderDetail> orderList, List<ServiceCard> serviceCardList, int page, boolean hasMore) {
        // A null list is ignored completely: the tip dialog stays open and the paging state is
        // unchanged.
        if (orderList == null) {
            return;
        }
        orders = orderList;
        dismissTipDialog();
        // An empty page shows the empty view whatever the page number, and the list view itself is
        // never hidden.
        if (orders.size() > 0 ){
            emptyView.setVisibility(View.GONE);
            adapter.loadItems(page, orders);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        this.page = page;
        this.hasMore = hasMore;
        // With hasMore true the footer allows more loads. With hasMore false it shows "no more"
        // only if this page had rows.
        if (hasMore){
            recyclerView.setNoMore(!hasMore);
        } else {
            if (orderList.size()>0){
                recyclerView.setNoMore(true);
            }
        }
        if (loading) {
            loading = false;
        }

    }

    /**
     * Only closes the tip dialog; the list and paging state stay as they were.
     */
    @Override public void showError(int resultCode) {
        dismissTipDialog();

    }

    @Override
    public void onClick(View v) {
        // The header back button is the only view handled here, and it closes the screen.
        if (v.getId() == R.id.activity_header_back) {
            finish();
        }
    }
}

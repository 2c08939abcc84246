/*
 * Coupon wallet screen that shows coupons in a ViewPager with a tab bar, or a single page without
 * tabs when the launch extras request single mode. onCreate reads the extras and takes a batch_id
 * from a pending scheme. In tab mode it registers an observer on couponLiveData before asking
 * CouponRepository to load the list, so the result reaches the adapter. Leaving through the title
 * bar or back returns activatedCoupons to the caller when that list is non-empty.
 */
package com.ev.live.ui.coupon;

import app.coupon.CouponPagerAdapter;

import analytics.Analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import app.birth.CommonUtils;

import com.ev.live.R;

import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.widget.TextTabLayout;
import com.ev.live.widget.TitleLayout;

import app.util5.MainActivityLauncher;

import coupon.CouponRepository;

import app.util2.StatusBarUtils;

import java.util.ArrayList;
import java.util.Map;

import live.observer.ResultObserver;

import rewards.Coupon;
import rewards.CouponGroup;

import app.ui.ImmersiveHelper;

public class CouponActivity extends PendingSchemeActivity implements View.OnClickListener {
    public TextTabLayout tabLayout;
    public String[] tabTitles = new String[]{"Available", "Used", "Expired"};
    public ViewPager viewPager;
    public MutableLiveData<CouponGroup> couponLiveData = new MutableLiveData<>();
    public CouponPagerAdapter pagerAdapter;
    public Bundle extras;
    public String batchId;
    public ArrayList<Coupon> activatedCoupons = new ArrayList<>();

    public static final int DEFAULT_FLAG = 0;

    public int pendingFlag;

    /**
     * Launches with startActivityForResult and request code 1036, so the caller receives the
     * result set in finishWithResults. A null bundle starts the screen without extras.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CouponActivity.class);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 1036);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity_layout);
        StatusBarUtils.setLightStatusBar(this, true);
        boolean isSingleMode = false;
        if(getIntent() != null) {
            extras = getIntent().getExtras();
            isSingleMode = CommonUtils.isSingleMode(extras);
        }
        tabLayout = findViewById(R.id.coupon_tab_layout);
        viewPager = findViewById(R.id.coupon_page_viewpager);
        TitleLayout titleLayout = findViewById(R.id.coupon_title_layout);
        titleLayout.setOnClickListener(this);

        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.bindViewPager(viewPager);

        // This runs before the coupon request below so that batchId is already set when it is
        // passed to requestCouponList. The scheme is marked completed only when its params contain
        // batch_id.
        if(hasPendingScheme()) {
            Map schemeData = (Map) pendingScheme.params;
            if(schemeData != null && schemeData.containsKey("batch_id")) {
                batchId = (String) ((Map) pendingScheme.params).get("batch_id");
                pendingScheme.completed = true;
            }
        }

        // In single mode the adapter is fed the raw extras and no network request is made, so
        // batchId is unused on this path.
        if(isSingleMode) {
            tabLayout.setVisibility(View.GONE);
            pagerAdapter.setData(extras);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            // The observer is registered before the request is started; each delivered group
            // replaces the adapter data (with retries and tab titles, see ResultObserver kind 13).
            couponLiveData.observe(this, new ResultObserver(this, 13));
            CouponRepository.requestCouponList(couponLiveData, batchId);

            ImmersiveHelper.getInstance().apply(viewPager.getParent(), false);
        }

        Analytics.logEvent(null, "coupon_wallet_enter");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.coupon_title_layout) {
            finishWithResults();
        }
    }

    /**
     * The result code 1038 and the coupon list are set only when at least one coupon is in
     * activatedCoupons. Otherwise the activity finishes with the default result.
     */
    public final void finishWithResults() {
        if(activatedCoupons != null && activatedCoupons.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("extra_activated_coupon_list", activatedCoupons);
            setResult(1038, intent);
        }
        finish();
    }

    /**
     * Unlike the title-bar click, back also opens the main activity after finishing.
     */
    @Override
    public final void onBackPressed() {
        finishWithResults();
        MainActivityLauncher.openMainActivity(this);
    }
}

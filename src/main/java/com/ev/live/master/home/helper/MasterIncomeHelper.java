/*
 * Drives the income and following section of the master home screen as a lifecycle observer of a
 * MasterHomeFragment. onCreate has to run before the other methods: it takes the fragment and
 * activity from the owner, finds views in the root view given to the constructor, and subscribes
 * to the activity-scoped RoomViewModel's roomList. Tapping the income area shows a loading dialog
 * and requests billing cycles, passing roomList to BillingCycleCallback. Tapping following opens
 * FollowActivity. showIncome writes the rupee and international totals.
 */
package com.ev.live.master.home.helper;

import app.ui.GifLoadingDialog;

import app.util2.AppUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import api.model.BillSummary;
import api.model.HomePageData;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.follow.FollowActivity;

import viewmodel2.RoomViewModel;

import app.apksig.ApkSignatureUtils;

import camera.CameraHolder;

import java.util.HashMap;
import java.util.List;

import app.ui.dialogs.IncomeDialogFragment;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import app.master.home2.MasterHomeFragment;
import app.master.home2.BillingCycleCallback;

import app.dispatch.DispatchObserver;

public class MasterIncomeHelper implements DefaultLifecycleObserver, View.OnClickListener {
    public FragmentActivity activity;
    public IncomeDialogFragment dataHolder;
    public View followingLayout;
    public TextView followingText;
    public TextView dayIncomeText;
    public TextView incomeRupeeText;
    public TextView incomeIntlText;
    public TextView todayText;
    public TextView totalText;
    public TextView yesterdayText;
    public MasterHomeFragment fragment;
    public View rootView;
    public View arrowUpView;
    public View arrowDownView;
    public ImageView followPlusView;
    public RoomViewModel viewModel;
    /**
     * Set outside this class. While it is null, the follow screen opens without the isSupport
     * extra.
     */
    public HomePageData userInfo;

    public MasterIncomeHelper(View view) {
        this.rootView = view;
    }

    public final void showIncome(String rupeeIncome, String intlIncome) {
        // The rupee amount is prefixed with the symbol from CameraHolder.getCurrencySymbol(1).
        this.incomeRupeeText.setText(CameraHolder.getCurrencySymbol(1) + ApkSignatureUtils.formatIndianNumberString(rupeeIncome));
        // With no international amount that line is hidden and the label goes back to the
        // formatted " Total". Otherwise the amount is shown in parentheses, so "12.50" becomes
        // "(12.50)", and the label is plain "Total".
        if (TextUtils.isEmpty(intlIncome)) {
            incomeIntlText.setVisibility(View.GONE);
            totalText.setText(ApkSignatureUtils.formatPriceString(" Total"));
        } else {
            incomeIntlText.setVisibility(View.VISIBLE);
            incomeIntlText.setText("(" + intlIncome + ")");
            totalText.setText("Total");
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.following_layout) {
            FragmentActivity activity = this.activity;
            // The tap is ignored if the activity is no longer alive.
            if (!AppUtils.isActivityAlive(activity)) {
                return;
            }
            intent = new Intent(activity, FollowActivity.class);
            HomePageData homePageData = this.userInfo;
            if (homePageData != null) {
                // supportSubscribe is sent as a string, built by concatenating it onto an empty
                // string.
                intent.putExtra("isSupport", "" + this.userInfo.supportSubscribe);
            }
            this.activity.startActivity(intent);
        } else if (id == R.id.income_layout) {
            // Requests only when SessionHelper.isLoggedIn() holds and the tap is not a fast repeat.
            if (SessionHelper.isLoggedIn() && !AppUtils.isFastClick()) {
                MasterHomeFragment masterHomeFragment = this.fragment;
                // The fragment's loading dialog is created once, on first use, and shown again on
                // each request.
                if (masterHomeFragment.profileModel == null) {
                    masterHomeFragment.profileModel = new GifLoadingDialog(masterHomeFragment.activity);
                }
                masterHomeFragment.profileModel.show();
                String valueOf = String.valueOf(SessionHelper.getMasterId());
                // Results go to the activity-scoped roomList, which this helper observes from
                // onCreate.
                MutableLiveData<List<BillSummary>> billingCycles = this.viewModel.roomList;
                LogUtils.writeLogLine("user request data ---");
                HashMap hashMap = new HashMap();
                hashMap.put("master_id", valueOf);
                // The signed URL carries master_id taken from SessionHelper.getMasterId().
                ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Bill/get_master_billing_cycle", hashMap), new BillingCycleCallback(billingCycles));
            }
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner has to be a MasterHomeFragment or the cast throws; the activity is read from
        // it, so this runs while the fragment is attached.
        this.activity = (this.fragment = (MasterHomeFragment) owner).getActivity();
        // Scoped to the activity, so every fragment of that activity shares the same
        // RoomViewModel.
        this.viewModel = new ViewModelProvider(this.activity).get(RoomViewModel.class);
        this.followingLayout = this.rootView.findViewById(R.id.following_layout);
        this.followingText = (TextView) this.rootView.findViewById(R.id.following);
        this.dayIncomeText = (TextView) this.rootView.findViewById(R.id.day_income);
        this.yesterdayText = (TextView) this.rootView.findViewById(R.id.master_yesterday_tv);
        this.incomeRupeeText = (TextView) this.rootView.findViewById(R.id.income_rupee);
        this.incomeIntlText = (TextView) this.rootView.findViewById(R.id.income_intl);
        this.todayText = (TextView) this.rootView.findViewById(R.id.master_today_tv);
        this.totalText = (TextView) this.rootView.findViewById(R.id.master_total_tv);
        this.todayText.setText(ApkSignatureUtils.formatPriceString(" Today"));
        this.totalText.setText(ApkSignatureUtils.formatPriceString(" Total"));
        this.arrowUpView = this.rootView.findViewById(R.id.arrow_up);
        this.arrowDownView = this.rootView.findViewById(R.id.arrow_down);
        this.followPlusView = (ImageView) this.rootView.findViewById(R.id.follow_plus_iv);
        this.rootView.findViewById(R.id.income_layout).setOnClickListener(this);
        this.followingLayout.setOnClickListener(this);
        // Observed with the fragment as owner, so updates stop once the fragment is destroyed.
        this.viewModel.roomList.observe(this.fragment, new DispatchObserver(this, 1));
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}

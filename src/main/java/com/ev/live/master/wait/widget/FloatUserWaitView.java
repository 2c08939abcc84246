/*
 * Shows the user's floating queue badge in the bottom-end corner. The constructor inflates the
 * badge, loads the waiting image with Glide, hides the failure image, and registers
 * forever-observers on three shared LiveData in AppContextHolder.waitLiveData. A tap opens
 * QueueDetailDialog in a BaseActivity host and posts false to userInfoVisibleLiveData, which this
 * view also observes.
 */
package com.ev.live.master.wait.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.apksig.ApkSignatureUtils;
import app.solraria.QueueDetailDialog;
import app.dispatch.Dispatcher;
import app.dispatch.DispatchObserver;
import app.observer.ObserverDispatcher;
import app.util2.ScreenUtils;

import analytics.Analytics;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.floatingview.view.FloatViewBase;

import appcontext.AppContextHolder;
import floatview.FloatViewHelper;

public class FloatUserWaitView extends FloatViewBase {
    public Context context;
    public ImageView masterHeadIv;
    public ImageView queueIv;
    public ImageView queueFailIv;
    public View statusView;

    public static final int DEFAULT_STATE = 0;

    public FloatUserWaitView(Context context) {
        this(context, null);
    }

    public FloatUserWaitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatUserWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.user_wait_float_layout, this);

        RelativeLayout waitLayout = findViewById(R.id.float_wait_layout);
        masterHeadIv = findViewById(R.id.master_head);
        statusView = findViewById(R.id.status);
        queueIv = findViewById(R.id.wait_queue_iv);
        queueFailIv = findViewById(R.id.wait_queue_fail_iv);

        // The badge starts in the waiting state: the wait image is shown and the failure image is
        // hidden.
        Glide.with(context).load(R.drawable.large_queue_wait_user).into(queueIv);
        queueFailIv.setVisibility(View.GONE);
        queueIv.setVisibility(View.VISIBLE);

        // observeForever binds these observers to no lifecycle, so they stay registered on the
        // shared LiveData.
        AppContextHolder.waitLiveData.queueDataLiveData.observeForever(new Dispatcher(this, 2));

        AppContextHolder.waitLiveData.userInfoVisibleLiveData.observeForever(new DispatchObserver(this, 2));

        AppContextHolder.waitLiveData.userStateLiveData.observeForever(new ObserverDispatcher(this, 3));
    }

    /**
     * Only BaseActivity hosts react; a missing helper or activity, or any other host type, makes
     * the tap do nothing.
     */
    @Override
    public void onFloatClick() {
        FloatViewHelper floatViewHelper = ApkSignatureUtils.getUserWaitFloatManager();
        if (floatViewHelper == null || floatViewHelper.getActivity() == null) {
            return;
        }
        Activity activity = floatViewHelper.getActivity();
        if (activity instanceof BaseActivity) {
            Bundle bundle = new Bundle();
            Analytics.trackInfoClick(bundle, "queue_u_float_info_check_click");

            new QueueDetailDialog(activity).show();
            // postValue delivers false later on the main thread, where it also reaches this view's
            // own userInfoVisibleLiveData observer.
            AppContextHolder.waitLiveData.userInfoVisibleLiveData.postValue(false);
        }
    }

    /**
     * Bottom-end placement with a 230dp bottom margin; the other margins keep the default of 0.
     */
    @Override
    public ViewGroup.LayoutParams getFloatLayoutParams() {
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.END | Gravity.BOTTOM;
        ((FrameLayout.LayoutParams) layoutParams).setMargins(((FrameLayout.LayoutParams) layoutParams).leftMargin, ((FrameLayout.LayoutParams) layoutParams).topMargin, ((FrameLayout.LayoutParams) layoutParams).rightMargin,
                ScreenUtils.dpToPx(230));
        return layoutParams;
    }
}

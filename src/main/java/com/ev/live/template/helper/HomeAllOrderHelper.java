/*
 * Drives the home screen's banners for a pending astrologer call or message reply, from the start
 * time and type kept in preferences. The lifecycle onCreate binds the views from rootView, builds
 * the countdown timer and runs refreshCallState, then observes order status and loading data and,
 * for a logged-in user, posts delayed tasks. refreshCallState picks the message or call banner by
 * the stored type and shows or hides it by elapsed time; onClick opens the wait dialog or
 * dismisses the message banner and clears the stored state. onCreate must run before
 * refreshCallState or onClick, since both use the views and timer it sets.
 */
package com.ev.live.template.helper;

import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import app.util2.BackgroundExecutor;
import app.util2.AppUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import appcontext.AppContextHolder;
import app.solraria.WaitCallDialog;

import app.observer.ObserverDispatch;

import app.appointment.AppointmentQueueChecker;
import app.live.guide.OrderFinishButtonBinder;
import app.util5.ApiClient;
import astrology.data.AstrologyRepository;
import astrology.data.NoCommentOrderCallback;
import com.ev.live.ui.BaseActivity;

import app.history.HomeFragment;

import app.live.guide.OrderCountdownTimer;

import live.observer.ResultObserver;

import livedata.LiveDataHolder;

import timer.CountDownTimer2;

public class HomeAllOrderHelper implements DefaultLifecycleObserver, View.OnClickListener {

    public FragmentActivity activity;
    public TextView tipsView, messageTimeView, statusView, timeWithinView, waitTipsView;
    public View waitCallLayout, waitMessageLayout, rootView;
    public ImageView masterHeadView, messageMasterHeadView;
    public long callStartTime;
    public OrderCountdownTimer timer;
    public HomeFragment fragment;
    public int callType;
    /**
     * Set in onDestroy and read by the delayed refresh task; volatile so that task sees the
     * change.
     */
    private volatile boolean destroyed;

    /**
     * Only keeps the root view; the child views are looked up in onCreate once the owner is known.
     */
    public HomeAllOrderHelper(View rootView) {
        this.rootView = rootView;
    }

    public final void refreshCallState() {
        // After onClick clears these to 0, the elapsed time below becomes the whole current clock
        // value, so both banners end up hidden.
        callStartTime = PrefsHelper.getLong("exotel_call_time");
        callType = PrefsHelper.getInt("exotel_call_type");
        // Type 2 waits for the astrologer's message reply, otherwise for an incoming call
        if (2 == callType) {
            if (waitMessageLayout == null)
                return;

            if (!TextUtils.isEmpty(PrefsHelper.getString("exotel_call_master_img")))
                ImageLoader.load(activity, PrefsHelper.getString("exotel_call_master_img"), messageMasterHeadView);

            long currentTime = System.currentTimeMillis();
            // Milliseconds passed since the stored start time.
            long end = currentTime - callStartTime;

            // Past 8 minutes (480000 ms) the message banner is hidden and the countdown stopped.
            if (end > 480000L) {
                timer.cancel();
                waitMessageLayout.setVisibility(View.GONE);
            } else if (end < 180000L) {
                timer.start();
                waitMessageLayout.setVisibility(View.VISIBLE);
                statusView.setText(R.string.connect);
                waitTipsView.setText(R.string.tips_ast_reply);
                long count = 180000L - end;
                messageTimeView.setText(activity.getResources().getString(R.string.within, SessionHelper.formatDuration(count)));
            } else {
                timer.start();
                waitMessageLayout.setVisibility(View.VISIBLE);
                statusView.setText(R.string.ok);
                waitTipsView.setText(R.string.tips_astrologer_busy_later);
                messageTimeView.setText(R.string.tips_fail_connect);
            }
            return;
        }

        if (waitCallLayout == null)
            return;

        // Call case: the banner shows only during the first 3 minutes (180000 ms) after the start;
        // elapsed 200000 ms hides it.
        long currentTime = System.currentTimeMillis();

        if (currentTime - callStartTime < 180000L) {
            waitCallLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(PrefsHelper.getString("exotel_call_master_img"))) {
                ImageLoader.load(activity, PrefsHelper.getString("exotel_call_master_img"), masterHeadView);
            }

            tipsView.setText(activity.getResources().getString(R.string.tips_reveice_call) + " " + PrefsHelper.getString("exotel_call_master_name"));
            timer.start();
            return;
        }

        waitCallLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        // Any click other than on the call banner can only dismiss the message banner, and only
        // from the status view while it shows the ok text; clicks on the message layout itself do
        // nothing.
        if (viewId != R.id.wait_call_layout) {
            if (viewId == R.id.waiting_status && waitMessageLayout != null && statusView.getText().equals(activity.getResources().getString(R.string.ok))) {
                waitMessageLayout.setVisibility(View.GONE);
                timer.cancel();
                // Zeroing time and type makes the next refreshCallState take the call branch with
                // a huge elapsed time and hide the banner.
                PrefsHelper.putLong("exotel_call_time", 0L);
                PrefsHelper.putInt("exotel_call_type", 0);
            }
            return;
        }

        new WaitCallDialog(activity).show();
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner must be a HomeFragment; any other owner fails this cast.
        this.fragment = (HomeFragment) owner;
        activity = fragment.getActivity();
        tipsView = rootView.findViewById(R.id.tips_tv);
        waitCallLayout = rootView.findViewById(R.id.wait_call_layout);
        waitMessageLayout = rootView.findViewById(R.id.wait_message_layout);
        masterHeadView = rootView.findViewById(R.id.master_head);
        messageMasterHeadView = rootView.findViewById(R.id.message_master_head);
        waitTipsView = rootView.findViewById(R.id.wait_tips_tv);
        messageTimeView = rootView.findViewById(R.id.message_time_within);

        statusView = rootView.findViewById(R.id.waiting_status);
        timeWithinView = rootView.findViewById(R.id.time_within);
        statusView.setOnClickListener(this);
        waitCallLayout.setOnClickListener(this);
        waitMessageLayout.setOnClickListener(this);
        // The timer is built before refreshCallState because that method starts or cancels it.
        timer = new OrderCountdownTimer(this);
        refreshCallState();

        // getViewLifecycleOwner needs the fragment's view to exist, and tying the observer to it
        // stops updates when the view is destroyed.
        AppContextHolder.store.orderStatus.observe(fragment.getViewLifecycleOwner(), new ObserverDispatch(this, 11));

        // Only for a logged-in user whose home data has a positive lastState; the
        // unevaluated-order tips are hidden first until the fetch below decides.
        if (SessionHelper.isLoggedIn() && AppContextHolder.homePageData != null && AppContextHolder.homePageData.lastState > 0) {
            HomeFragment homeFragment = fragment;
            if (homeFragment != null) {
                homeFragment.unevaluatedOrderTips.setVisibility(View.INVISIBLE);

                // Two tasks are posted, at 10 s and 8 s, so the 8 s task runs first: it fetches the
                // unevaluated order, whose binder shows the tips; the 10 s task refreshes the
                // call banner.
                BackgroundExecutor.getInstance().postDelayed(() -> {
                    // Skips the refresh if the helper was destroyed during the 10 s wait.
                    if (!destroyed)
                        refreshCallState();
                }, 10_000L);

                BackgroundExecutor.getInstance().postDelayed(
                        () -> ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/user_nocomment_order_info", null),
                                new NoCommentOrderCallback(AstrologyRepository.getInstance(), new OrderFinishButtonBinder(this))), 8_000L);
            }
        }

        if (SessionHelper.isLoggedIn() && this.fragment != null) {
            // Rebinds the floating queue view to the user's queue state.
            BackgroundExecutor.getInstance().postDelayed(() -> {
                // Eight seconds may pass, so the activity is checked to still be alive and a
                // BaseActivity before the queue check.
                if (activity instanceof BaseActivity && AppUtils.isActivityAlive(activity)) {
                    AppointmentQueueChecker.checkAppointmentQueue((BaseActivity) activity);
                }
            }, 8_000L);
        }
        LiveDataHolder.loading.observe(fragment.getViewLifecycleOwner(), new ResultObserver(this, 11));
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        destroyed = true;
        // The timer is null if onCreate never ran.
        if (null != timer)
            timer.cancel();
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

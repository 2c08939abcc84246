/*
 * Shows a waiting banner for a pending call or message order, driven entirely by a timestamp and a
 * type stored in preferences. As a lifecycle observer it binds its views and creates a
 * WaitOrderTimer in onCreate, then calls updateCallState to choose which layout to show and
 * whether the timer runs. updateCallState can be called again later to refresh the banner. The
 * order state stream is observed with the activity as owner, and onDestroy cancels the timer.
 * Tapping the message status while it reads OK clears the stored values, which hides the banner on
 * the next refresh.
 */
package com.ev.live.ui.detail.helper;

import app.solraria.WaitCallDialog;
import appcontext.AppContextHolder;
import app.live.masterblock.DispatchObserver;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import masterdetail.WaitOrderTimer;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

public class WaitOrderHelper implements DefaultLifecycleObserver, View.OnClickListener {

    public BaseActivity activity;
    public View rootView;
    public TextView tipsTv;
    public View waitCallLayout;
    public View waitMessageLayout;
    public int callType;
    public ImageView masterHead;
    public ImageView messageMasterHead;
    public WaitOrderTimer callTimer;
    public long callTime;
    public TextView waitTipsTv;
    public TextView messageTimeWithin;
    public TextView waitingStatus;
    public TextView timeWithin;

    public WaitOrderHelper(View rootView){
        this.rootView = rootView;
    }

    @Override
    public final void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public final void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        if (callTimer != null ) {
            callTimer.cancel();
        }
    }

    @Override
    public final void onCreate(@NonNull LifecycleOwner owner) {

        // The owner is cast to BaseActivity, so this observer must only be added to a
        // BaseActivity's lifecycle; updateCallState and onClick rely on this field.
        activity = (BaseActivity) owner;

        tipsTv = rootView.findViewById(R.id.tips_tv);

        waitCallLayout = rootView.findViewById(R.id.wait_call_layout);

        waitMessageLayout = rootView.findViewById(R.id.wait_message_layout);

        masterHead = rootView.findViewById(R.id.master_head);
        messageMasterHead = rootView.findViewById(R.id.message_master_head);

        waitTipsTv = rootView.findViewById(R.id.wait_tips_tv);
        messageTimeWithin = rootView.findViewById(R.id.message_time_within);

        waitingStatus = rootView.findViewById(R.id.waiting_status);
        timeWithin = rootView.findViewById(R.id.time_within);

        waitingStatus.setOnClickListener(this);
        waitCallLayout.setOnClickListener(this);
        waitMessageLayout.setOnClickListener(this);

        // The timer is created before updateCallState runs, because both of its branches start or
        // cancel it.
        callTimer = new WaitOrderTimer(this);
        updateCallState();

        AppContextHolder.events.orderStateData.observe(activity, new DispatchObserver(this, 12));
    }



    public final void updateCallState() {
        // The saved time is in milliseconds; type 2 selects the message wait, and any other value
        // selects the call wait.
        callTime = PrefsHelper.getLong("exotel_call_time");
        callType = PrefsHelper.getInt("exotel_call_type");

        if(2 == callType){
            if (null != waitMessageLayout) {
                if (!TextUtils.isEmpty(PrefsHelper.getString("exotel_call_master_img"))) {
                    ImageLoader.loadImage(activity, PrefsHelper.getString("exotel_call_master_img"), messageMasterHead);
                }

                // The message wait has three windows. Past 8 minutes the banner is hidden. Under 3
                // minutes it shows the remaining reply time. Between 3 and 8 minutes it shows the
                // busy tip with an OK action. Example: a time saved 60,000 ms ago gives 3 * 60 *
                // 1000 - 60,000 = 120,000 ms passed to formatDuration.
                long diff = System.currentTimeMillis() - callTime;
                if(diff > 8 * 60 * 1000) {
                    callTimer.cancel();
                    waitMessageLayout.setVisibility(View.GONE);
                } else if(diff < 3 * 60 * 1000){
                    callTimer.start();
                    waitMessageLayout.setVisibility(View.VISIBLE);
                    waitingStatus.setText(R.string.connect);
                    waitTipsTv.setText(R.string.tips_ast_reply);
                    messageTimeWithin.setText(activity.getResources().getString(R.string.within, SessionHelper.formatDuration(3 * 60 * 1000 - diff)));
                } else {
                    callTimer.start();
                    waitMessageLayout.setVisibility(View.VISIBLE);
                    // onClick compares against this text to decide whether a tap dismisses the
                    // banner.
                    waitingStatus.setText(R.string.ok);
                    waitTipsTv.setText(R.string.tips_astrologer_busy_later);
                    messageTimeWithin.setText(R.string.tips_fail_connect);
                }
            }
        } else {
            if (null != waitCallLayout) {

                long dur = System.currentTimeMillis() - callTime;
                // The call wait lasts 3 minutes from the saved time; after that only the layout is
                // hidden.
                if(dur < 3 * 60 * 1000) {
                    waitCallLayout.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(PrefsHelper.getString("exotel_call_master_img"))) {
                        ImageLoader.loadImage(activity, PrefsHelper.getString("exotel_call_master_img"), masterHead);
                    }

                    // The master name is read from preferences on each refresh and appended after
                    // a space.
                    tipsTv.setText(activity.getResources().getString(R.string.tips_reveice_call) + " " +
                            PrefsHelper.getString("exotel_call_master_name"));
                    callTimer.start();
                } else {
                    waitCallLayout.setVisibility(View.GONE);
                }

            }
        }
    }


    @Override
    public final void onClick(View v) {

        switch (v.getId()){

            case R.id.wait_call_layout:

                WaitCallDialog dialog = new WaitCallDialog(activity);
                dialog.show();

                break;

            case R.id.waiting_status:

                if(null != waitMessageLayout) {
                    // Only the OK state, between 3 and 8 minutes, dismisses the banner; during the
                    // reply countdown the text differs and the tap does nothing.
                    if (waitingStatus.getText().equals(activity.getResources().getString(R.string.ok))) {
                        waitMessageLayout.setVisibility(View.GONE);
                        callTimer.cancel();
                        // With time and type reset to 0, a later updateCallState takes the call
                        // branch with an elapsed time far above 3 minutes, so the call layout
                        // stays hidden as well.
                        PrefsHelper.putLong("exotel_call_time", 0l);
                        PrefsHelper.putInt("exotel_call_type", 0);
                    }
                }
                break;
        }
    }

}

/*
 * Floating online-bonus button that hides while a bonus is being received and shows a result
 * dialog when the gift state changes. setVmAndFragment must be called first: it stores the view
 * model and the activity and observes giftState, turning each NoticeDetail into a GiftState for
 * onGiftStateChanged. A click requests the bonus through MasterRequests with that same giftState.
 * dialogShowing is shared between onGiftStateChanged and onDismiss, so no new dialog is opened
 * while one is showing.
 */
package com.ev.live.master.home.widget.onlinebonus;

import app.live.util.LogUtils;

import app.util2.AppUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.live.fragments.BaseLiveFragment;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import notice.NoticeDetail;

import viewmodel2.RoomViewModel;

import app.master.home2.MasterRequests;

public class MasterOnlineBonusView extends FrameLayout implements View.OnClickListener, DialogInterface.OnDismissListener {

    public RoomViewModel viewModel;
    public FragmentActivity activity;
    public static final int DEFAULT_TYPE = 0;
    /**
     * Set just before a dialog is created and cleared in onDismiss. While it is true, state
     * changes only update visibility and log.
     */
    public boolean dialogShowing;

    public MasterOnlineBonusView(@NonNull Context context) {
        this(context, null);
    }

    public MasterOnlineBonusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterOnlineBonusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.master_online_bonus_layout, this);

        setOnClickListener(this);

    }

    /**
     * Observation is tied to the fragment's view lifecycle, so updates stop when that view is
     * destroyed. activity comes from the fragment and is null if the fragment is not attached.
     */
    public void setVmAndFragment(RoomViewModel viewModel, BaseLiveFragment fragment) {
        this.viewModel = viewModel;
        activity = fragment.getActivity();

        viewModel.giftState.observe(fragment.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object object) {
                MasterOnlineBonusView.this.onGiftStateChanged(viewModel, GiftState.from((NoticeDetail) object));
            }
        });

    }

    void onGiftStateChanged(RoomViewModel vm, GiftState state) {
        // Visibility is updated before any early return, so it follows every state change, even
        // while a dialog is up.
        setVisibility(state.isReceiving() ? GONE : VISIBLE);
        try {
            LogUtils.d("OnlineBonuse_" + state.receiveState + ":" + state.totalCount + ":" + state.beansIntegral + ":" + state.dollarIntegral + ":" + activity + ":" + Urls.isCmp());
            // Skips when a dialog is already showing or when there is no live activity to host
            // one.
            if (dialogShowing || activity == null || activity.isFinishing()) {
                return;
            }

            // A pre-task state with a receive result leads to a completion dialog of type 3. Any
            // other state shows the new-bonus dialog of type 1.
            if (state.isPreTask() && state.isReceive()) {

                if (Urls.isCmp()) {

                    dialogShowing = true;
                    // A positive beansIntegral shows the congratulation text with beansIntegral
                    // formatted as time and dollarIntegral in the follow-up tip. Zero or less
                    // shows the remaining-time text built from dollarIntegral instead.
                    if (state.beansIntegral > 0) {
                        //收益
                        MasterBonusCompletedDialog dialog = MasterBonusCompletedDialog.create(state, 3,
                                Strings.translate(R.string.congra_value, Strings.formatTimeBySeconds(state.beansIntegral)),
                                Strings.translate(R.string.have_new_bonus), Strings.translate(R.string.keep_get_with_more_time_v, state.dollarIntegral), false);
                        if (dialog != null) {
                            // Registering this view as the dismiss listener is what clears
                            // dialogShowing after the dialog closes.
                            dialog.setOnDismissListener(this);
                            dialog.show(activity.getSupportFragmentManager());
                        }
                    } else {
                        MasterBonusCompletedDialog dialog = MasterBonusCompletedDialog.create(state, 3,
                                Strings.translate(R.string.live_left_time_tip, Strings.formatTimeBySeconds(state.dollarIntegral)),
                                Strings.translate(R.string.live_left_time_tip_desc), Strings.translate(R.string.keep_get_with_more_time), false);
                        if (dialog != null) {
                            dialog.setOnDismissListener(this);
                            dialog.show(activity.getSupportFragmentManager());
                        }
                    }
                } else {
                    //收益
                    if (state.beansIntegral > 0) {
                        // Outside the Urls.isCmp branch, a dialog, and the flag with it, only
                        // appear when beansIntegral is positive; otherwise nothing is shown.
                        dialogShowing = true;
                        MasterBonusCompletedDialog dialog = MasterBonusCompletedDialog.create(state, 3,
                                Strings.translate(R.string.congra_your_profit),
                                Strings.translate(R.string.earn_ev_coin, state.beansIntegral, state.dollarIntegral),
                                Strings.translate(R.string.execute_new_bonus_tip), false);
                        if (dialog != null) {
                            dialog.setOnDismissListener(this);
                            dialog.show(activity.getSupportFragmentManager());
                        }
                    }
                }
                // Logs TAG_BnCMP1 when DEFAULT_TYPE equals AppConst.Bonus.cmp.TYPE_ONE_MIN and
                // TAG_BnCMP2 otherwise. This happens whether or not a dialog was shown.
                AppUtil.auditLogEvent(DEFAULT_TYPE == AppConst.Bonus.cmp.TYPE_ONE_MIN ? AppEvents.TAG_BnCMP1 : AppEvents.TAG_BnCMP2);
            } else {

                dialogShowing = true;
                MasterBonusCompletedDialog dialog = MasterBonusCompletedDialog.create(state, 1,
                        Strings.translate(R.string.execute_new_bonus),
                        Strings.translate(R.string.execute_new_bonus_tip),
                        Strings.translate(R.string.execute_new_bonus_ok), false);
                if (dialog != null) {
                    dialog.setOnDismissListener(this);
                    dialog.show(activity.getSupportFragmentManager());
                }
                AppUtil.auditLogEvent(AppEvents.TAG_BnRecv);
            }
        } catch (Exception e) {
            // The exception is logged and rethrown only when Bugs.isValid() is true. Otherwise it
            // is swallowed, and the visibility set above stays.
            LogUtils.d("OnlineBonuse1_" + e.getMessage());
            if (Bugs.isValid()) {
                throw e;
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Does nothing before setVmAndFragment has run, or on a click that AppUtils.isFastClick
        // reports as too fast.
        if (viewModel != null && !AppUtils.isFastClick()) {
            MasterRequests.requestOnlineBonus(viewModel.giftState, true);
            // The tip dialog is shown only when the host activity is a BaseActivity.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showTipDialog();
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Allows the next gift state change to open a dialog again.
        dialogShowing = false;
    }
}

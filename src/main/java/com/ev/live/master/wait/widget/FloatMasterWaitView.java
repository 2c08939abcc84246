/*
 * Shows the master's floating queue badge and drives the waiting queue from it. The constructor
 * inflates the badge, registers forever-observers on the shared queue and order LiveData in
 * AppContextHolder and MasterWaitManager, and sends message 1 to MasterWaitManager.pollHandler so
 * polling starts at once. Replies posted to MasterWaitManager.orderLiveData reach
 * handleQueueStart, which reschedules or restarts polling, marks the first order and may open
 * MessageAnswerActivity. updateCountdown and timerHandler form a one-second loop over
 * remainingSeconds that writes into the MasterWaitDialog found through getWaitListFragment. When
 * the count reaches zero, the loop asks ResultPoster to start the first order, and that request is
 * handed the same orderLiveData.
 */
package com.ev.live.master.wait.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.apksig.ApkSignatureUtils;
import app.chat.ChatInviteDto;
import app.live.fragments.LiveDataDispatcher;
import app.live.masterblock.DispatchObserver;
import app.live.observer.LiveEventObserver;
import app.live.serviceorder.ServiceOrder;
import app.live.serviceorder.ServiceOrderList;
import app.master.request.MasterWaitManager;
import app.master.request.ResultPoster;
import app.util2.ScreenUtils;
import app.util2.ToastUtil;

import api.model.BaseDto;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;
import com.ev.live.rtm.MessageAnswerActivity;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.floatingview.view.FloatViewBase;

import appcontext.AppContextHolder;
import floatview.FloatViewHelper;

import master.wait.dialog.MasterWaitDialog;

public class FloatMasterWaitView extends FloatViewBase {
    public static final int DEFAULT_FLAG = 0;
    /**
     * What value of the private countdown tick on timerHandler; it is kept apart from message 1,
     * which this class sends only to MasterWaitManager.pollHandler.
     */
    private final static int POLL_COUNTDOWN = 0x02;

    public Context context;
    public RelativeLayout waitLayout;
    public LinearLayout waitBgLayout;
    public TextView stateTv;
    public TextView currentlyTv;

    /**
     * Mirrors the last value given to setWaitFloatVisibility; it starts true, so the constructor
     * shows the badge.
     */
    public boolean waitFloatVisible = true;

    /**
     * Seconds left in the countdown; timerHandler lowers it by one per tick, and updateCountdown
     * starts the first order once it is zero or below.
     */
    public long remainingSeconds = 0;
    /**
     * Event-call order id last started from updateCountdown; handleQueueStart and
     * handleQueueUpdate reset it to empty so that the same order can be started again after a
     * reply.
     */
    public String lastOrderId = "";

    /**
     * Bound to the main looper so each decrement and the dialog text written by updateCountdown
     * run on the UI thread.
     */
    public final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == POLL_COUNTDOWN) {
                // Decrements before calling updateCountdown so the shown value and the zero check
                // both see the new count; updateCountdown alone decides whether another tick is
                // scheduled.
                remainingSeconds--;
                updateCountdown();
            }
        }
    };

    public FloatMasterWaitView(Context context) {
        this(context, null);
    }

    public FloatMasterWaitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMasterWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.master_wait_float_layout, this);

        waitLayout = findViewById(R.id.float_wait_layout);
        waitBgLayout = findViewById(R.id.float_wait_bg_layout);
        stateTv = findViewById(R.id.float_wait_state_tv);
        currentlyTv = findViewById(R.id.float_wait_currently_tv);
        // Seeds the label with 0 before any queue data arrives.
        currentlyTv.setText(context.getString(R.string.master_wait_currently, "0"));

        setWaitFloatVisibility(waitFloatVisible);

        // observeForever binds these observers to no lifecycle, so they stay registered on the
        // shared LiveData objects.
        AppContextHolder.waitLiveData.queueLiveData.observeForever(new LiveEventObserver(this, 2));

        AppContextHolder.waitLiveData.orderLiveData.observeForever(new DispatchObserver(this, 3));

        // Polls immediately instead of waiting for the first delay.
        MasterWaitManager.pollHandler.sendEmptyMessage(1);

        MasterWaitManager.stateLiveData.observeForever(new LiveDataDispatcher(this, 4));

        // Every value posted here comes back to handleQueueStart, including the null it posts
        // itself; its early return drops that null.
        MasterWaitManager.orderLiveData.observeForever((Observer<BaseDto>) dto -> handleQueueStart(this, dto));
    }

    /**
     * Handles the reply to a start request. Code 0 cancels the countdown tick, schedules the next
     * poll after waitDelayMillis, marks the first order status 1 and reposts the list, and for
     * orderSource 3 opens the chat answer screen. Any other code restarts polling at once and, if
     * the dialog is up, shows a network error toast carrying that code.
     */
    public static void handleQueueStart(FloatMasterWaitView masterWaitFloatView, BaseDto baseDto) {
        if (baseDto == null) {
            return;
        }

        // Clearing lastOrderId lets updateCountdown start an order again after this reply.
        masterWaitFloatView.lastOrderId = "";
        if (masterWaitFloatView.getWaitListFragment() != null) {
            masterWaitFloatView.getWaitListFragment().closeActivity();
        }

        // postValue below updates asynchronously, so both this read and the later getValue see the
        // same list object.
        ServiceOrderList serviceOrderList = AppContextHolder.waitLiveData.orderLiveData.getValue();
        switch (baseDto.code) {
            case 0: {
                // 停止之前的循环，设置新的延迟执行
                masterWaitFloatView.timerHandler.removeMessages(POLL_COUNTDOWN);
                MasterWaitManager.pollHandler.sendEmptyMessageDelayed(1, MasterWaitManager.waitDelayMillis);

                if (serviceOrderList != null && serviceOrderList.orders != null && serviceOrderList.orders.size() > 0) {
                    //update
                    serviceOrderList.orders.get(0).status = 1;
                    AppContextHolder.waitLiveData.orderLiveData.postValue(serviceOrderList);

                    //jump
                    FloatViewHelper floatViewHelper = ApkSignatureUtils.getMasterWaitFloatManager();
                    if (floatViewHelper != null && floatViewHelper.getActivity() != null) {
                        Activity activity = floatViewHelper.getActivity();
                        ServiceOrderList orderList = AppContextHolder.waitLiveData.orderLiveData.getValue();
                        // Login is checked only for navigation, so a logged-out session still gets
                        // the status update.
                        if (orderList != null && orderList.orders != null && orderList.orders.size() > 0 && SessionHelper.isLoggedIn()) {
                            ServiceOrder order = orderList.orders.get(0);
                            // Only orderSource 3 opens MessageAnswerActivity; other sources stop
                            // after the status update.
                            if (order.orderSource == 3) {
                                Bundle bundle = new Bundle();
                                bundle.putString("master_id", SessionHelper.getUserId());
                                bundle.putString("ev_call_order_id", order.eventCallOrderId);
                                Analytics.trackEvent(bundle, "chat_master_push_queue");

                                Intent intent = new Intent(activity, MessageAnswerActivity.class);
                                intent.putExtra("accecpt_source", 2);
                                ChatInviteDto chatInviteDto = new ChatInviteDto();
                                chatInviteDto.userFToken = order.firebaseId;
                                chatInviteDto.userName = order.nickname;
                                // Appending an empty string converts the user id to its String
                                // form.
                                chatInviteDto.userId = order.userId + "";
                                chatInviteDto.orderId = order.eventCallOrderId;
                                chatInviteDto.plusStateDto = order.userRelation;
                                // orderMaxTime is scaled by 60, so 5 becomes 300.
                                chatInviteDto.maxTime = 60 * order.orderMaxTime;
                                intent.putExtra("chat_invite_dto_key", chatInviteDto);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
                break;
            }

            default: {
                MasterWaitManager.pollHandler.removeMessages(1);
                MasterWaitManager.pollHandler.sendEmptyMessage(1);
                break;
            }
        }


        // Dialog updates run after the switch, and only while a MasterWaitDialog is attached to
        // the current host.
        if (masterWaitFloatView.getWaitListFragment() != null) {
            MasterWaitDialog dialog = masterWaitFloatView.getWaitListFragment();
            int eventType = baseDto.code;

            dialog.closeActivity();
            switch (eventType) {
                case 0: {
                    dialog.ongoingLayout.setVisibility(View.VISIBLE);
                    dialog.startLayout.setVisibility(View.GONE);
                    // The end text is shown only when endServerButton is 1 and the first order's
                    // orderSource is 2.
                    if (serviceOrderList != null && serviceOrderList.orders != null && serviceOrderList.orders.size() > 0 && serviceOrderList.endServerButton == 1 && serviceOrderList.orders.get(0).orderSource == 2) {
                        dialog.endTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                default: {
                    ToastUtil.showErrorToast(R.string.live_net_work_error, eventType);
                    MasterWaitManager.pollHandler.removeMessages(1);
                    MasterWaitManager.pollHandler.sendEmptyMessage(1);
                    break;
                }
            }
        }

        // Clearing the value keeps a later observer registration from replaying this reply, since
        // LiveData hands its latest value to new observers.
        MasterWaitManager.orderLiveData.postValue(null);
    }

    /**
     * Handles a queue-state reply; every non-null reply schedules the next poll after
     * waitDelayMillis. A ServiceOrderList with a non-negative code is reposted to
     * waitLiveData.orderLiveData with its code forced to 0. A negative code or any other dto type
     * shows a failure toast, after which stateLiveData is cleared.
     */
    public static void handleQueueUpdate(FloatMasterWaitView masterWaitFloatView, BaseDto baseDto) {
        if (baseDto == null) {
            return;
        }

        masterWaitFloatView.lastOrderId = "";
        if (masterWaitFloatView.getWaitListFragment() != null) {
            masterWaitFloatView.getWaitListFragment().closeActivity();
        }

        MasterWaitManager.pollHandler.sendEmptyMessageDelayed(1, MasterWaitManager.waitDelayMillis);
        if (baseDto.code < 0) {
            ToastUtil.showToast(R.string.tips_status_fail);
        } else if (baseDto instanceof ServiceOrderList) {
            // The early return skips the stateLiveData reset below.
            baseDto.code = 0;
            AppContextHolder.waitLiveData.orderLiveData.postValue((ServiceOrderList) baseDto);
            return;
        } else {
            ToastUtil.showToast(R.string.tips_status_fail);
        }
        MasterWaitManager.stateLiveData.postValue(null);
    }

    /**
     * Looks up the fragment tagged master_wait_dialog in the float manager's current activity. It
     * returns null when there is no helper or activity, when the host is neither BaseActivity nor
     * MessageActivity, when no MasterWaitDialog has that tag, or when the FragmentManager has
     * already saved its state, so callers skip dialog work after onSaveInstanceState.
     */
    private MasterWaitDialog getWaitListFragment() {
        FloatViewHelper floatViewHelper = ApkSignatureUtils.getMasterWaitFloatManager();
        if (floatViewHelper == null || floatViewHelper.getActivity() == null) {
            return null;
        }
        Activity activity = floatViewHelper.getActivity();
        if (activity instanceof BaseActivity) {
            FragmentManager fm = ((BaseActivity) activity).getSupportFragmentManager();
            if (fm.isStateSaved()) {
                return null;
            }
            Fragment currentFragment = fm.findFragmentByTag("master_wait_dialog");
            return currentFragment instanceof MasterWaitDialog?(MasterWaitDialog) currentFragment:null;
        } else if (activity instanceof MessageActivity) {
            FragmentManager fm = ((MessageActivity) activity).getSupportFragmentManager();
            if (fm.isStateSaved()) {
                return null;
            }
            Fragment currentFragment = fm.findFragmentByTag("master_wait_dialog");
            return currentFragment instanceof MasterWaitDialog?(MasterWaitDialog) currentFragment:null;
        } else {
            return null;
        }
    }

    /**
     * A tap opens MasterWaitDialog in the current host; a missing activity or a host of any other
     * type leaves the tap without effect.
     */
    @Override
    public void onFloatClick() {
        FloatViewHelper floatViewHelper = ApkSignatureUtils.getMasterWaitFloatManager();
        if (floatViewHelper == null || floatViewHelper.getActivity() == null) {
            return;
        }
        Activity activity = floatViewHelper.getActivity();
        if (activity instanceof BaseActivity) {
            MasterWaitDialog.showDialog(((BaseActivity) activity).getSupportFragmentManager());
        } else if (activity instanceof MessageActivity) {
            MasterWaitDialog.showDialog(((MessageActivity) activity).getSupportFragmentManager());
        }
    }


    /**
     * Removes any pending tick first, so each call leaves at most one tick queued. It then writes
     * the time into the dialog and either schedules the next tick in one second or, at zero or
     * below, tries to start the first order. Example: from 2 the dialog shows 2 s, a tick lowers
     * it to 1, and the next tick lowers it to 0, so that call takes the start branch.
     */
    public final void updateCountdown() {
        timerHandler.removeMessages(POLL_COUNTDOWN);

        if (getWaitListFragment() != null) {
            MasterWaitDialog dialog = getWaitListFragment();
            long seconds = remainingSeconds;
            // isDestroyed keeps the text from being written into a dialog whose host activity is
            // gone.
            if (dialog.startTimeView != null && !dialog.activity.isDestroyed()) {
                dialog.startTimeView.setText(dialog.activity.getString(R.string.master_wait_start_time,
                        SessionHelper.formatTimeLeft(seconds * 1000L)));
            }
        }

        if (remainingSeconds > 0) {
            timerHandler.sendEmptyMessageDelayed(POLL_COUNTDOWN, 1000);
        } else {
            ServiceOrderList serviceOrderList = AppContextHolder.waitLiveData.orderLiveData.getValue();
            if (serviceOrderList != null && serviceOrderList.orders != null && serviceOrderList.orders.size() > 0 && SessionHelper.isLoggedIn()) {
                ServiceOrder dto = serviceOrderList.orders.get(0);
                // Orders with no event-call id, or with orderSource 2, are not started from here.
                if (dto == null || TextUtils.isEmpty(dto.eventCallOrderId) || dto.orderSource == 2) {
                    return;
                }

                // The click event is logged on every zero-reached call for a startable order; the
                // start event and the request depend on lastOrderId below.
                Bundle bundle = new Bundle();
                bundle.putInt("Cancel_Place", 2);
                bundle.putString("order_going_type", "time_over");
                bundle.putInt("order_source", dto.orderSource);
                bundle.putString("order_id", dto.eventCallOrderId);
                bundle.putInt("master_id", SessionHelper.getMasterId());
                Analytics.trackOrderEvent(bundle, "queue_master_order_start_click");

                // The start request fires once per order id, even if the countdown reaches zero
                // again, until a reply clears lastOrderId.
                if (!TextUtils.equals(lastOrderId, dto.eventCallOrderId)) {
                    lastOrderId = dto.eventCallOrderId;
                    Analytics.trackOrderEvent(bundle, "queue_master_order_start");
                    // The request is handed MasterWaitManager.orderLiveData, the LiveData whose
                    // observer runs handleQueueStart.
                    ResultPoster.startAppointQueue(MasterWaitManager.orderLiveData, dto.eventCallOrderId);
                    // The pending poll is dropped while the start is in flight; handleQueueStart
                    // schedules polling again.
                    MasterWaitManager.pollHandler.removeMessages(1);
                }
            }
        }
    }


    /**
     * Pins the badge to the bottom-start corner, 150dp above the bottom; the other margins keep
     * the new params' default of 0.
     */
    @Override
    public ViewGroup.LayoutParams getFloatLayoutParams() {
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.START | Gravity.BOTTOM;
        ((FrameLayout.LayoutParams) layoutParams).setMargins(((FrameLayout.LayoutParams) layoutParams).leftMargin, ((FrameLayout.LayoutParams) layoutParams).topMargin, ((FrameLayout.LayoutParams) layoutParams).rightMargin, ScreenUtils.dpToPx(150));
        return layoutParams;

    }

    /**
     * Stores the flag even before waitLayout is found, so the value is kept for later reads.
     */
    public void setWaitFloatVisibility(boolean visibility) {
        this.waitFloatVisible = visibility;
        if (waitLayout != null) {
            waitLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

}

/*
 * Per-tick driver for a running paid chat. It treats the tick argument as elapsed milliseconds,
 * derives the time left from an allowance in seconds, refreshes the tip text, and hangs up when
 * the peer has been silent for three minutes or the time runs out. On the user side it also steps
 * the recharge prompt through its states and reports talk time to the server every sixty seconds.
 */
package app.permission;

import app.live.photo.ChatAdapter;

import analytics.Analytics;

import androidx.annotation.NonNull;

import app.live.chat.OrderTimeCallback;

import com.ev.live.R;
import com.ev.live.chat.user.process.recharge.ChatRecharge_user;
import com.ev.live.rtm.MessageActivity;

import app.live.util.LogUtils;

import java.util.HashMap;
import java.util.List;

import app.model.MessageContent;

import app.util5.ApiClient;

import timer.CountDownTimer2;

import app.util2.ToastUtil;
import java.util.Collections;

public final class CallDuringTimer extends CountDownTimer2 {
    public final MessageActivity activity;

    public CallDuringTimer(@NonNull MessageActivity activity) {
        super(1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long elapsed) {
        // talkMinutes holds whole seconds, not minutes: 65000 ms elapsed gives 65.
        activity.talkMinutes = (int) elapsed / 1000;
        // The allowance is in seconds: pricePerMinute unless the invite carries a positive
        // maxTime, which takes precedence.
        long price = (long) activity.pricePerMinute;
        if (activity.inviteDto != null && activity.inviteDto.maxTime > 0L) {
            price = activity.inviteDto.maxTime;
        }

        // Example: an allowance of 600 s at 450000 ms elapsed leaves 150000 ms, or 270000 ms once
        // the add-time bonus of 120 s applies.
        long remainTime = price * 1000L - elapsed;
        if (activity.addTimeUsed) {
            remainTime += (long) 120 * 1000L;
        }

        activity.tipsTextView.setText(
                activity.getString(
                        R.string.tips_time_left, com.bumptech.glide.manager.SessionHelper.formatTimeLeft(remainTime)
                )
        );
        // The plain tip is written first and overwritten here whenever add-time is in use, so only
        // one text shows.
        if (activity.addTimeUsed) {
            activity.tipsTextView.setText(
                    activity.getString(
                            R.string.tips_time_left_3min, com.bumptech.glide.manager.SessionHelper.formatTimeLeft(remainTime)
                    )
            );
            // pendingFlag limits the two-minute toast to one showing; the flag is set on the
            // master side too, where no toast appears.
            if (!activity.pendingFlag) {
                if (!com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                    ToastUtil.show(R.string.tips_add_two_min);
                }

                activity.pendingFlag = true;
            }
        }

        long now = System.currentTimeMillis();
        boolean timedOut = false;
        // Inactivity is checked before time running out; both branches cancel chatTimer and hang
        // up, and the second argument to hangUpChat tells them apart.
        if (now - activity.lastReplyTime >= (long) 180000) {
            timedOut = true;
        }

        // Seconds are rounded to the nearest minute, half up: 150 s gives 2.5 and rounds to 3, 89
        // s gives 1.
        int callDuringTime1 = (int) Math.round((double) activity.talkMinutes / (double) 60);
        if (timedOut) {
            activity.chatTimer.cancel();
            activity.hangUpChat(callDuringTime1, true);
        } else if (remainTime <= 0L) {
            activity.chatTimer.cancel();
            activity.hangUpChat(callDuringTime1, false);
        } else if (!com.bumptech.glide.manager.SessionHelper.isMasterMode()) {

            ChatRecharge_user recharge = activity.rechargeHelper;
            long remainSeconds = remainTime / 1000L;
            int hasMessage = 2;
            // Recharge prompts advance only while a recharge is pending and the allowance is
            // positive. State 0 moves to 1 once the remaining seconds drop to the threshold, 180
            // for allowances under 600 s and 240 otherwise; state 1 moves to 2 at 60 s or less.
            // Example: allowance 300 s with 179 s left gives state 1.
            if (recharge.rechargePending) {
                if (price > 0L) {
                    if (recharge.rechargeState == 0) {
                        int threshold = (price < 600L ? 180 : 240);
                        if (remainSeconds <= (long) threshold) {
                            recharge.rechargeState = 1;
                            recharge.updateRechargeMessage(1);
                        }
                    } else if (recharge.rechargeState == 1 && remainSeconds <= 60L) {
                        recharge.rechargeState = 2;
                        MessageActivity rechargeActivity = recharge.activity;
                        if (rechargeActivity != null) {
                            ChatAdapter adapter = rechargeActivity.messageAdapter;
                            if (adapter != null) {
                                // The newest recharge message is marked and redrawn
                                List<MessageContent> msgList = adapter.items;
                                MessageContent target = null;
                                int index = -1;
                                if (msgList != null) {
                                    int size = msgList.size();
                                    if (size > 0) {
                                        // The scan runs from the end so the most recent message of
                                        // type 3 is picked.
                                        for (int i = size - 1; i >= 0; --i) {
                                            MessageContent m = msgList.get(i);
                                            if (m.messageContentType == 3) {
                                                index = i;
                                                target = m;
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (index >= 0) {
                                    target.sendStatus = 2;
                                    // The range starts one past the list index, so the adapter
                                    // position is offset by one from msgList.
                                    adapter.notifyItemRangeChanged(index + 1, 1);
                                }
                            }
                        }
                    }

                    // Both values are refreshed on every tick in this branch, whatever the
                    // recharge state.
                    recharge.lastRechargeTime = remainSeconds;
                    recharge.lastPromptTime = price;
                }
            }

            if (activity.talkMinutes != 0) {
                // Adding 30 makes the report fire at 30 s, 90 s, 150 s and so on, and the rounded
                // value sent for those ticks is 1, 2, 3.
                int callDuringTime2 = activity.talkMinutes + 30;
                // Talk time is reported to the server once a minute
                if (callDuringTime2 % 60 == 0) {
                    callDuringTime2 = (int) Math.round((double) callDuringTime2 / (double) 60);
                    // is_have_message is 1 when something was sent within the last minute,
                    // otherwise it stays 2.
                    if (System.currentTimeMillis() - activity.lastSendTime < (long) 60000) {
                        hasMessage = 1;
                    }

                    // unreadCount works as a one-shot guard here: the event is logged only when it
                    // is 0, and the increment stops repeats while it stays nonzero.
                    if (!com.bumptech.glide.manager.SessionHelper.isMasterMode() && activity.unreadCount == 0) {
                        ++activity.unreadCount;
                        Analytics.logEvent(null, "chat_user_order_during");
                    }

                    // Without a presenter the minute report is skipped entirely.
                    if (activity.presenter != null) {
                        HashMap params = new HashMap(Collections.singletonMap("ev_call_order_id", activity.orderNumber));
                        params.put("duration_talk_time", String.valueOf(callDuringTime2));
                        params.put("is_have_message", String.valueOf(hasMessage));
                        LogUtils.writeLogLine("MessageManagerrequestMessageChatDuringHandle====" + params.toString());
                        ApiClient.enqueue(
                                ApiClient.buildRequest("/messagechat/message_chat_during_handle", params),
                                new OrderTimeCallback(activity.presenter)
                        );
                    }
                }
            }

        }
    }
}

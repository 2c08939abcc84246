package com.ev.live.master.home.widget.onlinebonus;

import android.text.TextUtils;

import notice.NoticeDetail;

/**
 * State of the master's online-time bonus, read from the reward reply that
 * MasterRequests.requestOnlineBonus posts: online_time (seconds online) in noticeId, the reward
 * image in title and its detail in content; read marks a reply asked for by a tap.
 */
public final class GiftState {

    public static final int STATE_PRE_TASK = 0;
    public static final int STATE_RECEIVING = 1;
    public static final int STATE_RECEIVED = 2;

    public int receiveState;
    public int totalCount;
    /**
     * Seconds earned by the finished task (0 when nothing was earned).
     */
    public int beansIntegral;
    /**
     * Seconds still to go for the next bonus.
     */
    public int dollarIntegral;
    public boolean preTask;

    /**
     * A failed request (flag) counts as still receiving; code 0 with a reward as received; anything
     * else as the task before the bonus.
     */
    public static GiftState from(NoticeDetail detail) {
        GiftState state = new GiftState();
        if (detail == null || detail.flag) {
            state.receiveState = STATE_RECEIVING;
            return state;
        }
        state.preTask = detail.read;
        state.totalCount = parseSeconds(detail.noticeId);
        if (detail.code == 0 && !TextUtils.isEmpty(detail.title)) {
            state.receiveState = STATE_RECEIVED;
            state.beansIntegral = state.totalCount;
        } else {
            state.receiveState = STATE_PRE_TASK;
            state.dollarIntegral = parseSeconds(detail.content);
        }
        return state;
    }

    static int parseSeconds(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isPreTask() {
        return preTask;
    }

    public boolean isReceive() {
        return receiveState == STATE_RECEIVED;
    }

    public boolean isReceiving() {
        return receiveState == STATE_RECEIVING;
    }
}

package app.live.subscribe;

import api.model.BaseDto;

/**
 * Subscription plan item: months, price, and time range.
 */
public final class SubscribeItem extends BaseDto {
    /** Subscription months. */
    public int months;
    /**
     * MasterInfo.parse never sets this, so parsed items keep false.
     */
    public boolean isAvailable;
    /** Historical price for this plan. */
    public double historyCharge;
    /** Price for this plan. */
    public double charge;
    /** Valid start/end time. */
    public long getStartTime;
    /**
     * Raw value of "get_end_time"; 0 when absent.
     */
    public long getEndTime;
    /** Activity message text. */
    public String activityMsg;
}

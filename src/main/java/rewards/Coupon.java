/*
 * Holds one coupon parsed from JSON, with its amounts kept as strings and its end time as a long.
 * Instances sort by priority, highest first.
 */
package rewards;

import api.model.BannerDto;
import api.model.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Comparable is raw, so compareTo casts its argument and throws ClassCastException for non-Coupon
 * values.
 */
public final class Coupon extends BaseDto implements Serializable, Comparable {
    public ArrayList<BannerDto> coupons;

    public int count;
    public int couponType;
    public int status;
    public int extra;
    public int festivalId;
    /**
     * fromJson never sets this field, so parsed coupons keep 0 until something else assigns it.
     */
    public int priority;

    public String uuid;
    public String title;
    public String subtitle;
    public String batchId;
    public String fullAmount;
    public String reduceAmount;
    public String discount;
    public String amountUpperLimit;

    public String giftDiamond;
    public long endTime;
    public boolean used;
    public boolean expired;

    /**
     * A null json returns a blank coupon. Missing keys give "" for strings and 0 for numbers,
     * following org.json's opt methods.
     */
    public static Coupon fromJson(JSONObject json) {
        Coupon coupon = new Coupon();
        if (json != null) {
            json.optString("id");
            coupon.uuid = json.optString("uuid");
            json.optString("user_id");
            coupon.title = json.optString("title");
            coupon.subtitle = json.optString("subtitle");
            coupon.batchId = json.optString("batch_id");
            coupon.couponType = json.optInt("coupon_type");
            coupon.fullAmount = json.optString("full_amount");
            coupon.reduceAmount = json.optString("reduce_amount");
            coupon.discount = json.optString("discount");
            coupon.giftDiamond = json.optString("gift_diamond");
            coupon.amountUpperLimit = json.optString("amount_upper_limit");
            json.optLong("start_time");
            // Read with optLong, so a missing or non-numeric value becomes 0.
            coupon.endTime = json.optLong("end_time");
            json.optLong("create_time");
            coupon.status = json.optInt("status");
            coupon.festivalId = json.optInt("festival_id");
        }
        return coupon;
    }

    @Override
    public int compareTo(Object other) {
        // Sorts in descending order. Example: this.priority 1 and other.priority 5 gives 4, so
        // this coupon sorts after the other.
        return ((Coupon) other).priority - this.priority;
    }
}

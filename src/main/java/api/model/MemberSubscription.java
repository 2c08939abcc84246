/*
 * Holds membership subscription figures, built from JSON by parse.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class MemberSubscription implements Serializable {
    public String remark;

    public int status;

    public int discount;

    public int remainderDays;

    public double savedMoney;

    public double price;

    public String activityUrl;

    /** The plan's name: the id of the master profile it belongs to. */
    public String name;

    public static MemberSubscription parse(JSONObject json) {
        // Unlike most parsers here, parse returns null for null input, so callers must check the
        // result.
        MemberSubscription memberSubscription = null;
        if (json != null) {
            memberSubscription = new MemberSubscription();
            memberSubscription.status = json.optInt("member_status");
            memberSubscription.discount = json.optInt("member_discount");
            memberSubscription.remainderDays = json.optInt("remainder_days");
            // optDouble gives NaN when subscribe_saved_money is missing; remark, price and name
            // are not read here and stay null or 0.
            memberSubscription.savedMoney = json.optDouble("subscribe_saved_money");
            long endTime = json.optLong("end_time");
            memberSubscription.activityUrl = json.optString("member_activity_url");
        }

        return memberSubscription;
    }
}

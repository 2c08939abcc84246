/*
 * Holds one recharge order's amounts, status, payment source and creation time, parsed from JSON.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class RechargeOrder implements Serializable {
    public String rechargeOrderId;

    public String amount;

    public String diamond;

    public String giftDiamond;

    // 优惠金额
    public String preferentialAmount;

    // 小计
    public String subtotal;

    // 税费
    public String tax;

    /**
     * status is 0 when the key is missing.
     */
    public int status;

    public String paySource;

    public long createTime;

    /**
     * Returns a non-null order; with null input all strings are null, and status and createTime
     * are 0.
     */
    public static RechargeOrder parse(JSONObject jsonObject) {
        RechargeOrder result = new RechargeOrder();
        if (jsonObject != null) {
            String id = jsonObject.optString("id");
            result.rechargeOrderId = jsonObject.optString("ev_recharge_order_id");
            String userId = jsonObject.optString("user_id");
            // Amounts, diamonds, subtotal and tax are kept as text, so numbers arrive in
            // optString's string form and missing keys give empty text.
            result.amount = jsonObject.optString("amount");
            result.diamond = jsonObject.optString("diamond");
            result.preferentialAmount = jsonObject.optString("preferential_amount");
            result.giftDiamond = jsonObject.optString("gift_diamond");
            result.status = jsonObject.optInt("status");
            result.paySource = jsonObject.optString("pay_source");
            result.createTime = jsonObject.optLong("create_time");
            int payTime = jsonObject.optInt("pay_time");
            result.subtotal = jsonObject.optString("subtotal");
            result.tax = jsonObject.optString("tax");
        }
        return result;
    }
}

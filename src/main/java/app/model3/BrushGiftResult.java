/*
 * Builds a gift-sending result from a server JSON reply: the status code, the account balance, and
 * the gift id from the nested order object.
 */
package app.model3;

import java.io.Serializable;

import org.json.JSONObject;

public final class BrushGiftResult implements Serializable {//刷礼物结果

    /**
     * Stays -1 only when parse receives null; otherwise optInt writes 0 for an absent code.
     */
    public int code = -1;
    public String giftId;
    public String balance;
    public boolean isSuccess;

    public static BrushGiftResult parse(JSONObject json) {
        BrushGiftResult result = new BrushGiftResult();
        if (json != null) {
            result.code = json.optInt("code");
            String msg = json.optString("msg");
            result.balance = json.optString("user_account_balance");
            JSONObject orderJson = json.optJSONObject("brush_gift_order_info");
            if (orderJson != null) {
                result.giftId = orderJson.optString("gift_id");
                String giftTotal = orderJson.optString("gift_total");
            }
        }
        return result;
    }
}

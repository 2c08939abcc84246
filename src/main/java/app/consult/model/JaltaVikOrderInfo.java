/*
 * Response model for a private live order, read from code and msg at the top and from the nested
 * private_live_order_info and its user_info object. fromJson does not throw; a missing level
 * leaves the fields under it at their defaults.
 */
package app.consult.model;

import api.model.BaseDto;

import org.json.JSONObject;

public final class JaltaVikOrderInfo extends BaseDto {
    public boolean active;
    public int talkTime;
    public String orderConsumeAmount;
    public String orderConsumeGiftDiamond;
    public String subscribeSaved;
    public String userConsumeAmount;

    public static JaltaVikOrderInfo fromJson(JSONObject object) {
        JaltaVikOrderInfo result = new JaltaVikOrderInfo();
        // A null object returns a blank result with code and message at their BaseDto defaults.
        if (object != null) {
            try {
                result.code = object.optInt("code");
                result.message = object.optString("msg");
                JSONObject privateJson = object.optJSONObject("private_live_order_info");
                if (privateJson != null) {
                    result.talkTime = privateJson.optInt("talk_time");
                    JSONObject userInfo = privateJson.optJSONObject("user_info");
                    if (userInfo!=null) {
                        result.orderConsumeAmount = userInfo.optString("order_consume_amount");
                        result.orderConsumeGiftDiamond = userInfo.optString("order_consume_gift_diamond");
                        // Reads the key subcribe_saved exactly as the response spells it.
                        result.subscribeSaved = userInfo.optString("subcribe_saved");
                        result.userConsumeAmount = userInfo.optString("user_consume_amount");
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

}

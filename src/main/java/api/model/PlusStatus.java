/*
 * Converts a plus-status record to and from JSON. toJson and fromPlusJson use the same plus_*
 * keys, so a status written by toJson reads back unchanged through fromPlusJson. fromSubscribeJson
 * fills the same five fields from a response with different keys.
 */
package api.model;

import org.json.JSONObject;

public final class PlusStatus extends BaseDto {
    public int state;
    public long expireTime;
    public int newUser;
    public int maxTime;
    public int orderCount;

    /**
     * A null argument gives an empty JSON object. The catch covers the checked JSONException that
     * put declares.
     */
    public static JSONObject toJson(PlusStatus plus) {
        JSONObject json = new JSONObject();
        if (plus != null) {
            try {
                json.put("plus_state", plus.state);
                json.put("plus_expire_time", plus.expireTime);
                json.put("plus_order_count", plus.orderCount);
                json.put("plus_new_user", plus.newUser);
                json.put("plus_max_time", plus.maxTime);
            } catch (Exception e) {
            }
        }
        return json;
    }

    public static PlusStatus fromPlusJson(JSONObject json) {
        PlusStatus plus = new PlusStatus();
        if (json != null) {
            plus.state = json.optInt("plus_state");
            plus.expireTime = json.optLong("plus_expire_time");
            plus.orderCount = json.optInt("plus_order_count");
            plus.newUser = json.optInt("plus_new_user");
            plus.maxTime = json.optInt("plus_max_time");
        }
        return plus;
    }

    /**
     * Maps subscription keys onto the plus fields; each missing key leaves 0.
     */
    public static PlusStatus fromSubscribeJson(JSONObject json) {
        PlusStatus plus = new PlusStatus();
        if (json != null) {
            plus.state = json.optInt("subscribe_status");
            plus.expireTime = json.optLong("expire_time");
            plus.orderCount = json.optInt("order_nums");
            plus.newUser = json.optInt("show_new_user_discount");
            plus.maxTime = json.optInt("max_time_limit");
        }
        return plus;
    }
}

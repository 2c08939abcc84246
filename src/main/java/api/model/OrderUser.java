/*
 * Reads an order record from JSON, walking its top-level keys and its nested call-user, user and
 * master objects, but the returned OrderUser carries only userId, taken from user_id. A null
 * argument gives an instance whose userId is null, and a missing key gives empty text.
 */
package api.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public final class OrderUser implements Serializable {
    public String userId;

    /**
     * Never returns null, so callers can read userId directly.
     */
    public static OrderUser parse(JSONObject jsonObject) {
        OrderUser orderUser = new OrderUser();
        if (jsonObject != null) {
            String id = jsonObject.optString("id");
            String ev_call_order_id = jsonObject.optString("ev_call_order_id");
            String master_id = jsonObject.optString("master_id");
            orderUser.userId = jsonObject.optString("user_id");
            String charge = jsonObject.optString("charge");
            int start_time = jsonObject.optInt("start_time");
            int talk_time = jsonObject.optInt("talk_time");
            int status = jsonObject.optInt("status");
            String create_time = jsonObject.optString("create_time");
            String connect_time = jsonObject.optString("connect_time");
            String update_time = jsonObject.optString("update_time");
            String unconnected_end_time = jsonObject.optString("unconnected_end_time");
            String add_time = jsonObject.optString("add_time");

            String order_consume_amount = jsonObject.optString("order_consume_amount");
            String order_consume_gift_diamond = jsonObject.optString("order_consume_gift_diamond");
            int order_source = jsonObject.optInt("order_source");
            int is_block_user = jsonObject.optInt("is_block_user");

            String user_avatar = "";
            // user_avatar keeps its empty default unless the key holds non-empty text; the key is
            // read twice, once to test and once to assign.
            if (!TextUtils.isEmpty(jsonObject.optString("user_avatar"))) {
                user_avatar = jsonObject.optString("user_avatar");
            }
            // Each nested object is looked up again for every key read from it, and only when it
            // exists, so a missing inthecall_user_info, user_info or master_info is skipped
            // without error.
            if (jsonObject.optJSONObject("inthecall_user_info") != null) {
                String nickname2 = jsonObject.optJSONObject("inthecall_user_info").optString("nickname");
                String realname2 = jsonObject.optJSONObject("inthecall_user_info").optString("realname");
                String avatar2 = jsonObject.optJSONObject("inthecall_user_info").optString("avatar");
                int inthecall_user_balance = jsonObject.optJSONObject("inthecall_user_info").optInt("inthecall_user_balance");
                int max_call_time = jsonObject.optJSONObject("inthecall_user_info").optInt("max_call_time");
            }
            if (jsonObject.optJSONObject("user_info") != null) {
                String nickname = jsonObject.optJSONObject("user_info").optString("nickname");
                String avatar = jsonObject.optJSONObject("user_info").optString("avatar");
            }
            if (jsonObject.optJSONObject("master_info") != null) {
                String master_name = jsonObject.optJSONObject("master_info").optString("name");
                String master_image_url = jsonObject.optJSONObject("master_info").optString("img_small");
            }
        }
        return orderUser;
    }
}

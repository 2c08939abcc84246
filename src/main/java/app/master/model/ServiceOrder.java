/*
 * Builds a service-order record from a server JSON object. A null object gives an order with
 * loaded left at 0. Otherwise missing keys fall back to optInt's 0 and optString's empty string,
 * and loaded becomes 1 even when user_info is absent.
 */
package app.master.model;

import android.text.TextUtils;

import api.model.BaseDto;

import app.live.util.LogUtils;

import org.json.JSONObject;

public final class ServiceOrder extends BaseDto {
    public int loaded;
    public int orderId;
    public int blockUserId;
    public int source;
    public int createTime;
    public String nickname;
    public String userIdText;
    public String accountBalance;

    public static ServiceOrder fromJson(JSONObject obj) {
        ServiceOrder order = new ServiceOrder();
        if (obj == null) {
            return order;
        }

        order.orderId = obj.optInt("id");
        obj.optInt("master_id");
        order.blockUserId = obj.optInt("block_user_id");
        order.source = obj.optInt("source");
        order.createTime = obj.optInt("create_time");
        JSONObject userInfo = obj.optJSONObject("user_info");
        if (userInfo != null) {
            order.nickname = userInfo.optString("nickname");
            // An empty nickname falls back to realname, which may itself be empty.
            if (TextUtils.isEmpty(order.nickname)) {
                order.nickname = userInfo.optString("realname");
            }

            // Depends on blockUserId, so block_user_id must be read before this line.
            order.userIdText = LogUtils.buildUserHeadUrl(order.blockUserId + "");
            userInfo.optInt("country");
            order.accountBalance = userInfo.optString("user_account_balance");
        }

        order.loaded = 1;

        return order;
    }
}

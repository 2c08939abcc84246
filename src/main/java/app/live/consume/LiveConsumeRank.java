/*
 * Builds a rank DTO from a JSON object: each entry of live_consume_top becomes a ConsumeUser in
 * array order, and show_limit is read alongside.
 */
package app.live.consume;

import api.model.BaseDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间消费榜/排行榜 DTO
 */
public final class LiveConsumeRank extends BaseDto {
    // "live_consume_top" 中的消费者
    public ArrayList consumers;
    public String notice;
    // 显示限制
    public int showLimit;

    public static LiveConsumeRank fromJson(JSONObject json) {
        LiveConsumeRank rank = new LiveConsumeRank();
        // consumers is always a non-null list, and it stays empty when the array is missing or
        // empty.
        rank.consumers = new ArrayList();
        JSONArray array = json.optJSONArray("live_consume_top");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // A null array entry still adds a ConsumeUser, with its id, name and spend left
                // null.
                ConsumeUser user = new ConsumeUser();
                if (item != null) {
                    user.userId = item.optString("user_id");
                    user.userName = item.optString("user_name");
                    user.totalSpend = item.optString("total_spend");
                }
                rank.consumers.add(user);
            }
        }
        // optInt yields 0 when show_limit is absent.
        rank.showLimit = json.optInt("show_limit");
        return rank;
    }
}

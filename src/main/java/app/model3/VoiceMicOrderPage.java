/*
 * Parses one page of voice consultation orders: paging flags and one VoiceMicOrder per entry of
 * live_voice_mic_order.
 */
package app.model3;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音订单dto
 */
public final class VoiceMicOrderPage implements Serializable {
    public boolean hasMore;
    public int pageNo;
    public ArrayList orders; // 语音订单列表

    public VoiceMicOrderPage() {
        orders = new ArrayList();
    }

    public static VoiceMicOrderPage fromJson(JSONObject json) {
        VoiceMicOrderPage dto = new VoiceMicOrderPage();
        if (json != null) {
            try {
                // Set before the list, so they survive a failure while reading entries.
                dto.hasMore = json.optBoolean("hasMore");
                dto.pageNo = json.optInt("pageNo");

                JSONArray giftOrderArr = json.optJSONArray("live_voice_mic_order");
                if (giftOrderArr != null && giftOrderArr.length() > 0) {
                    for (int i = 0, n = giftOrderArr.length(); i < n; i++) {
                        // getJSONObject throws on a non-object entry; the catch ends the loop,
                        // keeping the orders added before it.
                        JSONObject o = giftOrderArr.getJSONObject(i);
                        VoiceMicOrder order = VoiceMicOrder.fromJson(o);
                        dto.orders.add(order);
                    }
                }
            } catch (Exception e) {
            }
        }
        return dto;
    }
}

/*
 * Parses one page of gift orders: paging flags and one GiftOrder per entry of user_gift_order, or
 * of live_gift_order when the first key is absent.
 */
package app.model3;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物订单dto
 */
public final class GiftOrderPage implements Serializable {
    public boolean hasMore;
    public int pageNo;
    public ArrayList orders; // 礼物订单列表

    public GiftOrderPage() {
        orders = new ArrayList();
    }

    public static GiftOrderPage fromJson(JSONObject json) {
        GiftOrderPage dto = new GiftOrderPage();
        if (json != null) {
            try {
                // Missing keys give false and 0; both are set before the list is read.
                dto.hasMore = json.optBoolean("hasMore");
                dto.pageNo = json.optInt("pageNo");

                JSONArray giftOrderArr = json.optJSONArray("user_gift_order");
                if (giftOrderArr == null) {
                    giftOrderArr = json.optJSONArray("live_gift_order");
                }
                if (giftOrderArr != null && giftOrderArr.length() > 0) {
                    for (int i = 0, n = giftOrderArr.length(); i < n; i++) {
                        // getJSONObject throws on a non-object entry; the catch then ends the
                        // loop, keeping the orders added before it.
                        JSONObject o = giftOrderArr.getJSONObject(i);
                        GiftOrder order = GiftOrder.fromJson(o);
                        dto.orders.add(order);
                    }
                }
            } catch (Exception e) {
            }
        }
        return dto;
    }
}

/*
 * Parses one page of payment orders from JSON, each through RechargeOrder.parse, together with the
 * paging flags.
 */
package api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentOrderPage {
    public ArrayList orders = new ArrayList();
    public int displayInvoice;
    public int pageNo = 0;
    public boolean hasMore = false;

    public static PaymentOrderPage fromJson(JSONObject _json) {
        PaymentOrderPage dto = new PaymentOrderPage();
        if (_json != null) {
            // getJSONArray throws when payment_order_list is missing. The catch then skips
            // displayInvoice, pageNo and hasMore, which stay 0, 0 and false. An exception partway
            // through the list keeps the orders already added.
            try {
                JSONArray jsonlist = _json.getJSONArray("payment_order_list");
                if (jsonlist != null && jsonlist.length() > 0) {
                    int count = jsonlist.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject jobj = jsonlist.getJSONObject(i);
                        RechargeOrder ord = RechargeOrder.parse(jobj);
                        dto.orders.add(ord);
                    }
                }
                dto.displayInvoice = _json.optInt("is_display_invoice");
                dto.pageNo = _json.optInt("pageNo", 0);
                dto.hasMore = _json.optBoolean("hasMore", false);
            } catch (Exception e) {
            }
        }
        return dto;
    }
}

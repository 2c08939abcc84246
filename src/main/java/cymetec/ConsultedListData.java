/*
 * Parses consulted_master_list into a list of ConsultedItem objects, and reads member fields from
 * a nested member_info object when it is present.
 */
package cymetec;

import java.util.ArrayList;

import api.model.BaseDto;

import live.dto.LiveDto;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConsultedListData extends BaseDto {
    /**
     * Raw ArrayList, which fromJson fills only with ConsultedItem instances.
     */
    public ArrayList consultants;

    public static ConsultedListData fromJson(JSONObject jsonObject) {
        ConsultedListData data = new ConsultedListData();
        // On a freshly built object consultants is always null, so the list is newly created here
        // and the clear branch does not run.
        if (data.consultants == null) {
            data.consultants = new ArrayList();
        } else {
            data.consultants.clear();
        }

        // A missing or empty array yields an empty, non-null list.
        JSONArray jsonArray = jsonObject.optJSONArray("consulted_master_list");
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();

            for(int index = 0; index < length; ++index) {
                JSONObject root = jsonArray.optJSONObject(index);
                ConsultedItem item = new ConsultedItem();
                // A non-object entry still adds a ConsultedItem with all default fields, so the
                // list length equals the array length.
                if (root != null) {
                    item.consultantId = root.optString("id");
                    item.name = root.optString("name");
                    item.charge = root.optString("charge");
                    item.chargeHistory = root.optString("charge_history");
                    item.lineState = root.optString("line_state");
                    item.showNewUserDiscount = root.optInt("show_new_user_discount");
                    item.againOnlineTime = root.optLong("again_online_time");
                    item.againOnlineMsg = root.optString("again_online_msg");
                    JSONObject memberInfo = root.optJSONObject("member_info");
                    // Without member_info, memberCode and memberStatus stay 0 and memberInfo stays
                    // null.
                    if (memberInfo != null) {
                        item.memberCode = memberInfo.optInt("code");
                        item.memberStatus = memberInfo.optInt("member_status");
                        item.memberInfo = memberInfo.optString("info");
                    }

                    item.busyWaitTime = root.optInt("busy_wait_time");
                    item.orderTotal = root.optString("order_total");
                    // Absent time values become 0 through optLong.
                    item.orderLatestTime = root.optLong("order_latest_time");
                    LiveDto.fromJson(root.optJSONObject("live_inprogress_info"));
                }

                data.consultants.add(item);
            }
        }

        return data;
    }
}

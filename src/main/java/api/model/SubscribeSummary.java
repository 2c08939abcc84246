/*
 * Parses the saved money and the list of subscription members from JSON, building each member as a
 * SubscriptionMember.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubscribeSummary implements Serializable {
    public double savedMoney;
    public ArrayList members;

    public static SubscribeSummary fromJson(JSONObject json) {
        SubscribeSummary ssum = new SubscribeSummary();
        // json must not be null, and a missing subscribe_saved_money gives NaN.
        ssum.savedMoney = json.optDouble("subscribe_saved_money");
        JSONArray mary = json.optJSONArray("subscribe_member_list");
        // members is always a list, empty when subscribe_member_list is missing or empty.
        ssum.members = new ArrayList();
        if (mary != null && mary.length() > 0) {
            for (int i = 0; i < mary.length(); i++) {
                JSONObject jobj = mary.optJSONObject(i);
                SubscriptionMember item = new SubscriptionMember();
                // A null element still adds a member with default fields. saved_money is read but
                // not kept.
                if (jobj != null) {
                    item.startTime = jobj.optLong("start_time");
                    item.endTime = jobj.optLong("end_time");
                    item.remainderDays = jobj.optInt("remainder_days");
                    jobj.optString("saved_money");
                    item.masterName = jobj.optString("master_name");
                    item.masterId = jobj.optString("master_id");
                    item.memberStatus = jobj.optInt("member_status");
                    item.activityUrl = jobj.optString("member_activity_url");
                }
                ssum.members.add(item);
            }
        }
        return ssum;
    }
}

/*
 * Parses a call order id and the master's user id and name from JSON.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class MasterOrderRef implements Serializable {
    public String evCallOrderId;
    public String masterName;
    public String masterUserId;

    public static MasterOrderRef fromJson(JSONObject json) {
        MasterOrderRef ord = new MasterOrderRef();
        // json must not be null. The master fields stay null when master_info is absent, and its
        // id is read but not kept.
        ord.evCallOrderId = json.optString("ev_call_order_id");
        JSONObject master = json.optJSONObject("master_info");
        if (master != null) {
            master.optString("id");
            ord.masterUserId = master.optString("master_user_id");
            ord.masterName = master.optString("name");
        }
        return ord;
    }
}

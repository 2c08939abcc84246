/*
 * Holds the queue position and state of one call order, filled by fromJson from a server JSON
 * object.
 */
package api.model;

import org.json.JSONObject;

public final class CallOrderStatus {
    public String evCallOrderId;
    public String masterId;
    public int status;
    public int waitPersons;
    public int waitTime;
    public int orderSource;

    /**
     * A null json gives status 2. Otherwise status comes from the JSON, or 0 if missing.
     */
    public static CallOrderStatus fromJson(JSONObject json) {
        CallOrderStatus call = new CallOrderStatus();
        if (json != null) {
            call.evCallOrderId = json.optString("ev_call_order_id");
            call.waitTime = json.optInt("wait_time");
            call.waitPersons = json.optInt("wait_persons");
            call.masterId = json.optString("master_id");
            call.status = json.optInt("status");
            call.orderSource = json.optInt("order_source");
            // The early return keeps the null-json value of 2 from overwriting a parsed status.
            return call;
        }
        call.status = 2;
        return call;
    }
}

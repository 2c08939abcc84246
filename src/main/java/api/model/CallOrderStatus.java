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
     * A null obj gives status 2. Otherwise status comes from the JSON, or 0 if missing.
     */
    public static CallOrderStatus fromJson(JSONObject obj) {
        CallOrderStatus call = new CallOrderStatus();
        if (obj != null) {
            call.evCallOrderId = obj.optString("ev_call_order_id");
            call.waitTime = obj.optInt("wait_time");
            call.waitPersons = obj.optInt("wait_persons");
            call.masterId = obj.optString("master_id");
            call.status = obj.optInt("status");
            call.orderSource = obj.optInt("order_source");
            return call;
        }
        call.status = 2;
        return call;
    }
}

/*
 * Serializable notice record that fromJson fills from a JSON object with snake_case keys.
 */
package notice;

import java.io.Serializable;

import org.json.JSONObject;

public final class NoticeInfo implements Serializable {

    public String id;
    public String title;
    public String content;
    public long createTime;
    public boolean read;
    public int type;
    public String h5Url;

    public int valid;
    public int action;
    public String callOrderId;



    /**
     * Never returns null: a null object gives a notice with all defaults and valid 0, otherwise
     * valid is 1.
     */
    public static NoticeInfo fromJson(JSONObject object) {
        NoticeInfo notice = new NoticeInfo();
        if (object != null) {
            // The opt getters return empty strings or zero for missing keys instead of throwing;
            // read is never taken from the JSON.
            notice.id = object.optString("id");
            notice.title = object.optString("title");
            notice.content = object.optString("content");
            notice.h5Url = object.optString("h5_url");
            notice.type = object.optInt("type");
            notice.createTime = object.optLong("create_time");
            notice.action = object.optInt("action");
            notice.callOrderId = object.optString("ev_call_order_id");
            notice.valid = 1;
        }
        return notice;
    }

}

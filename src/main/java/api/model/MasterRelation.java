/*
 * Parses the relation between a user and a master from JSON. It combines top-level fields, a
 * nested user_info object and a master profile built by MasterProfile.fromJson.
 */
package api.model;

import android.text.TextUtils;

import org.json.JSONObject;

public final class MasterRelation {
    public String userId;
    public String nickname;
    public String subscribeInfo;
    public String masterId;
    public int status;
    public int accountBalance;
    public int country;
    public int serverTime;
    public int spend;
    public int greetingRecorded;
    public MasterProfile masterInfo;

    // json 反序列化
    public static MasterRelation fromJson(JSONObject json) {
        MasterRelation relation = new MasterRelation();
        if (json != null) {
            // The top-level id is read but not stored.
            json.optString("id");
            relation.userId = json.optString("user_id");
            relation.masterId = json.optString("master_id");
            relation.status = json.optInt("status");
            JSONObject userInfo = json.optJSONObject("user_info");
            if (userInfo != null) {
                // A non-empty user_info.id overrides the top-level user_id, and an empty or
                // missing one keeps it. For example, user_id "7" with user_info.id "" leaves
                // userId as "7".
                String uid2 = userInfo.optString("id");
                if (!TextUtils.isEmpty(uid2)) {
                    relation.userId = uid2;
                }
                relation.nickname = userInfo.optString("nickname");
                relation.country = userInfo.optInt("country");
                relation.accountBalance = userInfo.optInt("user_account_balance");
            }
            // MasterProfile.fromJson is called even when master_info is absent, and then receives
            // null.
            relation.masterInfo = MasterProfile.fromJson(json.optJSONObject("master_info"));
            relation.greetingRecorded = json.optInt("is_greeting_record");
            // end_time and subcribe_status are read but not stored.
            json.optLong("end_time");
            json.optInt("subcribe_status");
            relation.serverTime = json.optInt("server_time");
            relation.spend = json.optInt("spend");
            relation.subscribeInfo = json.optString("subcribe_info");
        }
        return relation;
    }

}

package api.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One user-master relation.
 */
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
    public static MasterRelation fromJson(JSONObject obj) {
        MasterRelation relation = new MasterRelation();
        if (obj != null) {
            obj.optString("id");
            // userId starts from "user_id" and is replaced below only by a non-empty
            // "user_info".id.
            relation.userId = obj.optString("user_id");
            relation.masterId = obj.optString("master_id");
            relation.status = obj.optInt("status");
            JSONObject userInfo = obj.optJSONObject("user_info");
            if (userInfo != null) {
                String uid2 = userInfo.optString("id");
                if (!TextUtils.isEmpty(uid2)) {
                    relation.userId = uid2;
                }
                relation.nickname = userInfo.optString("nickname");
                relation.country = userInfo.optInt("country");
                relation.accountBalance = userInfo.optInt("user_account_balance");
            }
            // Called even when "master_info" is absent, in which case it receives null.
            relation.masterInfo = MasterProfile.fromJson(obj.optJSONObject("master_info"));
            relation.greetingRecorded = obj.optInt("is_greeting_record");
            obj.optLong("end_time");
            obj.optInt("subcribe_status");
            // Missing keys give 0 for ints and "" for subscribeInfo.
            relation.serverTime = obj.optInt("server_time");
            relation.spend = obj.optInt("spend");
            relation.subscribeInfo = obj.optString("subcribe_info");
        }
        return relation;
    }

}

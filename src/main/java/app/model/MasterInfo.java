/*
 * Builds a MasterInfo from a JSON object, taking an id, a display name and a country code; a null
 * object yields an instance with every field unset.
 */
package app.model;

import android.text.TextUtils;

import org.json.JSONObject;

public final class MasterInfo {

    public String userId;
    public String nickname;
    public int country;

    public static MasterInfo fromJson(JSONObject json) {

        MasterInfo info = new MasterInfo();

        if (json != null) {

            String masterId = json.optString("master_id");
            info.userId = json.optString("id");
            String nickName = json.optString("nickname");
            String realName = json.optString("realname");
            // The nickname is used when non-empty, else the real name, and optString gives "" for
            // missing keys. A master_info object, when present, replaces that result with its
            // name, even an empty one.
            info.nickname = (TextUtils.isEmpty(nickName) ? realName : nickName);
            String firebaseId = json.optString("firebase_id");
            info.country = json.optInt("country");

            JSONObject masterJson = json.optJSONObject("master_info");

            if (masterJson != null) {
                info.nickname = masterJson.optString("name");
            }

        }

        return info;
    }


}

/*
 * Parses the subscription response into one object: user status and total saved from user_info,
 * plus the subscribed master, other subscribed masters and recommended masters, each through
 * MasterInfo.parse. Both lists start empty and stay empty when their arrays are missing or empty,
 * so callers can iterate them without null checks. masterInfo stays null when its object is
 * absent.
 */
package app.live.subscribe;

import api.model.BaseDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subscription info: user status, master info, and others.
 */
public final class SubscribeInfo extends BaseDto {
    /** User subscription status. */
    public int status;
    /** Total amount saved. */
    public double totalSaved;
    /**
     * Elements are MasterInfo objects.
     */
    public ArrayList otherInfos = new ArrayList();
    public ArrayList recommendList = new ArrayList();
    public MasterInfo masterInfo;

    /**
     * Parse subscription info from JSON.
     *
     * @param json JSON data with user, master, other and recommended info
     * @return SubscribeInfo, or an empty object if json is null
     */
    public static SubscribeInfo parse(JSONObject json) {
        SubscribeInfo info = new SubscribeInfo();
        if (json != null) {
            JSONObject userInfo = json.optJSONObject("user_info");
            if (userInfo != null) {
                info.status = userInfo.optInt("status");
                info.totalSaved = userInfo.optDouble("totalsaved");
                userInfo.optString("msg");
                userInfo.optString("discount");
            }
            JSONObject masterJson = json.optJSONObject("subcribe_master_info");
            if (masterJson != null) {
                info.masterInfo = MasterInfo.parse(masterJson);
            }
            JSONArray otherArray = json.optJSONArray("subcribe_other_info");
            if (otherArray != null && otherArray.length() > 0) {
                info.otherInfos = new ArrayList();
                for (int i = 0; i < otherArray.length(); i++) {
                    // optJSONObject yields null for a non-object entry, and MasterInfo.parse then
                    // returns an empty MasterInfo, so the list length always matches the array
                    // length.
                    info.otherInfos.add(
                        MasterInfo.parse(otherArray.optJSONObject(i)));
                }
            }
            JSONArray recommendArray = json.optJSONArray("recomment");
            if (recommendArray != null && recommendArray.length() > 0) {
                info.recommendList = new ArrayList();
                for (int i = 0; i < recommendArray.length(); i++) {
                    info.recommendList.add(
                        MasterInfo.parse(recommendArray.optJSONObject(i)));
                }
            }
        }
        return info;
    }
}

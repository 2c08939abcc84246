/*
 * Parses live voice-time comparison data: a button flag plus per-date VoiceStat entries that set
 * the master against the top ten.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VoiceMicInfo implements Serializable {
    public int liveWayButton;
    public ArrayList voiceMicList;

    /**
     * json must be non-null. voiceMicList stays null when live_voicemic_data is missing or empty.
     * Non-object entries are skipped, so [obj, null, obj] yields two stats. A fresh VoiceStat is
     * made on every pass but added only when the entry is an object.
     */
    public static VoiceMicInfo fromJson(JSONObject json) {
        VoiceMicInfo info = new VoiceMicInfo();
        info.liveWayButton = json.optInt("live_way_button");
        JSONArray array = json.optJSONArray("live_voicemic_data");
        if (array != null && array.length() > 0) {
            info.voiceMicList = new ArrayList();
            int index = 0;
            while (index < array.length()) {
                VoiceStat stat = new VoiceStat();
                JSONObject item = array.optJSONObject(index);
                if (item != null) {
                    stat.date = item.optString("date");
                    stat.top10LiveVoiceAvg = item.optInt("top10_live_voiceavg");
                    stat.top10VoicePercentage = item.optDouble("top10_live_voice_percentage");
                    stat.masterLiveVoiceTime = item.optInt("master_live_voice_time");
                    stat.masterPercentage = item.optDouble("master_percentage");
                    info.voiceMicList.add(stat);
                }
                index++;
            }
        }
        return info;
    }
}

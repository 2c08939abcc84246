/*
 * Converts a JSON array into LiveDto entries. liveInfos is created only for a non-empty array, so
 * null or empty input leaves it null. Each element is passed to LiveDto.fromJson, even a
 * non-object one.
 */
package cymetec;

import java.util.ArrayList;

import live.dto.LiveDto;

import org.json.JSONArray;

public final class LiveInfoList extends BaseData {
    public ArrayList<LiveDto> liveInfos;

    public static LiveInfoList fromJson(JSONArray jsonArray) {
        LiveInfoList list = new LiveInfoList();
        if (jsonArray != null && jsonArray.length() > 0) {
            list.liveInfos = new ArrayList<>();
            int length = jsonArray.length();

            for(int index = 0; index < length; ++index) {
                LiveDto dto = LiveDto.fromJson(jsonArray.optJSONObject(index));
                list.liveInfos.add(dto);
            }
        }

        return list;
    }
}

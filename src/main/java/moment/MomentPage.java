/*
 * One page of the moments feed. fromJson turns each moments_info entry into a Moment and then
 * reads the paging fields: hasMore, pageNo and the count of new moments.
 */
package moment;

import api.model.BaseDto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MomentPage extends BaseDto {
    public int newMomentsCount;
    public int pageNo;
    public boolean hasMore;
    public boolean extraFlag;
    /**
     * Starts empty and is filled by fromJson in array order.
     */
    public ArrayList moments;

    public MomentPage() {
        this.moments = new ArrayList();
    }

    public static MomentPage fromJson(JSONObject json) {
        MomentPage page = new MomentPage();
        if (json != null) {
            // Any exception is caught and printed. For example, a missing or non-numeric pageNo
            // makes getInt throw, so moments and hasMore stay set but newMomentsCount is left at
            // 0.
            try {
                JSONArray momentArray = json.optJSONArray("moments_info");
                if (momentArray != null && momentArray.length() > 0) {
                    int len = momentArray.length();
                    int i = 0;
                    while (i < len) {
                        // An element that is not an object gives null here, and
                        // Moment.fromJson(null) returns an empty Moment, so the page keeps one
                        // entry per array element.
                        JSONObject momentJson = momentArray.optJSONObject(i);
                        Moment moment = Moment.fromJson(momentJson);
                        page.moments.add(moment);
                        i = i + 1;
                    }
                }
                page.hasMore = json.optBoolean("hasMore");
                page.pageNo = json.getInt("pageNo");
                json.optInt("user_nobrowse_count");
                page.newMomentsCount = json.optInt("new_moments_count");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return page;
    }
}

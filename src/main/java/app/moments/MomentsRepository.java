/*
 * Parses moment pages from server JSON and starts the request for one master's moments, whose
 * callback feeds results back through parseMoments.
 */
package app.moments;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import java.util.HashMap;

import moment.Moment;
import moment.MomentPage;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MomentsRepository {


    /**
     * Returns a page even on bad input. A null body yields a page with only extraFlag set. Any
     * exception during parsing is swallowed, leaving whatever fields and moments were filled
     * before it. Each moment is tagged with isQa.
     */
    public static MomentPage parseMoments(JSONObject body, boolean extraFlag, boolean isQa) {

        MomentPage momentPage = new MomentPage();
        momentPage.extraFlag = extraFlag;
        try {
            if (body == null) {
                return momentPage;
            }
            momentPage.code = body.optInt("code");
            momentPage.flag = false;
            momentPage.pageNo = body.optInt("pageNo");
            momentPage.hasMore = body.optBoolean("hasMore");
            momentPage.extraFlag = extraFlag;
            JSONArray data = body.optJSONArray("moments_info");
            if (data != null && data.length() > 0) {
                int len = data.length();
                for (int i = 0; i < len; i++) {
                    Moment moment = Moment.fromJson(data.optJSONObject(i));
                    moment.isQa = isQa;
                    momentPage.moments.add(moment);
                }
            }
        } catch (Exception ignored) {
        }
        return momentPage;
    }

    public static void requestHomeTrend(int type, MutableLiveData liveData, String masterId, String trendDate) {

        LogUtils.writeLogLine("live home trend, requestHomeTrendData ---");
        final HashMap<String, String> params = new HashMap<>();
        params.put("master_id", masterId);
        // The type value is sent as pageNo, so type 1 asks for the first page, which is the only
        // one SpecialMasterTrendCallback caches.
        params.put("pageNo", String.valueOf(type));
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Moments/get_master_all_moments", params),
                new SpecialMasterTrendCallback(type, liveData, masterId, trendDate));
    }

}

/*
 * Handles the response for one master's moments: parses it with parseMoments and posts the
 * MomentPage. For page 1 with code 0, it also stores the raw data JSON in the
 * special_master_trend_file preferences. Any failure posts an empty page with flag set.
 */
package app.moments;

import androidx.lifecycle.MutableLiveData;

import app.util2.PrefsHelper;
import app.util5.ApiClient;

import moment.MomentPage;

import okhttp3.Response;

import org.json.JSONObject;

public final class SpecialMasterTrendCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final int type;
    public final String masterId;
    public final String trendDate;

    public SpecialMasterTrendCallback(int type, MutableLiveData liveData, String masterId, String trendDate) {
        this.liveData = liveData;
        this.type = type;
        this.masterId = masterId;
        this.trendDate = trendDate;
    }

    @Override
    public final void onSuccess(Response response) {
        // Set after posting, so a failure in the cache write does not post a second, failed page.
        boolean posted = false;
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            MomentPage momentPage = MomentsRepository.parseMoments(data, false, false);
            liveData.postValue(momentPage);
            posted = true;
            if (momentPage.code == 0 && type == 1) {
                // The key joins the prefix, trendDate and masterId with no separator; for example,
                // trendDate "d" and masterId "42" give special_master_trend_d42.
                PrefsHelper.putString("special_master_trend_file", "special_master_trend_" + trendDate + masterId, data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!posted) {
                onFailure2();
            }
        }
    }

    @Override
    public final void onFailure2() {

        MomentPage momentPage = new MomentPage();
        momentPage.flag = true;
        liveData.postValue(momentPage);
    }
}

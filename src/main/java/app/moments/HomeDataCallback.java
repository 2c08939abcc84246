/*
 * Parses a moments response into a MomentPage and posts it to the given LiveData. For a successful
 * first request (type 1, code 0) it also caches the raw data JSON in HomePrefs. Failures post an
 * empty page with flag set.
 */
package app.moments;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import app.prefs.HomePrefs;

import moment.MomentPage;

import okhttp3.Response;

import org.json.JSONObject;

public final class HomeDataCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final boolean isQa;
    public final int type;

    public HomeDataCallback(int type, MutableLiveData liveData) {
        this.liveData = liveData;
        // Always false here, so parseMoments receives false and the cache goes under
        // home_trend_data_.
        this.isQa = false;
        this.type = type;
    }

    @Override
    public final void onSuccess(Response response) {
        // Guards against posting twice: if caching throws after the page was posted, onFailure2 is
        // not called.
        boolean posted = false;
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            MomentPage momentPage = MomentsRepository.parseMoments(data, false, isQa);
            liveData.postValue(momentPage);
            posted = true;
            if (momentPage.code == 0 && type == 1) {
                if (this.isQa) {
                    HomePrefs.getInstance().putString("home_qa_data", data.toString());
                } else {
                    HomePrefs.getInstance().putString("home_trend_data_", data.toString());
                }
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

/*
 * Posts a Moment carrying the response code, the requested userId and the source string stored in
 * masterId. A body that fails to parse is only logged and posts nothing. A failed request posts a
 * Moment with flag set and no id.
 */
package app.moments;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import moment.Moment;

import okhttp3.Response;

import org.json.JSONObject;

public final class UserInfoCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final String userId;
    /**
     * Returned to observers in the masterId field of the posted Moment.
     */
    public final String source;

    public UserInfoCallback(MutableLiveData liveData, String userId, String source) {
        this.liveData = liveData;
        this.userId = userId;
        this.source = source;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            if (data != null) {
                Moment moment = new Moment();
                moment.code = data.optInt("code");
                moment.id = userId;
                moment.masterId = source;
                liveData.postValue(moment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure2() {

        Moment momentPage = new Moment();
        momentPage.flag = true;
        liveData.postValue(momentPage);
    }
}

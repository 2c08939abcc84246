/*
 * Turns a forbid-state response into a Moment posted on the given LiveData, tagged with the
 * requested userId. Observers tell outcomes apart by code: the server's code with forbidState on
 * success, -2 when the body cannot be read or parsed, and -1 when the request fails. flag is set
 * only in the two error cases.
 */
package app.moments;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import moment.Moment;

import okhttp3.Response;

import org.json.JSONObject;

public final class ForbidStateCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final String userId;

    public ForbidStateCallback(MutableLiveData liveData, String userId) {
        this.liveData = liveData;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            Moment moment = new Moment();
            moment.code = data.optInt("code");
            moment.id = userId;
            moment.forbidState = data.optInt("forbid_state");
            liveData.postValue(moment);
        } catch (Exception e) {
            e.printStackTrace();
            Moment momentPage = new Moment();
            momentPage.flag = true;
            momentPage.code = -2;
            liveData.postValue(momentPage);
        }
    }

    @Override
    public final void onFailure2() {

        Moment momentPage = new Moment();
        momentPage.flag = true;
        momentPage.code = -1;
        liveData.postValue(momentPage);
    }
}

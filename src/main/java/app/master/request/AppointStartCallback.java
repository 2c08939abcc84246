/*
 * Turns the reply to an appointment-queue start request into a BaseDto posted to the given
 * LiveData. The posted code is the code inside data, or -1 on network failure, a missing data
 * object or a body that is not JSON. For example, {"data":{"code":0}} posts 0.
 */
package app.master.request;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class AppointStartCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public AppointStartCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onFailure() {
        ResultPoster.postCode(-1, liveData);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject jsonResult = new JSONObject(response.body().string());
            JSONObject data = jsonResult.optJSONObject("data");
            if (data != null) {
                ResultPoster.postCode(data.optInt("code"), liveData);
            } else {
                ResultPoster.postCode(-1, liveData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResultPoster.postCode(-1, liveData);
        }
    }
}

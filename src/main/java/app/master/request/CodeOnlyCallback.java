/*
 * Posts only the code from a response's data object to the supplied LiveData, as a BaseDto. A
 * transport failure, a body without data or a body that is not JSON posts -1. A data object
 * without a code posts 0, since that is optInt's default.
 */
package app.master.request;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class CodeOnlyCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public CodeOnlyCallback(MutableLiveData data) {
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

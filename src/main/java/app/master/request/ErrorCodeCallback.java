/*
 * Reports a response's code together with the queue state parsed from its data object, as one
 * ServiceOrderResult. On failure the pair is -1 and 0. A missing data object makes the call on
 * data throw inside the try, so that case also ends as -1 and 0.
 */
package app.master.request;

import androidx.lifecycle.MutableLiveData;

import api.model.MasterStateDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class ErrorCodeCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public ErrorCodeCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onFailure() {
        ResultPoster.postResult(-1, 0, liveData);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject jsonResult = new JSONObject(response.body().string());
            JSONObject data = jsonResult.optJSONObject("data");
            int result = data.optInt("code");
            MasterStateDto statDto = MasterStateDto.parse(data);
            ResultPoster.postResult(result, statDto.queueState, liveData);
        } catch (Exception e) {
            e.printStackTrace();
            ResultPoster.postResult(-1, 0, liveData);
        }
    }
}

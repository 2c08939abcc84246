/*
 * Reports the result of an AWS post request through LiveData and writes each outcome to the log. A
 * failure posts a BaseDto(3) with flag set. A success posts one whose code is data.code, or -1
 * when "code" is absent.
 */
package app.master2;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import app.live.util.LogUtils;

public final class AwsPostCallback implements ApiClient.ApiCallback {
    public final MutableLiveData liveData;

    public AwsPostCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure(String str) {
        BaseDto failure = new BaseDto(3);
        failure.flag = true;
        liveData.postValue(failure);
        LogUtils.writeLogLine("live aws, post fail = ");
    }

    @Override
    public final void onSuccess(Response response) {
        // If parsing throws, a flagged BaseDto is posted, as on failure.
        try {
            // The body is read once into a string so that it can be both logged and parsed.
            String string = response.body().string();
            LogUtils.writeLogLine("live aws, post response = " + string);
            int i = new JSONObject(string).getJSONObject("data").optInt("code", -1);
            BaseDto result = new BaseDto(3);
            result.code = i;
            liveData.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(String.valueOf(e));
        }
    }
}

/*
 * Turns the reply to a call-refuse request into a BaseDto and posts it to the given LiveData. Flag
 * true marks a failure, and flag false carries the server's data.code. If reading or parsing the
 * body throws, onSuccess logs the message and falls through to onFailure2, so observers get a
 * failed result instead of nothing.
 */
package app.live.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class CallRefuseCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData result;

    public CallRefuseCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("live call requestCallRefuse request failed --- id = ");
        BaseDto baseDto = new BaseDto();
        baseDto.flag = true;
        // postValue is used, so this can run off the main thread and observers receive the value
        // later on the main thread.
        result.postValue(baseDto);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            String responseStr = response.body().string();
            LogUtils.writeLogLine("live call requestCallRefuse request success, id = ");
            JSONObject obj = new JSONObject(responseStr);
            JSONObject data = obj.getJSONObject("data");
            // A missing code field yields 0. A missing "data" object throws in getJSONObject, so
            // it counts as a failure.
            int code = data.optInt("code", 0);
            BaseDto baseDto = new BaseDto();
            baseDto.flag = false;
            baseDto.code = code;
            result.postValue(baseDto);
        } catch (Exception e) {
            LogUtils.writeLogLine(new StringBuilder("live call requestCallRefuse e = ").append(e.getMessage()).toString());
            e.printStackTrace();
            onFailure2();
        }
    }
}

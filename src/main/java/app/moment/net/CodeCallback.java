/*
 * Posts only the response's data.code to the LiveData as a flag-false BaseDto, using the same -3,
 * -4 and -2 error codes as the other repository callbacks.
 */
package app.moment.net;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

// 只回传响应中的 code
public final class CodeCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public CodeCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure() {
        MomentRepository.postError(-3, this.liveData);
    }

    @Override
    public final void onSuccess(Response rsp) {
        // Reading the OkHttp body consumes it, so it is parsed only this once; any IO or JSON
        // error falls to the -2 branch.
        try {
            JSONObject data = new JSONObject(rsp.body().string()).optJSONObject("data");
            if (data != null) {
                int code = data.optInt("code", -1);
                BaseDto dto = new BaseDto();
                dto.flag = false;
                dto.code = code;
                this.liveData.postValue((Object) dto);
            } else {
                MomentRepository.postError(-4, this.liveData);
            }
        } catch (Exception e) {
            MomentRepository.postError(-2, this.liveData);
        }
    }
}

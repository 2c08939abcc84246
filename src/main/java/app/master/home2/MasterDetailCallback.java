/*
 * Turns the HTTP response of a master detail request into one value posted to the listener
 * LiveData: a brief HomePageData with code 0 on success, or an error value from
 * MasterRequests.postError.
 */
package app.master.home2;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import api.model.HomePageData;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class MasterDetailCallback implements ApiClient.ApiCallback {
    public final MutableLiveData listener;

    public MasterDetailCallback(MutableLiveData listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("http user detail succ---");
        try {

            // A missing "data" object leaves oo null, so the next line throws and the catch posts
            // code -1; a missing "code" reads as -1 and takes the error branch.
            JSONObject oo = new JSONObject(response.body().string()).optJSONObject("data");
            int code = oo.optInt("code", -1);
            if (code == 0) {
                BaseDto dto = HomePageData.fromJsonBrief(oo.optJSONObject("master_info"));
                dto.code = 0;
                listener.postValue(dto);
            } else {
                MasterRequests.postError(code, listener, "");
            }
        } catch (Exception e) {
            MasterRequests.postError(-1, listener, "");
        }
    }

    @Override
    public void onFailure(String reason) {
        MasterRequests.postError(-1, listener, "request detail, " + reason);
    }
}

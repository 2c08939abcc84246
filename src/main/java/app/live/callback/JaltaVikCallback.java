/*
 * Parses a JaltaVik order reply into a JaltaVikOrderInfo and posts it to the given LiveData,
 * copying the constructor's privateFlag into its active field. Any exception, including a body
 * without a data object, posts an empty JaltaVikOrderInfo with flag true instead.
 */
package app.live.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.consult.model.JaltaVikOrderInfo;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class JaltaVikCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData result;
    public final boolean privateFlag;

    public JaltaVikCallback(MutableLiveData result, boolean privateFlag) {
        this.result = result;
        this.privateFlag = privateFlag;
    }

    @Override
    public final void onFailure2() {
        // Creating a JaltaVikOrderInfo here keeps the posted type the same on both the success and
        // failure paths.
        BaseDto baseDto = new JaltaVikOrderInfo();
        baseDto.flag = true;
        result.postValue(baseDto);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            JaltaVikOrderInfo orderInfo = JaltaVikOrderInfo.fromJson(data);
            // active comes from the caller, not from the response.
            orderInfo.active =  privateFlag;
            result.postValue(orderInfo);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}

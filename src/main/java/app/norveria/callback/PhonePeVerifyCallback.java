/*
 * Turns the response of a PhonePe verification request into an ItemList, built with 3, posted to a
 * LiveData. A failure reported by the client, or an exception while reading or parsing the body,
 * posts a result with flag true. Success copies code, msg as message and user_account_balance as
 * title from the "data" object.
 */
package app.norveria.callback;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import api.model.ItemList;
import api.model.BaseDto;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * ApiCallback's onFailure takes a message string, but the posted result does not include it.
 */
public final class PhonePeVerifyCallback implements ApiClient.ApiCallback {

    public final MutableLiveData resultLiveData;

    public PhonePeVerifyCallback(MutableLiveData liveData) {
		this.resultLiveData = liveData;
	}

    @Override
    public void onFailure(String msg) {
        LogUtils.writeLogLine("live payment, verifyPhonePeOrder request failed --- id = ");
        BaseDto itemList = new ItemList(3);
        itemList.flag = true;
        resultLiveData.postValue(itemList);
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("live payment, verifyPhonePeOrder success, id = ");
        // A missing "data" object or unparsable body is printed and posted as a failure,
        // as on request failure.
        try {
            String body = response.body().string();
            LogUtils.writeLogLine("live payment verifyPhonePeOrder, json = " + body);
            JSONObject data = new JSONObject(body).getJSONObject("data");
            int code = data.optInt("code");
            ItemList phonePeOrder = new ItemList(3);
            phonePeOrder.code = code;
            phonePeOrder.message = (data.optString("msg"));
            phonePeOrder.title = (data.optString("user_account_balance"));
            resultLiveData.postValue(phonePeOrder);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is passed on as the failure message.
            onFailure(String.valueOf(e));
        }
    }
}

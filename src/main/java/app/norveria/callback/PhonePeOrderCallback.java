package app.norveria.callback;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import live.recharge.PhonePeOrder;

import okhttp3.Response;

import org.json.JSONObject;

public final class PhonePeOrderCallback implements ApiClient.ResponseCallback {

    public final String orderId;
    public final MutableLiveData resultLiveData;

    public PhonePeOrderCallback(MutableLiveData liveData, String str) {
		this.orderId = str;
		this.resultLiveData = liveData;
	}

    @Override
    public void onFailure() {
        LogUtils.writeLogLine("live payment, requestPhonePeOrder request failed --- id = ");
        PhonePeOrder phonePeOrder = new PhonePeOrder();
        phonePeOrder.flag = true;
        resultLiveData.postValue(phonePeOrder);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            String json2 = response.body().string();
            LogUtils.writeLogLine("live payment requestPhonePeOrder, json = " + json2);
            // A missing "data" object throws and a failure is posted.
            JSONObject jsonObject2 = new JSONObject(json2).getJSONObject("data");
            int codeInt = jsonObject2.optInt("code");
            PhonePeOrder phonePeOrder = new PhonePeOrder();
            phonePeOrder.code = codeInt;
            phonePeOrder.orderRef = (jsonObject2.optString("merchantTransactionId"));
            phonePeOrder.intentUrl = (jsonObject2.optString("intentUrl"));
            // orderStatus carries the orderId given at construction, not a value from the
            // response.
            phonePeOrder.orderStatus = (orderId);
            resultLiveData.postValue(phonePeOrder);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }
}

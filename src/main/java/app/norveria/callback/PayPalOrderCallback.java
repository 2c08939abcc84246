package app.norveria.callback;

import androidx.lifecycle.MutableLiveData;

import api.model.ServiceNote;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PayPalOrderCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData resultLiveData;

    public PayPalOrderCallback(MutableLiveData liveData) {
		this.resultLiveData = liveData;
	}

    @Override
    public void onFailure() {
        LogUtils.writeLogLine("live payment, requestPaypalCCTOrder request failed --- id = ");
        ServiceNote paypalOrder = new ServiceNote();
        paypalOrder.flag = true;
        paypalOrder.code2 = 1;
        resultLiveData.postValue(paypalOrder);
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.writeLogLine("payment, requestPaypalToken success, id = ");
        try {
            // getJSONObject throws when "data" is missing, which lands in the catch, and then
            // the failure result is posted.
            JSONObject jsonObject2 = new JSONObject(response.body().string()).getJSONObject("data");
            ServiceNote paypalOrder = new ServiceNote();
            if (jsonObject2 != null) {
                int codeInt = jsonObject2.optInt("code");
                String hintStr = jsonObject2.optString("approve_url");
                String approveStr = jsonObject2.optString("order_id");
                jsonObject2.optString("user_account_balance");
                paypalOrder.code = codeInt;
                paypalOrder.label = hintStr;
                paypalOrder.hint = approveStr;
            }
            paypalOrder.flag = false;
            paypalOrder.code2 = 2;
            resultLiveData.postValue(paypalOrder);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }
}

/*
 * Parses a page of voice-mic orders from the response's data object with
 * VoiceMicOrderPage.fromJson and posts it to the LiveData that LiveRequests.requestVoiceMicOrders
 * supplies. A failed request posts a new, empty VoiceMicOrderPage so observers still receive a
 * value.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.model3.VoiceMicOrderPage;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class VoicemicOrderCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public VoicemicOrderCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        // The log text is the same as GiftOrderCallback's, so log lines alone do not tell the two
        // order requests apart.
        LogUtils.writeLogLine("live liveUserOrderRequest success, masterid = ");
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject chargeObject = jsonObject.getJSONObject("data");
            VoiceMicOrderPage dto = VoiceMicOrderPage.fromJson(chargeObject);
            result.postValue(dto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live liveUserOrderRequest failed ---masterid = ");
        VoiceMicOrderPage orderPage = new VoiceMicOrderPage();
        result.postValue(orderPage);
    }
}

/*
 * Parses a page of gift orders from the response's data object with GiftOrderPage.fromJson and
 * posts it to the LiveData given at construction. LiveRequests.requestGiftOrders uses this
 * callback for both the master and the user order paths.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.model3.GiftOrderPage;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class GiftOrderCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public GiftOrderCallback(MutableLiveData liveRoomLiveData) {
        this.result = liveRoomLiveData;
    }

    @Override
    public void onSuccess(Response okResponse) {
        LogUtils.writeLogLine("live liveUserOrderRequest success, masterid = ");
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject response = jsonObject.getJSONObject("data");
            GiftOrderPage orderPage = GiftOrderPage.fromJson(response);
            result.postValue(orderPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("live liveUserOrderRequest failed ---masterid = ");
        // A new, empty page is posted so observers still receive a value after a network failure.
        GiftOrderPage orderPage = new GiftOrderPage();
        result.postValue(orderPage);
    }
}

/*
 * Parses a refreshed service-order list and posts it to the given LiveData. When the app-wide
 * serviceOrderLiveData already holds a list, that list's endServerButton replaces the parsed one,
 * so the refresh keeps the value already held. Every failure posts a plain BaseDto with code -1
 * instead of a list, so observers must check the code or the type before casting.
 */
package app.master.request;

import androidx.lifecycle.MutableLiveData;

import app.live.serviceorder.ServiceOrderList;

import app.util5.ApiClient;

import appcontext.AppContextHolder;
import okhttp3.Response;

import org.json.JSONObject;

public final class OrderRefreshCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public OrderRefreshCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onFailure() {
        ResultPoster.postCode(-1, liveData);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject jsonResult = new JSONObject(response.body().string());
            JSONObject data = jsonResult.optJSONObject("data");
            if (data != null) {
                ServiceOrderList serviceOrders = ServiceOrderList.parse(data);
                ServiceOrderList oldValue = (ServiceOrderList) AppContextHolder.appState.serviceOrderLiveData.getValue();
                if (oldValue != null) {
                    serviceOrders.endServerButton = oldValue.endServerButton;
                }
                liveData.postValue(serviceOrders);
            } else {
                ResultPoster.postCode(-1, liveData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResultPoster.postCode(-1, liveData);
        }

    }
}

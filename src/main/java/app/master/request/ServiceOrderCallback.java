/*
 * Feeds the periodic service-order poll into the app-wide serviceOrderLiveData. Success posts the
 * list parsed from data. A failed request, a body that is not JSON or a missing data object
 * (getJSONObject throws) posts a ServiceOrderList with code -1, so every value from this callback
 * is a ServiceOrderList.
 */
package app.master.request;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.live.serviceorder.ServiceOrderList;

import app.util5.ApiClient;

import appcontext.AppContextHolder;
import okhttp3.Response;

import org.json.JSONObject;

public final class ServiceOrderCallback implements ApiClient.ResponseCallback {

    @Override
    public void onFailure() {
        BaseDto result = new ServiceOrderList();
        result.code = -1;
        ((MutableLiveData) AppContextHolder.appState.serviceOrderLiveData).postValue(result);
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject jsonResult = new JSONObject(response.body().string());
            ServiceOrderList serviceOrders = ServiceOrderList.parse(jsonResult.getJSONObject("data"));
            AppContextHolder.appState.serviceOrderLiveData.postValue(serviceOrders);
        } catch (Exception e) {
            e.printStackTrace();
            BaseDto result = new ServiceOrderList();
            result.code = -1;
            ((MutableLiveData) AppContextHolder.appState.serviceOrderLiveData).postValue(result);
        }

    }
}

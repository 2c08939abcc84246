package live.order;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;
import api.model.OrderDetail;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts the order of a code 0 reply (call_order_info) to the given live data; a failure, another
 * code or an unreadable reply posts null, so the observer can close its loading dialog.
 */
public final class OrderDetailCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<BaseDto> orderData;

    public OrderDetailCallback(MutableLiveData<BaseDto> orderData) {
        this.orderData = orderData;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            if (data != null && data.optInt("code", -1) == 0) {
                orderData.postValue(OrderDetail.parse(data.optJSONObject("call_order_info")));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderData.postValue(null);
    }

    @Override
    public final void onFailure() {
        orderData.postValue(null);
    }
}

package app.report;

import androidx.lifecycle.MutableLiveData;

import api.model.OrderDetail;

import app.util5.ApiClient;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Blocks the user of an order from the order lists (source "1" from the voice-mic tab, "3" from
 * the call tab). The order is posted back with the server code; a code of 0 also marks it blocked,
 * and a failed request sets reservedFlag.
 */
public final class OrderTracker {

    public static void report(String operatorId, String source, String content, OrderDetail order, final MutableLiveData<OrderDetail> result) {
        final OrderDetail detail = order != null ? order : new OrderDetail();
        HashMap<String, Object> params = new HashMap<>();
        params.put("master_id", detail.masterId);
        params.put("block_user_id", detail.userId);
        params.put("operator_user_id", operatorId);
        params.put("source", source);
        params.put("content", content);
        ApiClient.enqueue(ApiClient.buildRequest("/Astrology/astrologer_block_user_handle", params), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                    detail.code = data.optInt("code", -1);
                    detail.reservedFlag = false;
                    if (detail.code == 0) {
                        detail.blockUser = 1;
                    }
                } catch (Exception e) {
                    detail.reservedFlag = true;
                }
                result.postValue(detail);
            }

            @Override
            public void onFailure2() {
                detail.reservedFlag = true;
                result.postValue(detail);
            }
        });
    }
}

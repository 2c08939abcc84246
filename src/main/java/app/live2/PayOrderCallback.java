/*
 * Updates the MicDeduction it was built with after a payment call and posts that same object back.
 * Observers therefore see one order move through stage values rather than receive a new object.
 */
package app.live2;

import androidx.lifecycle.MutableLiveData;

import tracking.AnalyticsTracker;

import app.model3.MicDeduction;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class PayOrderCallback implements ApiClient.ResponseCallback {

    public final MicDeduction order;

    public final MutableLiveData result;

    public PayOrderCallback(MicDeduction order, MutableLiveData result) {
        this.order = order;
        this.result = result;
    }

    @Override
    public void onSuccess(Response okResponse) {
        try {
            String resStr = okResponse.body().string();
            JSONObject jsonObject = new JSONObject(resStr);
            JSONObject data = jsonObject.optJSONObject("data");
            // Stage 6 marks a paid order and stores the returned balance. Stage 5 covers a
            // non-zero code, kept in code, or a missing data object. A failed request sets stage
            // 2, the value createVoiceMicOrder uses for a failed creation.
            if (data != null) {
                int code = data.optInt("code");
                if (code == 0) {
                    order.stage = 6;
                    order.userAccountBalance = data.optString("user_account_balance");
                } else {
                    order.stage = 5;
                    order.code = code;
                }
                // Analytics event 2 fires for any response that has a data object, whatever its
                // code.
                AnalyticsTracker.trackEvent(2, null);
            } else {
                order.stage = 5;
            }
            result.postValue(order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        order.stage = 2;
        result.postValue(order);
    }
}

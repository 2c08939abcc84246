/*
 * Sends the two signed Stripe GET requests, create order and verify status. Each response goes to
 * a callback that posts a PaymentIntent to the given LiveData.
 */
package app.norveria.callback;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

import app.live.util.LogUtils;

import app.util5.ApiClient;

public final class StripeOrderRequests {

    public static void createStripeOrder(MutableLiveData resultLiveData, String setMealId, String couponUuid, String consultOrderId, String name) {
        // set_meal_id and name are always sent. coupon_uuid is added whenever it is non-null, so
        // an empty string is still sent, while consult_order_id is added only when it is
        // non-empty.
        HashMap<String, String> map = new HashMap<>(java.util.Collections.singletonMap("set_meal_id", setMealId));
        if (couponUuid != null) {
            map.put("coupon_uuid", couponUuid);
        }
        if (!TextUtils.isEmpty(consultOrderId)) {
            map.put("consult_order_id", consultOrderId);
        }
        map.put("name", name);
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Stripe/create_order_generate_secret", map), new StripeCreateOrderCallback(resultLiveData));
    }

    public static void verifyStripeOrder(MutableLiveData resultLiveData, String orderId) {
        LogUtils.writeLogLine("live pay , verifyStripeOrder,  order id = " + orderId);
        HashMap hashMap = new HashMap();
        hashMap.put("order_id", orderId);
        // The order id also goes to the callback, so a failed verification still names its order.
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Stripe/payment_intent_retrieve_status", hashMap), new StripeVerifyCallback(resultLiveData, orderId));
    }
}

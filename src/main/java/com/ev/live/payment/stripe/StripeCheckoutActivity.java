package com.ev.live.payment.stripe;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import api.model.PaymentIntent;
import api.model.RechargeOption;

/**
 * Stripe card checkout, started by class name from PaymentActivity (request 1000) with the chosen
 * recharge option, coupon, consult order id and channel name. Stripe's payment service cannot be
 * had here, so no card is ever confirmed: the screen answers unpaid (RESULT_CANCELED, no balance)
 * and closes. Only a result of 1001 with "is_stripe_type" would credit the wallet.
 */
public class StripeCheckoutActivity extends Activity {
    public RechargeOption setMeal;
    public String couponUuid;
    public String extraOrderId;
    public String productName;
    public String orderId;
    public String clientSecret;
    public final MutableLiveData<PaymentIntent> resultLiveData = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMeal = (RechargeOption) getIntent().getSerializableExtra("set_meal_key");
        couponUuid = getIntent().getStringExtra("coupon_uuid_key");
        extraOrderId = getIntent().getStringExtra("extra_order_id");
        productName = getIntent().getStringExtra("name");
        setResult(RESULT_CANCELED);
        finish();
    }

    public Bundle createLogBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("set_meal_id", setMeal != null ? setMeal.id : null);
        bundle.putString("order_id", orderId);
        return bundle;
    }
}

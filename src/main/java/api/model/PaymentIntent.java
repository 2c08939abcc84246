/*
 * Parses a payment response into the inherited result code, order id, client secret and account
 * balance; null JSON gives defaults.
 */
package api.model;

import org.json.JSONObject;

public final class PaymentIntent extends BaseDto {
    public int payState;
    public String orderId;
    public String clientSecret;
    public String userAccountBalance;

    public static PaymentIntent fromJson(JSONObject json) {
        PaymentIntent payment = new PaymentIntent();
        if (json != null) {
            // code is inherited from BaseDto, so callers check the result the same way as for
            // other responses.
            payment.code = json.optInt("code");
            payment.orderId = json.optString("order_id");
            payment.clientSecret = json.optString("client_secret");
            json.optInt("stripe_publishable");
            payment.userAccountBalance = json.optString("user_account_balance");
        }
        return payment;
    }
}

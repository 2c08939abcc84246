/*
 * Handles the server reply to a coupon activation request and posts one Coupon to the LiveData
 * given at construction. A transport failure posts an empty Coupon with flag true. A parsed reply
 * posts a Coupon with flag false and the server's code, and its details are filled from
 * exchange_coupon_info only when that code is 0.
 */
package coupon;

import androidx.lifecycle.MutableLiveData;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import rewards.Coupon;

public final class ActiveCouponCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public ActiveCouponCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onFailure2() {
        LogUtils.writeLogLine("activeCouponCode  request failed --- id = ");

        Coupon coupon = new Coupon();
        coupon.flag = true;
        result.postValue(coupon);
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.logDebug("activeCouponCode request success, id = ");

        // A missing data object or unreadable body throws here, and the catch only prints it, so
        // no Coupon is posted in that case; a missing code reads as -1.
        try {
            JSONObject root = new JSONObject(response.body().string());
            JSONObject jsonObject = root.getJSONObject("data");
            int code = jsonObject.optInt("code", -1);
            jsonObject.optString("msg");

            Coupon coupon;
            if (code == 0) {
                JSONObject json = jsonObject.optJSONObject("exchange_coupon_info");
                coupon = Coupon.fromJson(json);
            } else {
                coupon = new Coupon();
            }

            coupon.code = code;
            coupon.flag = false;
            result.postValue(coupon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

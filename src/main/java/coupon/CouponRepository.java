/*
 * Fetches the user's coupon list and turns the JSON reply into a CouponGroup posted to a
 * caller-supplied LiveData. requestCouponList builds a signed URL and sends it through ApiClient.
 * Its anonymous callback parses coupons with parseCoupons, banners with BannerDto.parse, and a
 * position value. A transport failure posts an empty group flagged true.
 */
package coupon;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import api.model.BannerDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import rewards.Coupon;
import rewards.CouponGroup;

public final class CouponRepository {
    /**
     * Returns an empty list for null or empty input. Otherwise every element is passed to
     * Coupon.fromJson and added, including one that optJSONObject turns into null, so the list
     * size equals the array length.
     */
    public static ArrayList<Coupon> parseCoupons(JSONArray jsonArray) {
        ArrayList<Coupon> coupons = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();

            for(int index = 0; index < length; ++index) {
                Coupon coupon = Coupon.fromJson(jsonArray.optJSONObject(index));
                coupons.add(coupon);
            }
        }

        return coupons;
    }

    public static void requestCouponList(MutableLiveData<CouponGroup> result, String batchId) {
        HashMap attrs = new HashMap();
        // batch_id is added only when non-empty, so null or "" sends the request without that
        // parameter.
        if (!TextUtils.isEmpty(batchId)) {
            attrs.put("batch_id", batchId);
        }
        String url = ApiClient.buildSignedUrl("/Coupon/get_user_coupon_list", attrs);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {

            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("requestCouponData  request failed --- id = ");

                CouponGroup group = new CouponGroup();
                group.flag = true;
                result.postValue(group);
            }

            @Override
            public void onSuccess(Response response) {
                LogUtils.logDebug("requestCouponData request success, id = ");

                try {
                    JSONObject root = new JSONObject(response.body().string());
                    JSONObject jsonObject = root.getJSONObject("data");
                    // Unlike the other callbacks, a missing code defaults to 0 and is treated as
                    // success.
                    int code = jsonObject.optInt("code", 0);

                    LogUtils.writeLogLine("requestCouponData  request = " + jsonObject.toString());
                    // A nonzero code posts nothing, and neither does a parse exception, so
                    // observers get no update in those cases.
                    if (code == 0) {
                        CouponGroup group = new CouponGroup();
                        JSONArray jsonArray = jsonObject.optJSONArray("user_coupon_list");
                        group.coupons = CouponRepository.parseCoupons(jsonArray);

                        jsonArray = jsonObject.optJSONArray("banner_info");
                        ArrayList<BannerDto> banners = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int length = jsonArray.length();

                            for (int index = 0; index < length; index++) {
                                BannerDto dto = BannerDto.parse(jsonArray.optJSONObject(index));
                                // Every banner from this reply is given type 1, whatever the JSON
                                // carries.
                                dto.type = 1;
                                banners.add(dto);
                            }
                        }

                        group.couponGroups = banners;
                        JSONObject json = jsonObject.optJSONObject("clevertap_send_msg");
                        if (json != null) {
                            // position takes the code from clevertap_send_msg; without that object
                            // it keeps CouponGroup's default.
                            group.position = json.optInt("code");
                            json.optString("msg");
                        }

                        group.flag = false;
                        result.postValue(group);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

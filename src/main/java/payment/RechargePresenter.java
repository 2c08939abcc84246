/*
 * Loads the recharge package list with one signed request and builds a PageData for the view. On a
 * data code of 0, title gets the account balance, subtitle and amount come from activity_info, and
 * priceInfo comes from payment_state. Items come from recharge_set_meal, coupons from
 * user_coupon_list, and enabled from plan_b, which is also saved to preferences. A transport
 * failure, a nonzero code or a parse error shows the load-failed state instead.
 */
package payment;

import api.model.PageData;
import api.model.RechargeOption;

import app.live.util.LogUtils;
import app.prefs.HooahPrefs;
import app.util2.BackgroundExecutor;
import app.util5.ApiClient;

import coupon.CouponRepository;

import jose.JwsConfig;

import live.recharge.RechargeConfig;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public final class RechargePresenter extends JwsConfig {
    public RechargePresenter(RechargeView rechargeView) {
        super(rechargeView);
    }

    /**
     * Sends source as a string query parameter on a signed URL. The callbacks below hand every
     * result to the view on the main thread rather than touching it on the network thread.
     */
    public final void loadRechargePackages(int source) {
        HashMap params = new HashMap();
        params.put("source", String.valueOf(source));
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Payment/get_recharge_package_list", params), new ApiClient.ResponseCallback() {
            @Override
            public final void onFailure2() {
                LogUtils.writeLogLine("http master detail fail");
                BackgroundExecutor.getExecutor().execute(() -> ((RechargeView) config).showLoadFailed());
            }

            @Override
            public final void onSuccess(Response response) {
                try {
                    // With no data object the next line throws, which ends in onFailure2.
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    if (data.optInt("code", -1) == 0) {
                        PageData pageData = new PageData();
                        pageData.title = data.optString("user_account_balance");
                        JSONObject activityInfo = data.optJSONObject("activity_info");
                        // activity_info is optional; without it, subtitle and amount keep
                        // PageData's defaults, and a missing activity_discount gives NaN.
                        if (activityInfo != null) {
                            pageData.subtitle = activityInfo.optString("activity_msg");
                            pageData.amount = activityInfo.optDouble("activity_discount");
                        }
                        pageData.priceInfo = RechargeConfig.fromJson(data.optJSONObject("payment_state"));
                        // getJSONArray throws when recharge_set_meal is absent, so the whole load
                        // fails rather than showing an empty list.
                        JSONArray mealArray = data.getJSONArray("recharge_set_meal");
                        ArrayList options = new ArrayList();
                        if (mealArray != null) {
                            // An element that fails to parse ends the loop but keeps the earlier
                            // ones: with five entries and the third broken, items holds two.
                            try {
                                if (mealArray.length() > 0) {
                                    int length = mealArray.length();
                                    for (int i = 0; i < length; i++) {
                                        options.add(RechargeOption.fromJson(mealArray.getJSONObject(i)));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        pageData.items = options;
                        // Coupons are optional and stay at PageData's default when the list is
                        // absent.
                        JSONArray couponArray = data.optJSONArray("user_coupon_list");
                        if (couponArray != null) {
                            pageData.coupons = CouponRepository.parseCoupons(couponArray);
                        }
                        // plan_b defaults to 0, and only the value 1 sets enabled, so 0 or 2 both
                        // give false. The raw value is stored under is_ji_hua_b_sp.
                        int planB = data.optInt("plan_b");
                        LogUtils.writeLogLine("live new pay, plan_b = " + planB);
                        HooahPrefs.getInstance().putInt("is_ji_hua_b_sp", planB);
                        pageData.enabled = planB == 1;
                        BackgroundExecutor.getExecutor().execute(() -> ((RechargeView) config).showRechargeData(pageData));
                        return;
                    }
                    BackgroundExecutor.getExecutor().execute(() -> ((RechargeView) config).showLoadFailed());
                } catch (Exception e) {
                    onFailure2();
                }
            }
        });
    }
}

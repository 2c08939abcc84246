/*
 * Requests the signed user center details and, when data.code is 0, refreshes the stored user info
 * and builds a HomePageData for the home screen. The parsed user_info is merged with the current
 * session's email and token, its balance is normalized, and the result is saved back through
 * SessionHelper. The HomePageData is stored in AppContextHolder.homePageData and posted to the
 * LiveData. Every failure path posts null instead, and the LiveData may itself be null.
 */
package app.master2;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.manager.SessionHelper;
import com.google.common.collect.c0_2;

import appcontext.AppContextHolder;
import logging.ExceptionLogger;

import api.model.BirthChart;
import api.model.HomePageData;
import api.model.InviteInfo;
import api.model.SubscribeSummary;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import user.info.UserCoreInfo;

import app.live.util.LogUtils;

public final class UserDetailLoader {
    /**
     * Returns at once. The result arrives later through postValue, which delivers the value on the
     * main thread.
     */
    public static void loadUserDetail(final MutableLiveData<HomePageData> liveData) {
        LogUtils.writeLogLine("user request data ---");
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Usercenter/user_center_details", null), new ApiClient.ResponseCallback() {
            @Override
            public final void onSuccess(Response response) {
                LogUtils.writeLogLine("http user detail succ---");
                try {
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    LogUtils.writeLogLine("detail code = " + data.optInt("code"));
                    if (data.optInt("code", -1) == 0) {
                        // Without user_info the session is left unchanged, but the HomePageData
                        // below is still built and posted.
                        JSONObject optJSONObject2 = data.optJSONObject("user_info");
                        if (optJSONObject2 != null) {
                            UserCoreInfo userInfo = androidx.databinding.MiscHelpers.parseUserInfo(optJSONObject2);
                            String s = "";
                            // The email from SessionHelper.getUserInfo().g replaces the parsed one only when it is
                            // non-empty.
                            String str = SessionHelper.getUserInfo() != null ? SessionHelper.getUserInfo().email : s;
                            if (str == null) {
                                str = s;
                            }
                            if (!TextUtils.isEmpty(str)) {
                                userInfo.email = str;
                            }
                            // token is always overwritten. It is an empty string when SessionHelper.getUserInfo() is
                            // null.
                            if (SessionHelper.getUserInfo() != null) {
                                s = SessionHelper.getUserInfo().token;
                            }
                            userInfo.token = s;
                            // A missing verify_phone_state is stored as -1.
                            userInfo.verifyPhoneState = data.optInt("verify_phone_state", -1);
                            // An empty or missing balance is stored as it is. A numeric string
                            // such as "12.50" passes parseDouble and is kept unchanged. Any other
                            // string is passed through c0_2.p, and a null result from that becomes
                            // "0".
                            String optString = data.optString("user_account_balance");
                            if (!TextUtils.isEmpty(optString)) {
                                boolean numeric = true;
                                try {
                                    // Only whether parsing throws matters here; the parsed value
                                    // itself is discarded.
                                    Double.valueOf(Double.parseDouble(optString));
                                } catch (Exception unused) {
                                    numeric = false;
                                } catch (Error unused2) {
                                    numeric = false;
                                }
                                if (!numeric) {
                                    String balance = c0_2.p(optString);
                                    if (balance == null) {
                                        balance = "0";
                                    }
                                    optString = balance;
                                }
                            }
                            userInfo.remainder = optString;
                            SessionHelper.saveUserInfo(userInfo);
                        }
                        // Built whenever code is 0, even when user_info was missing.
                        HomePageData pageData = new HomePageData();
                        // consultInfo and recommendInfo are set to null when their sections are
                        // absent, and walletInfo is left as constructed, so readers must check all
                        // three.
                        if (data.has("user_solraria_info") && data.optJSONObject("user_solraria_info") != null) {
                            pageData.consultInfo = BirthChart.parse(data.optJSONObject("user_solraria_info"));
                        } else {
                            pageData.consultInfo = null;
                        }
                        JSONObject subscribeInfo = data.optJSONObject("subscribe_member_info");
                        if (subscribeInfo != null) {
                            pageData.walletInfo = SubscribeSummary.fromJson(subscribeInfo);
                        }
                        // These counts default to 0 when their keys are missing.
                        pageData.pendingCount = data.optInt("user_coupon_count");
                        pageData.unreadCount = data.optInt("user_follow_count");
                        JSONObject inviteInfo = data.optJSONObject("invite_earn_info");
                        if (inviteInfo != null) {
                            pageData.recommendInfo = InviteInfo.fromJson(inviteInfo);
                        } else {
                            pageData.recommendInfo = null;
                        }
                        pageData.extraState = data.optInt("report_consult_order_count");
                        pageData.lastState = data.optInt("nocomment_order_count");
                        // Stored globally before posting, so readers of AppContextHolder get the
                        // same object that observers receive.
                        AppContextHolder.homePageData = pageData;
                        MutableLiveData<HomePageData> target = liveData;
                        if (target != null) {
                            target.postValue(pageData);
                            return;
                        }
                        return;
                    }
                    // Reached only when code is not 0.
                    MutableLiveData<HomePageData> target = liveData;
                    if (target != null) {
                        target.postValue(null);
                    }
                } catch (Exception e) {
                    ExceptionLogger.log(e, new StringBuilder("parse exception "));
                    MutableLiveData<HomePageData> target = liveData;
                    if (target != null) {
                        target.postValue(null);
                    }
                }
            }

            @Override
            public final void onFailure() {
                // A network failure posts null, the same as a parse failure, so observers cannot
                // tell the two apart.
                MutableLiveData<HomePageData> target = liveData;
                if (target != null) {
                    target.postValue(null);
                }
            }
        });
    }

}

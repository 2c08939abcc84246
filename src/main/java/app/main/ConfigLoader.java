/*
 * Fetches two sets of server configuration with signed GET requests and stores the results where
 * the app reads them. loadQuickReplies parses one response into static lists on MainActivity and a
 * retry limit, then notifies the caller. loadInitialConfig posts an AppConfig to LiveData and
 * updates the server time offset. All parsing happens inside the request callbacks.
 */
package app.main;

import androidx.lifecycle.MutableLiveData;

import api.model.AppConfig;
import api.model.GradeQuestion;
import api.model.LabelEntry;
import api.model.LabelOption;


import app.util.CommonUtils;

import app.util5.ApiClient;

import audio.LogHelper;

import com.ev.live.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public final class ConfigLoader {

    public static void loadQuickReplies(ConfigCallback callback) {
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/message_quick_reply", null), new ApiClient.ResponseCallback() {

            // A failed request leaves every cached list as it was and never calls
            // callback.onLoaded.
            @Override
            public final void onFailure() {
            }

            @Override
            public final void onSuccess(Response response) {
                try {
                    // A missing "data" object makes data null. The next line then throws, and the
                    // catch logs it.
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject(
                            "data");
                    // A missing code reads as -1, so only an explicit code of 0 lets parsing go
                    // on; otherwise nothing is stored and the callback is not called.
                    if (data.optInt("code", -1) != 0) {
                        return;
                    }
                    // Defaults to 4 when the field is absent.
                    app.birth.CommonUtils.retryLimit = data.optInt("evaluation_time_limit", 4);
                    // Each of the four lists is parsed only when its key holds an array, and its
                    // static target is replaced only when at least one entry was parsed, so an
                    // empty array keeps the previous list.
                    if (data.has("quick_reply_list") && data.optJSONArray("quick_reply_list") != null) {
                        final ArrayList<LabelEntry> items = new ArrayList();
                        for (int i = 0; i < data.optJSONArray("quick_reply_list").length(); i++) {
                            JSONObject jsonObj = data.optJSONArray("quick_reply_list").optJSONObject(i);
                            LabelEntry entry = new LabelEntry();
                            entry.sortOrder = jsonObj.optInt("id");
                            entry.label = jsonObj.optString("content");
                            jsonObj.optInt("group_type");
                            items.add(entry);
                        }
                        if (items.size() > 0) {
                            MainActivity.cachedItems = items;
                        }
                    }
                    if (data.has("evaluation_lable_list") && data.optJSONArray("evaluation_lable_list") != null) {
                        final ArrayList<GradeQuestion> items = new ArrayList();
                        for (int i = 0; i < data.optJSONArray("evaluation_lable_list").length(); i++) {
                            // getJSONObject throws on an element that is not an object, which
                            // abandons the rest of the parse and skips the callback, while lists
                            // already stored stay in place.
                            items.add(GradeQuestion.fromJson(data.optJSONArray("evaluation_lable_list").getJSONObject(i)));
                        }
                        if (items.size() > 0) {
                            MainActivity.pendingItems = items;
                        }
                    }
                    if (data.has("order_feedback_list") && data.optJSONArray("order_feedback_list") != null) {
                        final ArrayList<LabelOption> items = new ArrayList();
                        for (int i = 0; i < data.optJSONArray("order_feedback_list").length(); i++) {
                            items.add(LabelOption.fromJson(data.optJSONArray("order_feedback_list").getJSONObject(i)));
                        }
                        if (items.size() > 0) {
                            MainActivity.tabFragments = items;
                        }
                    }
                    if (data.has("queue_feedback_list") && data.optJSONArray("queue_feedback_list") != null) {
                        final ArrayList<LabelOption> items = new ArrayList();
                        for (int i = 0; i < data.optJSONArray("queue_feedback_list").length(); i++) {
                            items.add(LabelOption.fromJson(data.optJSONArray("queue_feedback_list").getJSONObject(i)));
                        }
                        if (items.size() > 0) {
                            MainActivity.fragmentRefs = items;
                        }
                    }
                    // Reached only when every present list parsed without an exception.
                    if (callback != null) {
                        callback.onLoaded();
                    }
                } catch (Exception e) {
                    LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
                }
            }
        });
    }

    public static void loadInitialConfig(MutableLiveData<AppConfig> liveData) {
        final Map<String, String> params = new HashMap();
        // Taken just before the request is sent and paired with the server's currentTimestamp on
        // success to update the server time offset.
        final long startTime = System.currentTimeMillis();
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/get_initial_config_info", params), new ApiClient.ResponseCallback() {
            // A failed request still posts an AppConfig, with flag true and type 3, so observers
            // learn the request ended.
            @Override
            public final void onFailure() {
                final AppConfig config = new AppConfig();
                config.flag = true;
                config.type = 3;
                liveData.postValue(config);
            }

            @Override
            public final void onSuccess(Response response) {
                try {
                    AppConfig config = AppConfig.fromJson(new JSONObject(response.body().string()).getJSONObject("data"));
                    config.flag = false;
                    config.type = 3;
                    // The offset update runs before currentServerTime is read for
                    // lastConfigRefreshTime and before the config is posted.
                    CommonUtils.updateServerTimeOffset(config.currentTimestamp, startTime);
                    androidx.databinding.MiscHelpers.lastConfigRefreshTime = app.live.rtc.FeeUtils.currentServerTime();
                    liveData.postValue(config);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }
}

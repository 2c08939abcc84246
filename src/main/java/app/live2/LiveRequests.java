/*
 * Static entry points for the live room's server calls. Most of them build a parameter map, sign
 * it into a URL with ApiClient.buildSignedUrl and pass it to ApiClient with a callback; the log
 * upload posts a file instead. Results reach the UI only through MutableLiveData passed in by the
 * caller, through either the callback classes in this package or the anonymous callbacks defined
 * here. Some calls only log, show a toast or record analytics. The only value these methods share
 * is CommonUtils.serverTimeOffset, which syncServerTime both sends and updates.
 */
package app.live2;

import app.util.MapUtil;

import app.util.CommonUtils;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import app.util5.FileUtils;

import app.util2.BackgroundExecutor;

import app.util2.ToastUtil;

import tracking.AnalyticsTracker;

import app.live.rtc.FeeUtils;

import app.live.util.LogUtils;

import app.model3.BrushGiftResult;

import app.model3.MicDeduction;

import app.device.DeviceInfo;

import text.StringUtils;

import analytics.Analytics;

import com.ev.live.R;

import java.io.File;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveRequests {

    /**
     * Zips the analytics log directory into the app files directory as fileName plus ".zip" and
     * uploads it only when zipping reports success; for example, fileName "crash" gives crash.zip.
     * An empty file is created first when none exists. Exceptions end the attempt without reaching
     * the caller.
     */
    public static void uploadLogs(final String fileName) {
        String zipFileName = StringUtils.appendAll(new StringBuilder().append(FileUtils.getAppFilesDir()), File.separator, fileName, ".zip");
        try {
            File zipFile = new File(zipFileName);
            if (!zipFile.exists()) {
                zipFile.createNewFile();
            }
            if (FileUtils.zipFile(AnalyticsTracker.getLogDirectory(), zipFileName)) {
                uploadLogFile(zipFile, fileName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 上传 zip 压缩文件
     *
     * @param zipFile 压缩文件
     */
    public static void uploadLogFile(final File zipFile, String fileName) {
        // Signed-out users skip the upload entirely, and the zip is left on disk.
        if (!com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // A null or empty name is sent as an empty source string rather than left out.
        params.put("source", TextUtils.isEmpty(fileName) ? "" : fileName);
        // The zip goes in the multipart field named "file". This URL is built from the base URL
        // directly, not through buildSignedUrl as the other calls here are.
        ApiClient.postFile(params, zipFile, "file", ApiClient.getBaseUrl() + "/Monitor/collect_client_native_log", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(Response okResponse) {
                try {
                    String resStr = okResponse.body().string();
                    JSONObject jsonObject = new JSONObject(resStr);
                    JSONObject res = jsonObject.getJSONObject("data");
                    LogUtils.writeLogLine("live log, response, code = " + res.optInt("code") + " msg " + res.optString("msg"));
                    // Only when DeviceInfo.debugMode is set does a LiveTask of type 0 run on the
                    // background executor to confirm the upload.
                    if (DeviceInfo.debugMode) {
                        BackgroundExecutor.getInstance().execute(new LiveTask(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(String error) {
                LogUtils.logDebug("live log, fail， " + error);
            }
        });
    }

    /**
     * 举报主播
     */
    public static void reportUser(String masterId, String userId, String reportUserId, String reportExtId, String userDesc, String roomId) {
        // userId is sent as report_user_id and reportUserId as operator_user_id, so callers must
        // keep the two in this order; reportExtId becomes source and userDesc becomes content.
        HashMap<String, String> params = MapUtil.hashMapOf("master_id", masterId, "report_user_id", userId);
        params.put("operator_user_id", reportUserId);
        params.put("source", reportExtId);
        params.put("content", userDesc);
        // live_room is sent only for a non-empty room id.
        if (!TextUtils.isEmpty(roomId)) {
            params.put("live_room", roomId);
        }
        String url = ApiClient.buildSignedUrl("/Usercenter/user_report_handle", params);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response okResponse) {
                try {
                    String res = okResponse.body().string();
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The success toast appears only for server code 0; other codes and failed
                    // requests show nothing.
                    if (data != null && data.optInt("code") == 0) {
                        ToastUtil.show(R.string.report_success);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2() {
            }
        });
    }

    /**
     * Records a gift sent to a master in a room and posts the parsed BrushGiftResult to result.
     * isSuccess is set false on a parsed response and true on a failed request, the same polarity
     * as flag in the callback classes, so observers read true as failure.
     */
    public static void sendGift(final String id, final String liveDto, String giftIdVal, final MutableLiveData<BrushGiftResult> result) {
        HashMap<String, String> params = MapUtil.hashMapOf("master_id", id, "live_room", liveDto);
        params.put("gift_id", giftIdVal);
        String url = ApiClient.buildSignedUrl("/Livegift/live_user_brush_gift_record", params);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response okResponse) {
                StringUtils.logWithValue(new StringBuilder("live send gift list success, masterid = ").append(id)
                        .append(" roomid = ").append(liveDto).append(" giftId = "), giftIdVal);
                try {
                    String resStr = okResponse.body().string();
                    JSONObject jsonObject = new JSONObject(resStr);
                    JSONObject res = jsonObject.getJSONObject("data");
                    BrushGiftResult dto = BrushGiftResult.parse(res);
                    dto.isSuccess = false;
                    result.postValue(dto);
                    // Analytics event 1 is recorded only after the result is posted, and not at
                    // all when parsing throws.
                    AnalyticsTracker.trackEvent(1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("live send gift list failed ---masterid = " + id + " roomid = " + liveDto + " giftId = " + giftIdVal);
                BrushGiftResult dto = new BrushGiftResult();
                dto.isSuccess = true;
                result.postValue(dto);
            }
        });
    }

    /**
     * msg is sent as token_uid. CheckLiveNowCallback handles the response and posts a LiveRoom
     * that carries the RTC and RTM tokens.
     */
    public static void requestAgoraToken(final MutableLiveData liveRoomLiveData, String roomId, String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("live_room", roomId);
        params.put("token_uid", msg);
        String url = ApiClient.buildSignedUrl("/Agora/get_agora_token_builder", params);
        ApiClient.getWithSimpleCallback(url, new CheckLiveNowCallback(liveRoomLiveData));
    }

    /**
     * Creates a voice-mic order and posts a MicDeduction whose stage records the outcome. Stage 3
     * means server code 0. Stage 2 covers a non-zero code (kept in code), a missing data object
     * and a failed request. isDiscount is copied from the caller onto the successful order only.
     */
    public static void createVoiceMicOrder(final String liveDto, final String id, final boolean isDiscount, final MutableLiveData<MicDeduction> result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("live_room", liveDto);
        params.put("master_id", id);
        String url = ApiClient.buildSignedUrl("/Livevoicemic/voice_mic_create_order", params);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(Response okResponse) {
                try {
                    String resStr = okResponse.body().string();
                    JSONObject jsonObject = new JSONObject(resStr);
                    JSONObject data = jsonObject.optJSONObject("data");
                    MicDeduction order;
                    if (data != null) {
                        int code = data.optInt("code");
                        if (code == 0) {
                            order = MicDeduction.fromJson(data);
                            order.stage = 3;
                            order.isDiscount = isDiscount;
                        } else {
                            order = new MicDeduction();
                            order.stage = 2;
                            order.code = code;
                        }
                    } else {
                        order = new MicDeduction();
                        order.stage = 2;
                    }
                    result.postValue(order);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2() {
                MicDeduction order = new MicDeduction();
                order.stage = 2;
                result.postValue(order);
            }
        });
    }

    /**
     * Reports a like or share in a room, with likeVal sent as button and shareVal as
     * share_channel. Nothing is posted back; the outcome is only logged, with the server code or
     * -1 when the code is absent.
     */
    public static void syncLikeShareData(final String id, final String liveDto, String likeVal, String shareVal) {
        LogUtils.writeLogLine("live room syncLikeShareData");
        HashMap<String, String> params = new HashMap<>();
        params.put("master_id", id);
        params.put("live_room", liveDto);
        params.put("button", likeVal);
        params.put("share_channel", shareVal);
        String url = ApiClient.buildSignedUrl("/Livebroadcast/live_room_likeshare_record", params);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response okResponse) {
                try {
                    String resStr = okResponse.body().string();
                    JSONObject jsonObject = new JSONObject(resStr);
                    JSONObject data = jsonObject.getJSONObject("data");
                    LogUtils.writeLogLine("live room syncLikeShareData " + (data != null ? data.optInt("code", -1) : -2));
                } catch (final Exception e) {
                    LogUtils.writeLogLine("live mute request e = " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("live room syncLikeShareData fail");
            }
        });
    }

    /**
     * Always sends a viewers value of 1 for the given scheduling id. ViewsUpdateCallback only logs
     * the result.
     */
    public static void updateViewers(final String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("scheduling_id", id);
        params.put("viewers", String.valueOf(1));
        String url = ApiClient.buildSignedUrl("/Livebroadcast/update_live_room_viewers", params);
        ApiClient.getWithSimpleCallback(url, new ViewsUpdateCallback());
    }

    /**
     * Fetches the server timestamp and updates the local time offset.
     */
    public static void syncServerTime() {
        HashMap<String, String> params = new HashMap<>();
        // The current offset and the locally computed server time are both sent, and user_id is
        // "0" for signed-out users.
        params.put("gap", String.valueOf(CommonUtils.serverTimeOffset));
        if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
            params.put("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
        } else {
            params.put("user_id", "0");
        }
        params.put("real_time", FeeUtils.currentServerTime() + "");
        // The send time is captured before the request goes out, so the callback can pass it to
        // updateServerTimeOffset together with the server timestamp.
        final long requestTime = System.currentTimeMillis();
        String url = ApiClient.buildSignedUrl("/Astrology/get_current_timestamp", params);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response okResponse) {
                try {
                    String resStr = okResponse.body().string();
                    JSONObject jsonObject = new JSONObject(resStr);
                    JSONObject res = jsonObject.optJSONObject("data");
                    // The offset changes only on code 0. Failures and other codes leave it as it
                    // was.
                    if (res != null && res.optInt("code") == 0) {
                        CommonUtils.updateServerTimeOffset(res.optLong("current_timestamp"), requestTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2() {

            }
        });
    }

    /**
     * The page is sent as pageNo. Master mode switches to the /Master path, and both paths post
     * through GiftOrderCallback.
     */
    public static void requestGiftOrders(int page, final MutableLiveData result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + page);
        String path;
        if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
            path = "/Master/Livegift/get_live_gift_order";
        } else {
            path = "/Livegift/get_live_gift_order";
        }
        final String url = ApiClient.buildSignedUrl(path, params);
        ApiClient.getWithSimpleCallback(url, new GiftOrderCallback(result));
    }

    /**
     * Uses the same pageNo parameter and posts a VoiceMicOrderPage through VoicemicOrderCallback.
     */
    public static void requestVoiceMicOrders(int page, final MutableLiveData result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + page);
        final String url = ApiClient.buildSignedUrl("/Livevoicemic/get_live_voicemic_order", params);
        ApiClient.getWithSimpleCallback(url, new VoicemicOrderCallback(result));
    }

    /**
     * userId is sent as token_uid and roomId as stamp_uid; AvailLiveListCallback posts the parsed
     * list.
     */
    public static void requestAvailLiveList(final MutableLiveData result, String userId, String roomId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token_uid", userId);
        params.put("stamp_uid", roomId);
        final String url = ApiClient.buildSignedUrl("/Livebroadcast/get_live_inprogress_list", params);
        ApiClient.getWithSimpleCallback(url, new AvailLiveListCallback(result));
    }

    /**
     * The int liveDto is sent as end_user and msg as ev_voice_order_id. Both outcomes are recorded
     * under the live_mic_end_post_exp event, and success also includes the full data JSON.
     */
    public static void hangUpVoiceMic(final int liveDto, final String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("end_user", String.valueOf(liveDto));
        params.put("ev_voice_order_id", msg);
        String url = ApiClient.buildSignedUrl("/Livevoicemic/voice_mic_hang_up", params);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response okResponse) {
                LogUtils.writeLogLine("live liveMicLog ");
                try {
                    String resStr = okResponse.body().string();
                    JSONObject jsonObject = new JSONObject(resStr);
                    JSONObject data = jsonObject.getJSONObject("data");
                    Analytics.logEvent("live_mic_end_post_exp", "success", msg, String.valueOf(liveDto), data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("live liveMicLog");
                Analytics.logEvent("live_mic_end_post_exp", "error", msg, String.valueOf(liveDto));
            }
        });
    }
}

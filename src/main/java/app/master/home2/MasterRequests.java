/*
 * Static helpers that send signed GET requests to the master endpoints and report every outcome by
 * posting a value to the caller's MutableLiveData instead of returning or throwing. Each request
 * builds a parameter map, turns it into a URL with ApiClient.buildSignedUrl and hands a callback
 * to ApiClient. That callback parses the "data" object of the JSON body. Failures are posted as
 * fresh DTOs with flag set, and postError is shared with MasterDetailCallback.
 */
package app.master.home2;

import androidx.lifecycle.MutableLiveData;

import api.model.HomePageData;
import api.model.MasterStateDto;

import app.device.DeviceInfo;
import app.live.util.LogUtils;
import app.util5.ApiClient;

import com.bumptech.glide.manager.SessionHelper;

import format.CurrencyFormatter;

import notice.NoticeDetail;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * <pre>
 *      user request
 * </pre>
 *
 */


public final class MasterRequests {
    private MasterRequests() {
    }

    // true表示失败了
    public static void postError(int code, MutableLiveData listener, String message) {
        HomePageData dto = new HomePageData();
        dto.flag = true;
        dto.message = message;
        dto.code = code;
        listener.postValue(dto);
    }


    public static void switchServiceState(final String masterId, final int source, long againOnlineTime, MutableLiveData<MasterStateDto> listener) {
        LogUtils.writeLogLine("user request data ---");
        HashMap<String, String> params = new HashMap<>();
        params.put("master_id", masterId);
        // The FCM token comes from DeviceInfo and may be empty if none was stored.
        params.put("firebase_id", DeviceInfo.getFcmToken());
        params.put("source", String.valueOf(source));
        params.put("again_online_time", String.valueOf(againOnlineTime));
        String url = ApiClient.buildSignedUrl("/Master/Astrology/master_service_button_state_switch", params);
        ApiClient.getWithCallback(url, false, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.writeLogLine("http user detail succ---");
                try {
                    JSONObject oo = new JSONObject(response.body().string()).optJSONObject("data");
                    MasterStateDto dto = MasterStateDto.parse(oo);

                    // The requested source replaces whatever consultState the parsed response
                    // held, so observers see the state that was asked for.
                    dto.consultState = source;

                    listener.postValue(dto);
                } catch (Exception e) {
                    MasterStateDto dto = new MasterStateDto();
                    dto.message = "state switch";
                    dto.flag = true;
                    listener.postValue(dto);
                }
            }

            @Override
            public void onFailure(String reason) {
                LogUtils.writeLogLine("http user detail fail");
                MasterStateDto dto = new MasterStateDto();
                dto.message = CurrencyFormatter.join("state switch, ", reason);
                dto.flag = true;
                listener.postValue(dto);

            }
        });
    }


    /**
     * The token is read before the SessionHelper.isLoggedIn() check. When that check fails, -1 is posted and no
     * request is sent.
     */
    public static void requestHomeDetails(MutableLiveData<HomePageData> listener) {
        LogUtils.writeLogLine("user request data ---");
        HashMap<String, String> params = new HashMap<>();
        params.put("firebase_id", DeviceInfo.getFcmToken());
        if (!SessionHelper.isLoggedIn()) {
            postError(-1, listener, "");
            return;
        }
        params.put("master_id", String.valueOf(SessionHelper.getMasterId()));
        String url = ApiClient.buildSignedUrl("/Master/Astrology/master_home_details", params);
        ApiClient.getWithCallback(url, false, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String jsonStr = response.body().string();
                    JSONObject oo = new JSONObject(jsonStr).optJSONObject("data");
                    // A missing "code" and a missing "data" object both end in postError with -1.
                    int code = oo.optInt("code", -1);
                    if (code == 0) {
                        HomePageData dto = HomePageData.fromJsonFull(oo.optJSONObject("master_info"));
                        // optString yields an empty string when a balance is absent.
                        dto.title = oo.optString("master_account_balance");//title为主播余额
                        dto.subtitle = oo.optString("international_balance");//subtitle为国际主播余额
                        dto.code = 0;
                        listener.postValue(dto);
                    } else {
                        postError(code, listener, "");
                    }
                } catch (Exception e) {
                    //-1  错误码
                    postError(-1, listener, "");
                }
            }

            @Override
            public void onFailure(String reason) {
                postError(-1, listener, "request detail, " + reason);
            }
        });
    }


    /**
     * Makes no login check, unlike requestHomeDetails, and uses the simpler callback whose
     * onFailure2 takes no reason. Every successful parse posts a NoticeDetail carrying the server
     * code and the caller's read flag. Details are filled only when code is 0 and reward_info is
     * present, so code 0 without reward_info posts an empty detail with code 0.
     */
    public static void requestOnlineBonus(MutableLiveData<NoticeDetail> listener, boolean read) {
        LogUtils.writeLogLine("masterOnlineBonus request data ---");
        final HashMap<String, String> params = new HashMap<>();
        params.put("master_id", "" + SessionHelper.getMasterId());
        params.put("user_id", SessionHelper.getUserId());
        String url = ApiClient.buildSignedUrl("/Master/Astrology/master_online_time_reward_info", params);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {
            @Override
            public void onFailure2() {
                NoticeDetail dto = new NoticeDetail();
                // Transport and parse failures set only flag; code and read keep their defaults.
                dto.flag = true;
                listener.postValue(dto);
            }

            @Override
            public void onSuccess(Response response) {
                LogUtils.writeLogLine("masterOnlineBonus user detail succ---");
                try {
                    String jsonStr = response.body().string();
                    JSONObject oo = new JSONObject(jsonStr).optJSONObject("data");
                    int code = oo.optInt("code", -1);
                    NoticeDetail dto = null;
                    if (code == 0) {
                        final JSONObject target = oo.optJSONObject("reward_info");
                        if (target != null) {
                            dto = new NoticeDetail();
                            dto.noticeId = target.optString("online_time");
                            target.optString("reward_bonus");
                            dto.title = target.optString("reward_image");
                            dto.content = target.optString("reward_detail");
                        }
                    }
                    if (dto == null) {
                        dto = new NoticeDetail();
                    }
                    dto.code = code;
                    dto.read = read;
                    listener.postValue(dto);
                } catch (Exception e) {
                    // Parse errors, including a missing "data" object, reuse the failure path.
                    onFailure2();
                }
            }
        });
    }


}

/*
 * A lazily created singleton that sends message-chat order requests through ApiClient and reports
 * results on the main thread through mainHandler. requestChatConnectSuccess parses the offer
 * counts, balance and an optional summary into a TransferRecord. requestUnconnectedHangUp leaves
 * the reply to a ConnectSuccessFetcher bound to this manager. The connect callback receives -1 for
 * a transport failure, -2 for a parse error or missing code, and otherwise the code the server
 * returned.
 */
package app.message.api;

import android.os.Handler;
import android.os.Looper;

import api.model.TransferRecord;
import api.model.DailyStats;

import app.live.util.LogUtils;
import app.util5.ApiClient;
import app.util.MapUtil;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.rtm.MessageActivity;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

public final class MessageManager {

    public static MessageManager instance;
    /**
     * It is bound to the main looper, so every result posted through it runs on the UI thread,
     * whatever thread ApiClient replies on.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Being synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    // 通知服务端消息会话已接通，并解析余额与汇总信息
    public final void requestChatConnectSuccess(String id, final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        LogUtils.writeLogLine("live tim, requestMessageChatConnectSuccess " + id);
        params.put("ev_call_order_id", id);
        // end_user is "1" when SessionHelper.isMasterMode() is true, otherwise "2".
        params.put("end_user", SessionHelper.isMasterMode() ? "1" : "2");
        String url = ApiClient.buildSignedUrl("/Messagechat/message_chat_connect_success", params);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    // Any parse error, including a missing "data" object, is caught below and
                    // reported to the callback as a failure with code -2.
                    JSONObject json = new JSONObject(response.body().string());
                    final TransferRecord result = new TransferRecord();
                    JSONObject jsonUser = json.optJSONObject("data");
                    // optInt gives 0 for a missing field, so an absent count becomes zero instead
                    // of failing.
                    result.status = jsonUser.optInt("active_offer_number");
                    // This static write happens before the code is checked, so MessageActivity
                    // gets the total even when the request then fails.
                    MessageActivity.addTimeStep = jsonUser.optInt("active_offer_number_all");
                    result.amount = jsonUser.optDouble("user_account_balance");
                    JSONObject jsonInfo = jsonUser.optJSONObject("summary_info");
                    if (jsonInfo != null) {
                        DailyStats dto = new DailyStats();
                        dto.name = jsonInfo.optString("user_name");
                        dto.rank = jsonInfo.optInt("user_consume_amount");
                        dto.rate = jsonInfo.optDouble("user_score_average");
                        dto.amount = jsonInfo.optDouble("user_score_average_all");
                        dto.count = jsonInfo.optInt("user_served_times");
                        // ratio copies the balance parsed above, so the summary carries it as
                        // well.
                        dto.ratio = result.amount;
                        result.detail = dto;
                    } else {
                        result.detail = null;
                    }
                    // Defaulting to -2 reports a reply without a code the same way as a parse
                    // error.
                    int code = jsonUser.optInt("code", -2);
                    if (code == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Any nonzero code from the server is passed to onFailure unchanged.
                        mainHandler.post(new FailureRunnable(callback, code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new FailureRunnable(callback, -2));
                }
            }

            @Override
            public void onFailure2() {
                LogUtils.writeLogLine("live tim, requestMessageChatConnectSuccess fail ");
                mainHandler.post(new FailureRunnable(callback, -1));
            }
        });
    }

    // 未接通时挂断
    public final void requestUnconnectedHangUp(String orderId, String endUser) {
        // end_user is sent exactly as given here, whereas the connect request derives it from
        // SessionHelper.
        HashMap<String, String> params = MapUtil.buildMap("ev_call_order_id", orderId, "end_user", endUser);
        LogUtils.writeLogLine("MessageManager" + "requestMessageChatUnconnectedHangUp====" + params.toString());
        // This method takes no callback, so the reply is handled only inside ConnectSuccessFetcher
        // and the caller gets no result.
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Messagechat/message_chat_unconnected_hang_up", params), new ConnectSuccessFetcher(this));
    }

    /**
     * onSuccess is generic: the connect request passes a TransferRecord, and
     * ConnectSuccessFetcher passes the order id String.
     */
    public abstract static class ResultCallback {
        /**
         * T is inferred where onSuccess is called, so an implementation receives it untyped and
         * must cast to what the caller passed.
         */
        public abstract <T> void onSuccess(T entity);
        public abstract void onFailure(int errorCode);
    }

}

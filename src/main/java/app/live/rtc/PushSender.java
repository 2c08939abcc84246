/*
 * Sends FCM data messages over HTTP and builds the small JSON bodies they carry. sendPushAsync
 * hands the send to the IO executor with the 120-second lifetime, and sendFcmPush, which blocks,
 * posts an envelope of to, high priority, time_to_live and data, then logs each response line. The
 * two build methods wrap a payload string under body, with a business_key naming its kind.
 */
package app.live.rtc;

import app.util2.BackgroundExecutor;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;


import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import app.live.util.LogUtils;

import org.json.JSONObject;

/**
 * 推送发送器 - 推送发送管理
 *
 * 管理推送事件的发送：
 * - sendPushAsync：异步发送推送到后台执行器
 * - sendFcmPush：发送 FCM (Firebase Cloud Messaging) 推送
 * - 构建推送数据体（私信聊天、私信直播）
 */
public final class PushSender {

    /**
     * 异步发送推送
     *
     * @param userId 推送目标（FCM token）
     * @param data   推送数据JSON
     */
    public static void sendPushAsync(String userId, JSONObject data) {
        // Note the swapped argument order: data comes first in sendFcmPush, and isAudioCallPush is
        // false here, so the message lives 120 s.
        BackgroundExecutor.ioExecutor().execute(() -> sendFcmPush(data, userId, false));
    }

    /**
     * 发送 FCM 推送
     *
     * @param data             推送数据
     * @param topic            推送目标（FCM token）
     * @param isAudioCallPush  true 时消息存活 3600s，否则 120s
     */
    public static void sendFcmPush(JSONObject data, String topic, boolean isAudioCallPush) {
        HttpURLConnection conn = null;
        OutputStreamWriter wr = null;
        BufferedReader rd = null;

        try {
            // A null payload returns before any connection is opened; the finally block then has
            // nothing to close.
            if (data == null) {
                return;
            }

            // The log line contains the target token and the full payload.
            LogUtils.writeLogLine("live push, send, fcm token = " + topic + " fcm = " + data.toString());

            // The FCM send address is a setting, the system property "ev.fcm.send".
            URL url = new URL(System.getProperty("ev.fcm.send", "https://fcm.googleapis.com/fcm/send"));
            // Wraps the connection with Firebase Performance monitoring so the request is traced.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            // A chunk length of 0 selects the default chunk size, so the body streams without a
            // Content-Length header.
            conn.setChunkedStreamingMode(0);
            conn.setRequestMethod("POST");
            // FCM's send endpoint expects the server key in this key= form.
            conn.setRequestProperty("Authorization", "key=YOUR_FCM_SERVER_KEY");
            conn.setRequestProperty("Content-Type", "application/json");

            JSONObject json = new JSONObject();
            json.put("to", topic);
            json.put("priority", "high");
            // 消息存活时间：3600s 或 120s
            json.put("time_to_live", isAudioCallPush ? 3600L : 120L);
            json.put("data", data);

            wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(json.toString());
            wr.flush();

            // getInputStream throws for HTTP error statuses, so those responses go to the catch
            // and are logged as exceptions, not read line by line.
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            int responseCode = conn.getResponseCode();
            String line;
            while ((line = rd.readLine()) != null) {
                LogUtils.writeLogLine("live call push pushFCMNotification line = " + line + " ---- response code = " + responseCode);
            }
        } catch (Exception e) {
            // Every failure, JSON or network, is only logged and the method returns normally, so
            // callers get no signal.
            LogUtils.writeLogLine("live call push, exception = " + e.getMessage() + " string = " + e.toString());
        } finally {
            // Each close is guarded separately so one failure does not skip the others; disconnect
            // then releases the connection.
            try {
                if (wr != null) wr.close();
            } catch (Exception ignored) {}
            try {
                if (rd != null) rd.close();
            } catch (Exception ignored) {}
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 构建私信聊天推送体
     */
    public static JSONObject buildChatPushBody(String chatData) {
        JSONObject fcm = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("business_key", "chat_tim");
            body.put("chat_tim_data", chatData);
            fcm.put("body", body);
        } catch (Exception ignored) {}
        return fcm;
    }

    /**
     * 构建私信直播推送体
     */
    public static JSONObject buildJaltaVikPushBody(String liveData) {
        // Same shape as buildChatPushBody: {body:{business_key:private_live,
        // private_live_data:...}}.
        JSONObject fcm = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("business_key", "private_live");
            body.put("private_live_data", liveData);
            fcm.put("body", body);
        } catch (Exception ignored) {}
        return fcm;
    }
}

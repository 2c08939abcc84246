/*
 * Handles the server reply to creating a call order. A data.code of 0 builds a Web3ConsultDto
 * carrying ev_call_order_id, parses need_unlock_info, starts a ConsultSession with both, and then
 * posts onSuccess(0) to the main thread. Any other code, or a transport failure, logs
 * call_cellular_submitnumber_fail and posts onFailure(-1) through ResultDispatcher. A body that
 * fails to read or parse is only printed, and the callback is never called.
 */
package net.melsatia;

import android.os.Bundle;

import analytics.Analytics;

import app.consult.ConsultSession;

import app.dto.DepositState;
import app.dto.NeedUnlockDto;
import app.dto.Web3ConsultDto;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import java.util.ArrayList;

import net.melsatia.ResultDispatcher.ResultCallback2;

import okhttp3.Response;

import org.json.JSONObject;

public final class CallOrderCallback implements ApiClient.ResponseCallback {

    public final ResultCallback2 callback;
    public final ResultDispatcher owner;

    public CallOrderCallback(ResultDispatcher dispatcher, ResultCallback2 callback) {
        this.owner = dispatcher;
        this.callback = callback;
    }

    /**
     * Transport failures are logged to analytics and the callback gets -1.
     */
    @Override
    public final void onFailure2() {
        // The transport-failure event carries no fail_reason, unlike the server-failure event
        // below.
        Bundle params = new Bundle();
        Analytics.logEvent(params, "call_cellular_submitnumber_fail");
        owner.postResult(callback, -1);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            String result = response.body().string();
            JSONObject data = new JSONObject(result).getJSONObject("data");
            // The order is logged from this payload before code is checked, so this happens even
            // when the server reports failure.
            LogUtils.writeLogLine("live zebra, call create order = " + data.toString());
            // A missing code defaults to -1 and is treated as a failure.
            if (data.optInt("code", -1) == 0) {
                String orderId = data.optString("ev_call_order_id");
                Web3ConsultDto dto = Web3ConsultDto.fromJson(data);
                dto.orderId = orderId;
                ArrayList<NeedUnlockDto> depositStateList = DepositState.parseList(data.optJSONArray("need_unlock_info"));
                // The consult session starts on the calling thread, before the success callback is
                // queued on the main thread.
                new ConsultSession().startConsult(depositStateList, dto);
                Runnable finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // callback may be null, and any exception it throws is swallowed
                            // inside the posted task.
                            if (callback != null) {
                                callback.onSuccess(0);
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                owner.mainHandler.post(finishRunnable);
            } else {
                Bundle params = new Bundle();
                // fail_reason records the server code, or -1 if absent, but the callback always
                // receives -1.
                params.putString("fail_reason", data.optInt("code", -1) + "");
                Analytics.logEvent(params, "call_cellular_submitnumber_fail");
                owner.postResult(callback, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

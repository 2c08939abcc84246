/*
 * Handles the reply to an evaluation submitted with a score. A data.code of 0 builds an InviteInfo
 * from data, stamps it with the given score and evaluate_id, and posts it to onSuccess on the main
 * thread. Other codes post onFailure with the server code, and a transport failure posts -1.
 */
package net.melsatia;

import app.util5.ApiClient;

import net.melsatia.ResultDispatcher.ResultCallback2;

import okhttp3.Response;

import org.json.JSONObject;

import rewards.InviteInfo;

public final class EvaluateCallback implements ApiClient.ResponseCallback {

    public final ResultCallback2 callback;
    public final ResultDispatcher owner;
    public final int score;

    public EvaluateCallback(ResultDispatcher dispatcher, ResultCallback2 callback, int score) {
        this.owner = dispatcher;
        this.callback = callback;
        this.score = score;
    }

    @Override
    public final void onFailure2() {
        owner.postResult(callback, -1);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            String result = response.body().string();
            JSONObject data = new JSONObject(result).getJSONObject("data");
            if (data.optInt("code", -1) == 0) {
                InviteInfo info = InviteInfo.fromJson(data);
                info.orderScore = score;
                info.evaluateId = data.optString("evaluate_id");
                Runnable finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) {
                                callback.onSuccess(info == null ? "ok" : info);
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                owner.mainHandler.post(finishRunnable);
            } else {
                // code is read here without a fallback. A reply with no code reaches this branch
                // through the -1 default above, and the callback then receives 0.
                owner.postResult(callback, data.optInt("code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

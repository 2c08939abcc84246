/*
 * Handles the reply to the unconnected hang-up request that MessageManager sends. It reads code
 * and ev_call_order_id from the data object and posts the outcome onto the manager's main-thread
 * handler. The only constructor sets callback to null, and both result paths check it before
 * calling.
 */
package app.message.api;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class ConnectSuccessFetcher implements ApiClient.ResponseCallback {

    public final MessageManager manager;
    public final MessageManager.ResultCallback callback;

    public ConnectSuccessFetcher(MessageManager manager) {
        this.manager = manager;
        callback = null;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject jTotal = new JSONObject(response.body().string());
            // If the data object is missing, the next line throws. The outer catch only logs it,
            // so no failure is posted.
            jTotal = jTotal.optJSONObject("data");
            final String ev_call_order_id = jTotal.optString("ev_call_order_id");
            // The code defaults to -1, so a reply without a code takes the failure path.
            int code = jTotal.optInt("code", -1);
            if (code == 0) {
                manager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) {
                                callback.onSuccess(ev_call_order_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                manager.mainHandler.post(new FailureRunnable(callback, jTotal.optInt("code", -1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure2() {
        // A transport failure is reported with -1, the same value as a missing code.
        manager.mainHandler.post(new FailureRunnable(callback, -1));
    }

}

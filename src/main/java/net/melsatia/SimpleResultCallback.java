/*
 * Handles replies that only report a status, all through the shared ResultDispatcher. A data.code
 * of 0 posts onSuccess(0) on the main thread, any other code posts onFailure with that code, and a
 * transport failure posts onFailure(-1).
 */
package net.melsatia;

import app.util5.ApiClient;

import net.melsatia.ResultDispatcher.ResultCallback2;

import okhttp3.Response;

import org.json.JSONObject;

public final class SimpleResultCallback implements ApiClient.ResponseCallback {

    public final ResultCallback2 callback;
    public final ResultDispatcher owner;

    public SimpleResultCallback(ResultDispatcher dispatcher, ResultCallback2 callback) {
        this.owner = dispatcher;
        this.callback = callback;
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
                Runnable finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) {
                                callback.onSuccess(0);
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                owner.mainHandler.post(finishRunnable);
            } else {
                // A missing code gives -1 both here and in the check above, so the callback
                // receives -1.
                owner.postResult(callback, data.optInt("code", -1));
            }
        } catch (Exception e) {
            // An unreadable body or a missing data object is only printed, and the callback is
            // never called.
            e.printStackTrace();
        }
    }
}

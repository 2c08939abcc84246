/*
 * Ignores both outcomes: a successful body is read, parsed and discarded, and any error from doing
 * so is swallowed.
 */
package app.moment.net;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class NoopResponseCallback implements ApiClient.ResponseCallback {
    public NoopResponseCallback() {
    }

    @Override // ApiClient.ResponseCallback
    public final void onFailure() {
    }

    @Override // ApiClient.ResponseCallback
    public final void onSuccess(Response rsp) {
        try {
            new JSONObject(rsp.body().string()).optJSONObject("data");
        } catch (Exception unused) {
        }
    }
}

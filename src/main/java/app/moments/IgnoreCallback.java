/*
 * Accepts both the success and failure callbacks of a request and does nothing with them.
 */
package app.moments;

import app.util5.ApiClient;

import okhttp3.Response;

public final class IgnoreCallback implements ApiClient.ResponseCallback {
    @Override
    public final void onSuccess(Response response) {
        // Nothing to do
    }

    @Override
    public final void onFailure2() {

    }
}

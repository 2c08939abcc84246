/*
 * Answers HTTP authentication challenges for one ApiRequestTask by retrying the request with Basic
 * credentials built from the task's user id and key.
 */
package astrology.net;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicAuthenticator implements Authenticator {

    public final ApiRequestTask task;

    public BasicAuthenticator(ApiRequestTask requestTask) {
        this.task = requestTask;
    }

    @Nullable
    @Override
    public final Request authenticate(@Nullable Route route, @NotNull Response response) {
        String credential = Credentials.basic(task.userId, task.apiKey);
        // If the rejected request already carried these exact credentials, returning null stops
        // OkHttp from retrying the same challenge endlessly.
        if (credential.equals(response.request().header("Authorization"))) {
            return null;
        }
        return response.request().newBuilder().header("Authorization",
                credential).build();
    }
}

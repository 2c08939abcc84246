/*
 * Copies a token refresh response's JSON into the RefreshResult given at construction: access
 * token, both expiry values, data access expiration time and graph domain. A response without JSON
 * leaves the result as it was; absent numbers become 0.
 */
package app.social;

import org.json.JSONObject;

public final class AccessTokenRefreshCallback implements GraphRequest.Callback {
    public final AccessTokenManager.RefreshResult result;

    public AccessTokenRefreshCallback(AccessTokenManager.RefreshResult result) {
        this.result = result;
    }

    @Override
    public final void onCompleted(AnalyticsTracker response) {
        JSONObject resultJSONObject = response.responseJson;
        if (resultJSONObject != null) {
            this.result.accessToken = resultJSONObject.optString("access_token");
            this.result.expiresAt = resultJSONObject.optInt("expires_at");
            this.result.expiresIn = resultJSONObject.optInt("expires_in");
            this.result.dataAccessExpirationTime = resultJSONObject.optLong("data_access_expiration_time");
            // A missing graph_domain is stored as null rather than an empty string.
            this.result.graphDomain = resultJSONObject.optString("graph_domain", (String) null);
        }
    }
}

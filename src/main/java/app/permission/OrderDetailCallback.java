/*
 * Parses a user-info response, caches the peer's profile in SessionCache and rebinds the chat rows
 * on the UI thread; a failed request is ignored.
 */
package app.permission;

import androidx.annotation.NonNull;

import com.ev.live.rtm.MessageActivity;

import audio.LogHelper;

import app.model.MasterInfo;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;


import app.util2.BackgroundExecutor;

public final class OrderDetailCallback implements ApiClient.ResponseCallback {
    public final MessageActivity activity;

    @Override
    public final void onFailure2() {
    }

    public OrderDetailCallback(@NonNull MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject status = new JSONObject(response.body().string());
            JSONObject data = status.optJSONObject("data");
            // A missing data object or any read or parse error ends in the catch below and is
            // logged, leaving the cache and list as they were.
            if (data.optInt("code", -1) == 0) {
                JSONObject userJson = data.optJSONObject("user_info");
                MasterInfo masterInfo = MasterInfo.fromJson(userJson);
                // The first profile stored for a userId is kept; later responses for that id don't
                // replace it.
                if (!SessionCache.cache.containsKey(masterInfo.userId)) {
                    SessionCache.cache.put(masterInfo.userId, masterInfo);
                }

                // The rows are bound again so they show the peer's cached profile.
                activity.runOnUiThread(() -> activity.messageAdapter.notifyDataSetChanged());
            }
        } catch (Exception e) {
            LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
        }

    }
}

/*
 * Parses a quick-reply list reply and refills the shared MainActivity.cachedItems with one
 * LabelEntry per entry, taking id as sortOrder and content as label. The cache is cleared only
 * when code is 0 and quick_reply_list is an array, so any other reply leaves the old items in
 * place. Parse errors are logged through LogHelper.
 */
package app.message.api;

import api.model.LabelEntry;

import app.live.util.LogUtils;
import app.util5.ApiClient;

import audio.LogHelper;

import com.ev.live.ui.main.MainActivity;

import okhttp3.Response;

import org.json.JSONObject;

public final class QuickReplyFetcher implements ApiClient.ResponseCallback {

    public QuickReplyFetcher() {
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject jTotal = new JSONObject(response.body().string());
            jTotal = jTotal.optJSONObject("data");
            // With no default, optInt logs 0 for a missing code, while the check below treats a
            // missing code as -1.
            LogUtils.writeLogLine("detail code = " + jTotal.optInt("code"));
            int code = jTotal.optInt("code", -1);
            if (code == 0) {
                if (jTotal.has("quick_reply_list") && jTotal.optJSONArray("quick_reply_list") != null) {
                    // The cache is cleared before the loop, so an exception partway through leaves
                    // it partly filled.
                    MainActivity.cachedItems.clear();
                    for (int i = 0; i < jTotal.optJSONArray("quick_reply_list").length(); i++) {
                        JSONObject tel = jTotal.optJSONArray("quick_reply_list").optJSONObject(i);
                        LabelEntry orm = new LabelEntry();
                        orm.sortOrder = tel.optInt("id");
                        orm.label = tel.optString("content");
                        tel.optInt("group_type");
                        MainActivity.cachedItems.add(orm);
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
        }
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("http order unfinished fail");
    }

}

/*
 * Turns a chosen share channel into a signed share link and starts the share through ShareUtils.
 * It reads activityId from the GrowWebBridge that created it and packs device, user and activity
 * parameters into Base64 JSON. That JSON is then appended, with a signature, to the page's short
 * link.
 */
package dranonor;

import android.text.TextUtils;
import android.util.Base64;

import api.model.ShareParams;

import app.device.DeviceInfo;
import app.util5.LanguageManager;

import appcontext.AppContextHolder;
import com.google.common.collect.c0_2;

import java.util.HashMap;

import org.json.JSONObject;

import share2.ShareDialog;
import share2.ShareUtils;

public final class ShareCallback implements ShareDialog.ShareResultListener {

    public final GrowWebBridge owner;
    public final String openUrl;
    public final String shareText;

    public ShareCallback(GrowWebBridge owner, String openUrl, String imageUrl, String shareText) {
        this.owner = owner;
        this.openUrl = openUrl;
        this.shareText = shareText;
    }

    @Override
    public void onShareResult(String channel, boolean success) {
        // No channel means nothing was picked, so nothing is shared; the success flag is not
        // consulted.
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        String activityId = owner.activityId;

        HashMap<String, Object> params = new HashMap<>();
        params.put("inviter_gaid", AppContextHolder.getGaid());
        params.put("utid", DeviceInfo.getUtdid());
        params.put("open_url", openUrl);
        params.put("activity_id", activityId);
        params.put("share_channel", ShareUtils.channelCode(channel));
        ShareParams.putInviterUserId(params);
        params.put("language", String.valueOf(LanguageManager.getInstance().getLanguageType()));
        params.put("source", "web_activity");
        String query = "user_id=0&is_share=1&share=" +
                Base64.encodeToString(new JSONObject(params).toString().getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);

        String sign = c0_2.m(query);

        String link = "https://links.example/share";
        // The separator follows any existing query: a link already holding '?' gets
        // "&user_id=0...", otherwise "?user_id=0...". With no openUrl, the fixed link is used
        // without parameters or signature.
        if (!TextUtils.isEmpty(openUrl)) {
            link = openUrl + (openUrl.contains("?") ? "&" : "?") + query + "&signdata=" + sign;
        }
        ShareUtils.shareAsync(6, owner.activity, owner,
                null, link, shareText, channel, "");
    }
}

/*
 * Builds and reads the payloads carried in share links. Each encode method puts inviter identity
 * (device ids, plus the session user id through putInviterUserId), a source tag and its own share
 * fields into a map. It then serialises the map as JSON and encodes that as URL-safe, unwrapped
 * Base64. decodeShare reverses the encoding but keeps only the trend id, master id and name, and
 * open URL. buildLiveShareMap fills the same kind of map but returns it without encoding.
 */
package api.model;

import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

import app.device.DeviceInfo;
import app.util5.LanguageManager;
import appcontext.AppContextHolder;
import share2.ShareUtils;

public final class ShareParams implements Serializable {
    public String trendId;
    public String masterId;
    public String masterName;
    public String openUrl;

    /**
     * Returns Base64 of a JSON object. The note2, referral_code and userName fields are added only
     * when SessionHelper.isLoggedIn() returns true. The other fields are always present.
     */
    public static String encodeReferralShare(String channelName) {
        HashMap map = new HashMap();
        map.put("inviter_gaid", AppContextHolder.getGaid());
        map.put("utid", DeviceInfo.getUtdid());
        map.put("share_channel", ShareUtils.channelCode(channelName));
        // inviter_user_id is added whether or not a user is logged in, with whatever
        // SessionHelper.getUserId returns.
        putInviterUserId(map);
        if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
            map.put("note2", com.bumptech.glide.manager.SessionHelper.getUserId());
            if (!TextUtils.isEmpty(com.bumptech.glide.manager.SessionHelper.getInviteCode())) {
                map.put("referral_code", com.bumptech.glide.manager.SessionHelper.getInviteCode());
            }
            map.put("userName", com.bumptech.glide.manager.SessionHelper.getUserName());
        }
        // Sends the numeric language type as a string, for example 2 becomes "2".
        map.put("language", String.valueOf(LanguageManager.getInstance().getLanguageType()));
        map.put("source", "refer_invite_page");
        // Flags 10 = URL_SAFE | NO_WRAP
        return Base64.encodeToString(new JSONObject(map).toString().getBytes(), 10);
    }

    /**
     * Carries no login-dependent fields. trendId is camelCase while master_id and master_name are
     * snake_case, and decodeShare reads these same keys.
     */
    public static String encodeTrendShare(String trendId, String masterId, String masterName, String channelName) {
        HashMap map = new HashMap();
        map.put("inviter_gaid", AppContextHolder.getGaid());
        map.put("utid", DeviceInfo.getUtdid());
        map.put("trendId", trendId);
        map.put("master_id", masterId);
        map.put("master_name", masterName);
        map.put("source", "home_trend");
        map.put("language", String.valueOf(LanguageManager.getInstance().getLanguageType()));
        map.put("share_channel", ShareUtils.channelCode(channelName));
        putInviterUserId(map);
        // Uses the same flag value 10 as the other encoders, so decodeShare can read the result.
        return Base64.encodeToString(new JSONObject(map).toString().getBytes(), 10);
    }

    /**
     * Returns null for null or empty input and for decoded text that is not a JSON object.
     */
    public static ShareParams decodeShare(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        // Decodes with the same URL_SAFE and NO_WRAP flags the encoders use; getBytes and new
        // String both use the platform default charset.
        String decoded = new String(Base64.decode(encoded.getBytes(), 10));
        try {
            JSONObject json = new JSONObject(decoded);
            ShareParams params = new ShareParams();
            json.optString("utid");
            params.trendId = json.optString("trendId");
            json.optString("source");
            params.masterId = json.optString("master_id");
            // Falls back from master_id to masterId, and from master_name to masterName, so either
            // spelling fills the fields; {"masterId":"42"} gives masterId "42".
            if (TextUtils.isEmpty(params.masterId)) params.masterId = json.optString("masterId");
            params.masterName = json.optString("master_name");
            if (TextUtils.isEmpty(params.masterName)) params.masterName = json.optString("masterName");
            json.optString("note2");
            json.optString("channel");
            json.optString("referral_code");
            json.optString("userName");
            json.optString("language");
            // optString gives "" when open_url is absent, so openUrl is never null for a parsed
            // payload.
            params.openUrl = json.optString("open_url");
            return params;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Unlike the other encoders, it sets share_channel to a fixed "1" instead of mapping a channel
     * name, and it sends no utid.
     */
    public static String encodeHoroscopeShare() {
        HashMap map = new HashMap();
        map.put("inviter_gaid", AppContextHolder.getGaid());
        map.put("source", "horoscope");
        map.put("share_channel", "1");
        map.put("language", String.valueOf(LanguageManager.getInstance().getLanguageType()));
        putInviterUserId(map);
        return Base64.encodeToString(new JSONObject(map).toString().getBytes(), 10);
    }

    /**
     * Returns the raw map without encoding it. invite_code is added only when SessionHelper.isLoggedIn() is true and
     * SessionHelper.isMasterMode() is false.
     */
    public static HashMap buildLiveShareMap(String liveShareId, String masterId, String masterName, String liveProductName) {
        HashMap map = new HashMap();
        map.put("inviter_gaid", AppContextHolder.getGaid());
        map.put("live_share_id", liveShareId);
        map.put("master_id", masterId);
        map.put("master_name", masterName);
        map.put("live_room", liveProductName);
        map.put("source", "live_stream");
        putInviterUserId(map);
        // Unlike the referral payload, invite_code is added without an emptiness check.
        if (com.bumptech.glide.manager.SessionHelper.isLoggedIn() && !com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
            map.put("invite_code", com.bumptech.glide.manager.SessionHelper.getInviteCode());
        }
        return map;
    }

    /**
     * Shared by every builder here; writes the current session user id under inviter_user_id,
     * replacing any earlier value for that key.
     */
    public static void putInviterUserId(HashMap map) {
        map.put("inviter_user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
    }
}

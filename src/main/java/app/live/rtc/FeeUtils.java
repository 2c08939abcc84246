/*
 * Collects static helpers for live-room fee records and the version-code token they carry, plus a
 * Gson ObjectConstructor that yields ConcurrentSkipListMap instances. encodeVersionCode builds a
 * token as URL-safe Base64 of seven underscore-joined fields, then "_" and a suffix;
 * splitVersionCode reverses this, and the extract helpers read single fields from its result.
 * buildFeeJson makes one record, mergeFeeRecord replaces or appends it in the JSON array held by
 * NativeLibrarySplits, and parseFeeList turns such an array back into RealUser objects, reading
 * age and level from the token. Smaller helpers format durations, compute server time and build a
 * directory path and visitor names.
 */
package app.live.rtc;

import app.util.CommonUtils;

import app.util2.AppUtils;
import app.util2.ToastUtil;

import android.text.TextUtils;
import android.util.Base64;

import text.StringUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.utils.InitialManager;

import appcontext.AppContextHolder;
import options.DefaultOptions;

import com.google.gson.internal.ObjectConstructor;

import app.device.DeviceInfo;

import app.live.mic.RewardList;

import app.model3.RealUser;

import java.io.File;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeeUtils implements ObjectConstructor<Object> {

    public static boolean featureEnabled;

    /**
     * 创建 ConcurrentSkipListMap
     */
    @Override
    public Object construct() {
        // Gson calls this when it needs a new map; a skip-list map keeps keys sorted and allows
        // concurrent access.
        return new ConcurrentSkipListMap<>();
    }

    public static boolean isPlusEnabled() {
        // True only for a tester (testMode 1) when DefaultOptions is enabled.
        return InitialManager.testMode == 1 && DefaultOptions.isEnabled();
    }

    /**
     * Returns true and shows a tip toast only in master mode; otherwise returns false without any
     * toast.
     */
    public static boolean isOnlookerBlocked() {
        if (!SessionHelper.isMasterMode()) {
            return false;
        }
        ToastUtil.show(R.string.live_onlooker_master_tips);
        return true;
    }

    /**
     * 格式化时长: 00:00 或 00:00:00
     */
    public static String formatDuration(long seconds) {
        long hour = 0;
        long minute = 0;
        boolean hasHour = false;
        // Zero and negative input both give 00:00.
        if (seconds <= 0) {
            return "00:00";
        }
        // Hours appear only from 3600 up: 3725 gives hour 1, remainder 125, minute 2, second 5, so
        // 01:02:05, while 125 gives 02:05.
        if (seconds >= 3600) {
            hour = seconds / 3600;
            seconds %= 3600;
            hasHour = true;
        }
        if (seconds >= 60) {
            minute = seconds / 60;
            seconds %= 60;
        }
        // Each part is zero-padded to at least two digits; hours of 100 or more keep all their
        // digits.
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        String secondStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        String ms = StringUtils.concat(minuteStr, ":", secondStr);
        return hasHour ? hourStr + ":" + minuteStr + ":" + secondStr : ms;
    }

    /**
     * 解析版本码：最后一个 "_" 之前的 Base64 部分解码后按 "_" 拆分
     */
    public static String[] splitVersionCode(String version) {
        String versionName = "";
        // Null, empty, or a string with no '_' yields null.
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        int index = version.lastIndexOf("_");
        if (index < 0) {
            return null;
        }
        // Only the text before the last '_' is decoded; the suffix after it is not part of the
        // fields.
        String base64Pre = version.substring(0, index);
        boolean error = false;
        try {
            // URL-safe decoding is tried first, matching encodeVersionCode.
            versionName = new String(Base64.decode(base64Pre.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        } catch (Exception e) {
            error = true;
        }
        // If URL-safe decoding throws or gives empty text, standard Base64 is tried, so tokens in
        // either alphabet are read.
        if (error || TextUtils.isEmpty(versionName)) {
            try {
                versionName = new String(Base64.decode(base64Pre.getBytes(), Base64.NO_WRAP));
            } catch (Exception e) {
                // ignore
            }
        }
        if (!TextUtils.isEmpty(versionName)) {
            // Per encodeVersionCode the fields are 0 user id, 1 link type, 2 extra, 3 head, 4 the
            // constant 80, 5 the app version code, 6 the constant 1.
            return versionName.split("_");
        }
        return null;
    }

    /**
     * 从版本码中解析时间戳
     */
    public static long extractTimestamp(String version) {
        long timestamp = 0L;
        String[] split = splitVersionCode(version);
        // Returns 0 when decoding fails, there are fewer than four fields, or AppUtils.isLong
        // rejects field 3, the head value.
        if (split == null || split.length <= 3 || !AppUtils.isLong(split[3])) {
            return timestamp;
        }
        return Long.valueOf(split[3]).longValue();
    }

    /**
     * 从版本码中解析第一个字段
     */
    public static String extractFirstField(String version) {
        String[] split;
        String firstField = "";
        // Gives "" for empty input or a failed decode, else field 0, the user id with its
        // underscores removed.
        if (!TextUtils.isEmpty(version) && (split = splitVersionCode(version)) != null && split.length > 0) {
            return split[0];
        }
        return firstField;
    }

    /**
     * Field 2 of the version code (the extra written by encodeVersionCode), "" when absent
     */
    public static String extractInfo(String version) {
        String[] split = splitVersionCode(version);
        return split != null && split.length > 2 ? split[2] : "";
    }

    /**
     * 构建 fee JSON
     */
    public static JSONObject buildFeeJson(String userId, double price, String userName, int tarotGift, int vidicGift, int duration, long id, int plus, String versionCode) {
        // Names over 15 characters are cut to their first 14, so a 20-character name becomes 14
        // long while a 15-character name is kept whole.
        if (userName != null && userName.length() > 15) {
            userName = userName.substring(0, 14);
        }
        // Null or empty names become "user".
        if (TextUtils.isEmpty(userName)) {
            userName = "user";
        }
        // Semicolons are removed after truncation, so the stored name can end up shorter than 14
        // characters.
        String encodedName = userName.replace(";", "");
        JSONObject json = new JSONObject();
        try {
            json.put("fee_user_id", userId);
            json.put("fee_user_name", encodedName);
            json.put("fee_price", price);
            json.put("fee_tarot", tarotGift);
            json.put("fee_vidic", vidicGift);
            json.put("fee_link_duration", duration);
            json.put("fee_head_num", id);
            json.put("fee_plus", plus);
            json.put("version_code", versionCode);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 合并 fee 记录：替换同一用户的已有记录，否则追加
     */
    public static String mergeFeeRecord(JSONObject feeJson) {
        boolean merged = false;
        String result;
        JSONArray array;
        try {
            // Reads the current array from the source field of the NativeLibrarySplits singleton;
            // a source that is not a JSON array string goes to the catch.
            array = new JSONArray((String) NativeLibrarySplits.getInstance().source);
            for (int i = 0; i < array.length(); i++) {
                JSONObject configObj = array.getJSONObject(i);
                if (feeJson != null && configObj != null) {
                    String userId = feeJson.optString("fee_user_id");
                    String userId2 = configObj.optString("fee_user_id");
                    // Records match by a non-empty fee_user_id; the old entry is removed and the
                    // new one appended, so an updated user moves to the end.
                    if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, userId2)) {
                        array.remove(i);
                        array.put(feeJson);
                        merged = true;
                        // Stops at the first match, so only one existing record per call is
                        // replaced.
                        break;
                    }
                }
            }
            result = array.toString();
        } catch (Exception e) {
            // On failure the previous content is dropped and the result becomes an array holding
            // just the new record.
            array = new JSONArray();
            result = "";
        }
        // Unmatched records are appended: merging user b into [a] gives [a, b].
        if (!merged) {
            array.put(feeJson);
            result = array.toString();
        }
        return result;
    }

    /**
     * Parse fee list JSON and hand each user to the reward list or list manager
     */
    public static void parseFeeList(String feeArrayJson, RewardList rewardList, NativeLibrarySplits listManager) {
        // Empty input does nothing; a parse error ends the loop at the failing element, keeping
        // users already handed on.
        if (!TextUtils.isEmpty(feeArrayJson)) {
            try {
                JSONArray array = new JSONArray(feeArrayJson);
                for (int i = 0; i < array.length(); i++) {
                    RealUser user = new RealUser();
                    JSONObject userObj = array.getJSONObject(i);
                    user.id = userObj.optString("fee_user_id");
                    // The price is read back as a string although buildFeeJson stores it as a
                    // number.
                    user.giftSendRupee = userObj.optString("fee_price");
                    user.name = userObj.optString("fee_user_name");
                    int hasTarot = userObj.optInt("fee_tarot");
                    user.hasTarotGift = hasTarot > 0;
                    int hasVedic = userObj.optInt("fee_vidic");
                    user.hasVedicGift = hasVedic > 0;
                    user.micDuration = userObj.optInt("fee_link_duration");
                    user.createTime = userObj.optInt("fee_head_num");
                    user.sortWeight = userObj.optInt("fee_plus");
                    user.tokenId = userObj.optString("version_code");
                    if (!TextUtils.isEmpty(user.tokenId)) {
                        // Age is taken from token field 5, or field 4 when there is no field 5,
                        // keeping its last three digits: 41234 gives 234.
                        user.age = parseTrailingInt(extractField5(user.tokenId));
                        int levelInt = 1;
                        String[] split = splitVersionCode(user.tokenId);
                        // Level is token field 6, which encodeVersionCode writes as 1; it also
                        // defaults to 1 when missing or not numeric.
                        String levelStr = (split == null || split.length <= 6) ? "1" : split[6];
                        try {
                            levelInt = Integer.parseInt(levelStr);
                        } catch (Exception e) {
                            // ignore, default 1
                        }
                        user.level = levelInt;
                    }
                    // A reward list takes precedence; the list manager is used only when there is
                    // no reward list, and with neither the user is not handed anywhere.
                    if (rewardList != null) {
                        rewardList.mergeReward(user);
                        rewardList.handleRewardUpdate(user);
                    } else if (listManager != null) {
                        listManager.updateItem(user);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Get the app data directory path for guruji
     */
    public static String getGuruDir() {
        // Gives the external files directory, a separator and guruji/, with a trailing slash.
        return StringUtils.appendAndBuild(new StringBuilder().append(AppContextHolder.context.getExternalFilesDir(null)), File.separator, "guruji/");
    }

    /**
     * Get current server time
     */
    public static long currentServerTime() {
        // serverTimeOffset is added to local epoch milliseconds, so the result is in milliseconds.
        return System.currentTimeMillis() + CommonUtils.serverTimeOffset;
    }

    /**
     * Encode version code: Base64 of the "_"-joined fields plus "_" and the suffix
     */
    public static String encodeVersionCode(String userId, String base64Pre, int linkType, String extra, long head) {
        String safeUserId = userId == null ? "" : userId;
        // Ids over 15 characters are cut to 14 as in buildFeeJson; underscores are then removed so
        // the id cannot split into extra fields.
        if (safeUserId.length() > 15) {
            safeUserId = safeUserId.substring(0, 14);
        }
        String normalized = safeUserId.replace("_", "");
        // The extra must not contain '_', or every later field index shifts; a null extra is
        // written as the text null.
        String versionName = normalized
                + "_" + linkType
                + "_" + extra
                + "_" + head
                + "_" + 80
                + "_" + DeviceInfo.getVersionCode()
                + "_" + 1;
        // URL-safe Base64 can itself contain '_', which is why readers split at the last '_';
        // base64Pre therefore must contain no '_'.
        String encoded = Base64.encodeToString(versionName.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        return encoded + "_" + base64Pre;
    }

    /**
     * Get last underscore suffix of a string
     */
    public static String lastSegment(String version) {
        // Returns the text after the last '_', or the whole string when there is none, since
        // lastIndexOf gives -1.
        return !TextUtils.isEmpty(version) ? version.substring(version.lastIndexOf("_") + 1) : "";
    }

    /**
     * Extract field 5 of the version code, falling back to field 4, else "0"
     */
    public static String extractField5(String version) {
        String[] split = splitVersionCode(version);
        // Tokens with only five fields fall back to field 4, and fewer than five give "0".
        if (split != null && split.length > 5) {
            return split[5];
        }
        String[] split2 = splitVersionCode(version);
        return (split2 == null || split2.length <= 4) ? "0" : split2[4];
    }

    /**
     * Parse the last 3 chars of a string as int, 0 on failure
     */
    public static int parseTrailingInt(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return 0;
        }
        try {
            // Only the last three characters are parsed: "12345" gives 345, "7" gives 7, and any
            // non-digit gives 0.
            String trailing = dateStr.length() > 3 ? dateStr.substring(dateStr.length() - 3) : dateStr;
            return Integer.parseInt(trailing);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Generate a random visitor name
     */
    public static String generateVisitorName() {
        // Appends a number from 0 to 9999, such as Visitor42; names can repeat.
        return new StringBuilder("Visitor").append((int) (Math.random() * 10000.0d)).toString();
    }
}

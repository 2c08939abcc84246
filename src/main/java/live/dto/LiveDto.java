/*
 * Turns one live-session JSON object into a LiveDto. It reads top-level fields, a nested
 * master_info object for the host and a nested share_channel_info object for sharing. fromJson
 * never returns null: with null input it returns an object whose fields keep their defaults (null
 * strings, zeroes, pageNum 1). Missing keys become empty strings or zero through the opt readers,
 * and equals compares a fixed subset of the fields.
 */
package live.dto;

import android.text.TextUtils;

import api.model.BaseDto;

import com.bumptech.glide.manager.SessionHelper;

import app.live.util.LogUtils;

import org.json.JSONObject;

public final class LiveDto extends BaseDto {
    public String masterName;
    public String masterId;
    public String liveId;
    public String liveRoom;
    public String roomNotice;
    /**
     * Derived in fromJson from masterId through LogUtils.getAvatarUrl, not read from the JSON.
     */
    public String masterAvatar;
    public int viewerCount;
    public String accountBalance;
    public int isTest;
    public int reportConsultState;
    public String guideGif;
    public String bgImageName;
    /**
     * Formatted text of startTime, or of realBeginTime when that text is empty; only fromJson
     * fills it.
     */
    public String displayTime;
    public boolean isEnabled;
    public long realBeginTime;
    public long startTime;
    public long endTime;
    public int liveType;
    public String videoUrl;
    public int liveState;

    public int extraCount;
    public int workshopState;
    public String skill;
    public String minorityLanguageName;
    public String scoreAverage;

    /**
     * Starts at 1 and is not touched by fromJson.
     */
    public int pageNum = 1;

    public String adPicture;
    public String backgroundImage;
    public String sharePageUrl;
    public String shareContent;
    public String shareImageUrl;
    public String liveShareId;

    public static LiveDto fromJson(final JSONObject jsonObject) {
        final LiveDto liveDto = new LiveDto();
        if (jsonObject != null) {
            // optString and optLong give an empty string or 0 for a missing key, so fields read at
            // this level never stay null once a non-null object is parsed.
            liveDto.liveId = jsonObject.optString("id");
            liveDto.liveRoom = jsonObject.optString("live_room");
            liveDto.adPicture = jsonObject.optString("ad_picture");
            liveDto.backgroundImage = jsonObject.optString("background_image");
            liveDto.roomNotice = jsonObject.optString("room_notice");
            liveDto.realBeginTime = jsonObject.optLong("real_begin_time");
            liveDto.startTime = jsonObject.optLong("start_time");
            liveDto.endTime = jsonObject.optLong("end_time");
            liveDto.liveState = jsonObject.optInt("live_state");
            liveDto.accountBalance = jsonObject.optString("user_account_balance");
            liveDto.isTest = jsonObject.optInt("is_test");
            liveDto.guideGif = jsonObject.optString("guide_gif");
            liveDto.liveType = jsonObject.optInt("live_type");
            jsonObject.optString("square_dynamic");
            jsonObject.optString("square_picture");
            jsonObject.optString("voice_mic_charge");
            jsonObject.optString("voice_mic_history_charge");
            jsonObject.optInt("voice_mic_time");
            jsonObject.optInt("voice_mic_ing");
            liveDto.viewerCount = jsonObject.optInt("viewers");
            jsonObject.optInt("activity_Christmas");
            liveDto.workshopState = jsonObject.optInt("is_workshop");
            liveDto.minorityLanguageName = jsonObject.optString("minority_language_name");
            liveDto.bgImageName = jsonObject.optString("bg_img_name");
            // Set from the top level first; a share_channel_info object read further down
            // overwrites it, so the nested value wins.
            liveDto.sharePageUrl = jsonObject.optString("share_page_url");
            liveDto.videoUrl = jsonObject.optString("video_url");
            final JSONObject masterInfo = jsonObject.optJSONObject("master_info");
            // Without master_info, the master fields including masterAvatar stay null and
            // reportConsultState stays 0.
            if (masterInfo != null) {
                liveDto.masterId = masterInfo.optString("id");
                liveDto.masterName = masterInfo.optString("name");
                liveDto.masterAvatar = LogUtils.getAvatarUrl(liveDto.masterId);
                liveDto.skill = masterInfo.optString("skill");
                liveDto.scoreAverage = masterInfo.optString("score_average");
                masterInfo.optInt("major");
                liveDto.reportConsultState = masterInfo.optInt("report_consult_state");
            }
            // Fall back to the real begin time when the start time gives no text
            if (TextUtils.isEmpty(liveDto.displayTime = SessionHelper.formatDate(liveDto.startTime, false))) {
                liveDto.displayTime = SessionHelper.formatDate(liveDto.realBeginTime, false);
            }
            final JSONObject shareInfo = jsonObject.optJSONObject("share_channel_info");
            if (shareInfo != null) {
                liveDto.shareContent = shareInfo.optString("share_content");
                liveDto.shareImageUrl = shareInfo.optString("share_image_url");
                liveDto.sharePageUrl = shareInfo.optString("share_page_url");
                liveDto.liveShareId = shareInfo.optString("live_share_id");
            }
        }
        return liveDto;
    }

    /**
     * Each string clause passes when this side's value is null or empty, so the match is
     * one-sided. An empty liveId here against "7" there passes, while the same pair swapped fails
     * because "7" does not equal an empty or null id. Of the numbers, only startTime, endTime,
     * liveState and liveType must be equal; viewerCount, realBeginTime and the master fields are
     * not compared.
     */
    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof LiveDto)) {
            return false;
        }
        final LiveDto liveDto = (LiveDto) o;
        return (TextUtils.isEmpty(this.liveId) || this.liveId.equals(liveDto.liveId)) && (TextUtils.isEmpty(this.liveRoom) || this.liveRoom.equals(liveDto.liveRoom)) && (TextUtils.isEmpty(this.adPicture) || this.adPicture.equals(liveDto.adPicture)) && (TextUtils.isEmpty(this.backgroundImage) || this.backgroundImage.equals(liveDto.backgroundImage)) && (TextUtils.isEmpty(this.roomNotice) || this.roomNotice.equals(liveDto.roomNotice)) && this.startTime == liveDto.startTime && this.endTime == liveDto.endTime && this.liveState == liveDto.liveState && (TextUtils.isEmpty(this.accountBalance) || this.accountBalance.equals(liveDto.accountBalance)) && (TextUtils.isEmpty(this.guideGif) || this.guideGif.equals(liveDto.guideGif)) && this.liveType == liveDto.liveType;
    }

    @Override
    public final String toString() {
        // Shows only masterName, so two sessions of the same host print alike.
        return "LiveDto{master_name='" + this.masterName + '\'' + '}';
    }
}

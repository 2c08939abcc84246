/*
 * Holds what the client knows about one live room: host, schedule, voice consultation pricing,
 * sharing text, recharge options and realtime tokens. fromJson copies flat keys first, then
 * overlays nested objects for tokens, host profile, special offers and sharing; a null object
 * yields a room holding only defaults. equals compares identity, schedule, host, token uid and
 * voice pricing fields, and hashCode uses a subset of them, so rooms that differ only in other
 * fields such as rtcToken or share text are equal.
 */
package app.model3;

import api.model.MasterProfile;
import api.model.RechargeOption;
import app.live.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间DTO
 */
public final class LiveRoom implements Serializable {

    public String roomId; //直播间ID
    /**
     * Set from the top-level master_id, then replaced by master_info.id when that object is
     * present.
     */
    public String masterId; //直播间所属占星师ID
    public String masterName; //直播间所属占星师名字
    /**
     * Read only from master_info; stays 0 when that object is absent.
     */
    public int masterUserId; //直播间所属占星师user_id
    /**
     * Not read from the response: built from masterId by LogUtils.buildMasterImageUrl, and null
     * without master_info.
     */
    public String masterHash; //直播间所属占星师头像url
    public String liveRoom; //房间号
    public String adPicture; //首页广告图url
    public long startTime; //开始时间
    public long endTime; //结束时间
    public int liveType; //直播间类型
    public int status; //直播间状态
    public long createTime; //创建时间
    public String backgroundImage; //直播间背景图
    public String roomNotice; //直播间公告
    public int rtcTokenUid; //rtc token用户uid
    /**
     * Parsed as a string, while rtcTokenUid is parsed as an int from its own token object's
     * token_uid key.
     */
    public String rtmTokenUid; //rtm token用户平台uid
    public String skill; //技能描述
    public int liveState; //直播间状态，默认 0
    /**
     * maxViewers, isSpecial, isLive and pendingTime are not set by fromJson but take part in
     * equals.
     */
    public int maxViewers; //直播间最大观众数，默认 0
    public boolean isSpecial; //是否是特殊直播间
    public int isFollowMaster; //是否关注了该主播
    public long realBeginTime; //真实开启时间
    public boolean isLive; //是否在直播，默认false
    public int viewers; //默认 0
    public int pendingTime; //剩余等待时间

    public String voiceMicCharge; //语音咨询邀请时的扣费价格
    public int voiceMicTime; //最小计费时长，单位分钟
    public String voiceMicRupeeCharge; //语音咨询新价格，INR货币，单位分钟
    public int voiceMicDebugTime; //前端展示用语音咨询时间
    public int voiceMicGraceTime; //软管时长，单位秒
    public String voiceMicHistoryCharge; //语音咨询老客户折扣价格，单位分钟
    public String liveGuideUrl; //直播间指引页面url
    public String activityPopupMsg; //主播活动弹窗文案
    public String rankingListMsg; //礼物榜展示文案
    public String shareContent; //需要分享的文案
    public String shareImageUrl; //需要分享的图片链接
    public String sharePageUrl; //需要分享的直播链接
    public String liveShareId; //分享点击后需要请求的接口值
    public int specialOffer; //主播营销活动（表示有券可主播领券）：1：直播间/私信等页面提示结缘券赠送 0：无结缘券赠送
    public int isWorkshop; //是否是工作坊，0=不是，1=是
    public int limitMoneyTime; //直播间余额限制时间，单位分钟，不大于0时取传入的默认值
    public int showSpecialCharge; //是否调用直播间余额限制接口，0=不调用、1=调用

    public int isRechargePendant; //充值挂件是否显示 1 显示，0 不显示
    public String rechargePendantUrl; //挂件跳转地址
    /**
     * Non-null from construction; fromJson appends one RechargeOption per recharge_set_meal entry.
     */
    public ArrayList rechargeSetMeals = new ArrayList<>(); //支付选项

    public int isForbidUser; //禁言信息状态：1：该用户被该主播单点禁言 2：此用户被该主播全场禁言
    public int isSupportSubscribe; //是否支持主播订阅，1支持，0不支持
    /**
     * Not set by fromJson but compared in equals.
     */
    public boolean isPrivate; //是否允许发起私信

    public int isSubscribeMaster; //进房时，0表示未关注/订阅，1表示已关注/订阅
    public int isConsumeTop; //本场直播间内有无排行榜，1=展示文案，0=不展示
    public int isHaveTopList; //是否有排行榜，1=有，0=没有
    public int judgmentMode; //判断依据：1：按收入 2：按开播时长
    /**
     * Null unless a master or user rtc token object is present.
     */
    public String rtcToken; //realTime communication token
    public String rtmToken; //realTime messaging token
    public int reportConsultState; //付费报游咨询开关，1显示，0隐藏，默认隐藏
    public String showReportConsultDiscount; //付费报游咨询展示文案，空值为不展示
    public int jumpQueueState; //vvip插队功能开启，1开启，0关闭
    public int lookFaceState; //想看脸功能开关，1=开启想看脸功能，0=关闭想看脸功能
    public int priorityState;
    public boolean isCategoryMatch; //是否开启聊天记录分类
    /**
     * collectClientLog, abnormalReturn, code and requestFailed are not read by fromJson, so
     * parsing leaves them 0 or false.
     */
    public int collectClientLog; //是否上传客户端日志，1上传
    public int abnormalReturn; //是否异常退出后返回直播间，1是
    public int code; //接口返回码
    public boolean requestFailed; //请求是否失败
    public String giftGifUrl; //animated gift button icon url, empty for the static icon

    /**
     * limitMoneyTimeDefault replaces a missing, zero or negative limit_money_time. Fields taken
     * from nested objects stay null or 0 when their object is absent.
     */
    public static LiveRoom fromJson(JSONObject obj, int limitMoneyTimeDefault) {
        LiveRoom dto = new LiveRoom();
        if (obj != null) {
            // optString gives an empty string for a missing key, so top-level string fields are
            // empty rather than null after parsing.
            dto.roomId = obj.optString("id");
            dto.masterId = obj.optString("master_id");
            dto.liveRoom = obj.optString("live_room");
            dto.adPicture = obj.optString("ad_picture");
            // startTime, endTime, createTime and realBeginTime are read with optLong and are 0
            // when missing.
            dto.startTime = obj.optLong("start_time");
            dto.endTime = obj.optLong("end_time");
            dto.liveType = obj.optInt("live_type");

            dto.liveState = obj.optInt("live_state");
            dto.viewers = obj.optInt("viewers");
            dto.status = obj.optInt("status");

            dto.createTime = obj.optLong("create_time");
            dto.backgroundImage = obj.optString("background_image");
            dto.roomNotice = obj.optString("room_notice");
            dto.skill = obj.optString("skill");

            dto.realBeginTime = obj.optLong("real_begin_time");
            dto.voiceMicCharge = obj.optString("voice_mic_charge");
            // voiceMicTime and the other int keys give 0 when missing.
            dto.voiceMicTime = obj.optInt("voice_mic_time");
            dto.voiceMicRupeeCharge = obj.optString("voice_mic_rupee_charge");
            dto.voiceMicDebugTime = obj.optInt("voice_mic_debug_time");
            dto.voiceMicGraceTime = obj.optInt("voice_mic_grace_time");
            dto.voiceMicHistoryCharge = obj.optString("voice_mic_history_charge");
            dto.liveGuideUrl = obj.optString("live_guide_url");
            // An absent key gives an empty string, which the field comment treats as the static
            // icon.
            dto.giftGifUrl = obj.optString("gift_gif_url");
            dto.activityPopupMsg = obj.optString("activity_popup_msg");

            dto.rankingListMsg = obj.optString("ranking_list_msg");
            dto.specialOffer = obj.optInt("special_offer");
            dto.isWorkshop = obj.optInt("is_workshop");
            // -1 marks an absent key so it falls into the same branch as 0: absent gives the
            // default, 5 stays 5, and -3 gives the default.
            dto.limitMoneyTime = obj.optInt("limit_money_time", -1);
            if (dto.limitMoneyTime <= 0) {
                dto.limitMoneyTime = limitMoneyTimeDefault;
            }
            dto.showSpecialCharge = obj.optInt("show_special_charge");

            // Host token info wins; user token info is used only when master_rtc_token_info is
            // absent or not an object.
            JSONObject rtcTokenInfo = obj.optJSONObject("master_rtc_token_info");
            if (rtcTokenInfo == null) {
                rtcTokenInfo = obj.optJSONObject("user_rtc_token_info");
            }
            if (rtcTokenInfo != null) {
                dto.rtcToken = rtcTokenInfo.optString("token");
                dto.rtcTokenUid = rtcTokenInfo.optInt("token_uid");
            }
            // Same precedence as the rtc token: host first, then user.
            JSONObject rtmTokenInfo = obj.optJSONObject("master_rtm_token_info");
            if (rtmTokenInfo == null) {
                rtmTokenInfo = obj.optJSONObject("user_rtm_token_info");
            }
            if (rtmTokenInfo != null) {
                dto.rtmToken = rtmTokenInfo.optString("token");
                dto.rtmTokenUid = rtmTokenInfo.optString("token_uid");
            }
            JSONObject masterInfo = obj.optJSONObject("master_info");
            if (masterInfo != null) {
                // Overrides the top-level master_id, so the image URL below follows the nested id.
                dto.masterId = masterInfo.optString("id");
                dto.masterUserId = masterInfo.optInt("master_user_id");
                dto.masterName = masterInfo.optString("name");
                // Built from the id just read, not from any image key in the response.
                dto.masterHash = LogUtils.buildMasterImageUrl(dto.masterId);
                dto.isFollowMaster = masterInfo.optInt("is_follow_master");
                dto.isForbidUser = masterInfo.optInt("is_forbid_user"); //禁言状态
                dto.isSupportSubscribe = masterInfo.optInt("is_support_subcribe");
                dto.jumpQueueState = masterInfo.optInt("jump_queue_state");
                dto.lookFaceState = masterInfo.optInt("look_face_state");
                dto.isSubscribeMaster = masterInfo.optInt("is_subcribe_master");
                dto.isConsumeTop = masterInfo.optInt("is_consume_top");
                dto.isHaveTopList = masterInfo.optInt("is_have_top_list");
                dto.reportConsultState = masterInfo.optInt("report_consult_state");
                dto.showReportConsultDiscount = masterInfo.optString("show_report_consult_discount");
                // Decided by MasterProfile.isServiceSetValid on the category_id string, which is
                // empty when the key is absent.
                dto.isCategoryMatch = MasterProfile.isServiceSetValid(masterInfo.optString("category_id"));
            }
            // Recharge pendant fields and options are filled only when special_offer_info is an
            // object.
            JSONObject info = obj.optJSONObject("special_offer_info");
            if (info != null) {
                dto.isRechargePendant = info.optInt("is_recharge_pendant");
                dto.rechargePendantUrl = info.optString("recharge_pendant_url");
                JSONArray rechargeSetMeal = info.optJSONArray("recharge_set_meal");
                // A missing or non-array recharge_set_meal leaves the list as it was.
                if (rechargeSetMeal != null) {
                    for (int i = 0; i < rechargeSetMeal.length(); i++) {
                        // A non-object array entry is passed to RechargeOption.fromJson as null.
                        RechargeOption rechargeOption = RechargeOption.fromJson(rechargeSetMeal.optJSONObject(i));
                        dto.rechargeSetMeals.add(rechargeOption);
                    }
                }
            }
            // Sharing fields stay null when share_channel_info is absent.
            JSONObject shareChannelInfo = obj.optJSONObject("share_channel_info");
            if (shareChannelInfo != null) {
                dto.shareContent = shareChannelInfo.optString("share_content");
                dto.shareImageUrl = shareChannelInfo.optString("share_image_url");
                dto.sharePageUrl = shareChannelInfo.optString("share_page_url");
                dto.liveShareId = shareChannelInfo.optString("live_share_id");
            }
        }

        return dto;
    }

    /**
     * Ignores among others roomNotice, rtcToken, voiceMicDebugTime, the share fields and
     * rechargeSetMeals; rtmToken and both token uids do count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveRoom)) return false;
        LiveRoom liveRoom1 = (LiveRoom) o;
        return startTime == liveRoom1.startTime &&
                endTime == liveRoom1.endTime &&
                liveType == liveRoom1.liveType &&
                status == liveRoom1.status &&
                createTime == liveRoom1.createTime &&
                rtcTokenUid == liveRoom1.rtcTokenUid &&
                liveState == liveRoom1.liveState &&
                maxViewers == liveRoom1.maxViewers &&
                isSpecial == liveRoom1.isSpecial &&
                isFollowMaster == liveRoom1.isFollowMaster &&
                realBeginTime == liveRoom1.realBeginTime &&
                viewers == liveRoom1.viewers &&
                voiceMicTime == liveRoom1.voiceMicTime &&
                pendingTime == liveRoom1.pendingTime &&
                Objects.equals(roomId, liveRoom1.roomId) &&
                Objects.equals(masterId, liveRoom1.masterId) &&
                Objects.equals(masterName, liveRoom1.masterName) &&
                Objects.equals(masterHash, liveRoom1.masterHash) &&
                Objects.equals(liveRoom, liveRoom1.liveRoom) &&
                Objects.equals(adPicture, liveRoom1.adPicture) &&
                Objects.equals(backgroundImage, liveRoom1.backgroundImage) &&
                Objects.equals(rtmTokenUid, liveRoom1.rtmTokenUid) &&
                Objects.equals(rtmToken, liveRoom1.rtmToken) &&
                Objects.equals(skill, liveRoom1.skill) &&
                Objects.equals(voiceMicCharge, liveRoom1.voiceMicCharge) &&
                Objects.equals(voiceMicRupeeCharge, liveRoom1.voiceMicRupeeCharge) &&
                Objects.equals(voiceMicHistoryCharge, liveRoom1.voiceMicHistoryCharge) &&
                isLive == liveRoom1.isLive &&
                isPrivate == liveRoom1.isPrivate;
    }

    /**
     * Every field hashed here is also compared by equals, so rooms that are equal always hash
     * alike; the literals 0 and false add fixed terms only.
     */
    @Override
    public int hashCode() {
        return Objects.hash(roomId, masterId, masterName, masterHash, liveRoom, adPicture, startTime, endTime, liveType, status, createTime, backgroundImage,
                rtcTokenUid, rtmTokenUid, skill, liveState, maxViewers, isSpecial, isFollowMaster, 0, realBeginTime, false,
                voiceMicCharge, voiceMicRupeeCharge, voiceMicTime, pendingTime);
    }

    @Override
    public String toString() {
        // Shows only the id, host name, host id and host user id, followed by a newline.
        return "LiveRoomDto{" +
                "id='" + roomId + '\'' +
                ", master_name='" + masterName + '\'' +
                ", master_id='" + masterId + '\'' +
                ", master_user_id='" + masterUserId + '\'' +
                '}' + "\n";
    }

}

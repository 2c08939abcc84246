/*
 * Represents one voice consultation order in an order list. fromJson reads amounts, status, refund
 * and evaluation flags from the top level, then the optional evaluation, user_info, master_info
 * and order_promotion_info parts; avatar URLs are built from ids through LogUtils. A null object
 * yields an order holding only Java defaults.
 */
package app.model3;

import android.text.TextUtils;

import api.model.BaseDto;
import api.model.PromotionInfo;
import api.model.Review;
import app.live.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音通话订单dto
 */
public final class VoiceMicOrder extends BaseDto {
    public String userId;
    public String masterId;
    public String masterUserId;
    public String evVoiceOrderId; // 订单编号
    public long createTime; // 订单创建时间
    public String realname; // 用户姓名
    public String nickname; // 用户昵称
    public String masterName; // 主播昵称
    public String masterHash; // 主播头像url
    public String userIdHash; // 用户头像url
    public int country;
    public int status; // 订单状态
    public int orderTotalAmount;
    public int voiceMicTime; // 订单时长
    public String orderConsumeRefund;
    public String orderStatusTitle;
    public Review evaluation; // 评价实体,nullable
    public int lineState; //占星师在线状态:1在线，0离线
    public int isBlockUser; //是否禁言3种类型：0=可聊天，1=该用户被所有主播封禁，2 =此用户被该主播全场禁言
    public int evaluationType; //语音咨询是否可以进行插入评价操作：0不能评价，1可以评价
    public double realConsumeAmount;
    public int refundStatus; //订单退款状态，0正常订单，1退款货币未到账，2退款货币已成功到账
    public boolean isTimeout; //是否过期评价操作，true：是
    /**
     * Null unless order_promotion_info is a non-empty array.
     */
    public ArrayList promotions;

    public static VoiceMicOrder fromJson(JSONObject o) {
        VoiceMicOrder dto = new VoiceMicOrder();
        if (o != null) {
            o.optString("id");
            dto.evVoiceOrderId = o.optString("ev_voice_order_id");
            String liveRoom = o.optString("live_room");
            // Numeric keys read with optInt give 0 when missing.
            dto.orderTotalAmount = o.optInt("order_total_amount");
            dto.country = o.optInt("country");
            dto.status = o.optInt("status");
            dto.refundStatus = o.optInt("refund_status");
            dto.createTime = o.optLong("create_time");
            dto.orderStatusTitle = o.optString("order_status_title");
            dto.voiceMicTime = o.optInt("voice_mic_time");
            dto.orderConsumeRefund = o.optString("order_consume_refund");
            // A missing real_consume_amount gives NaN from optDouble, not 0.
            dto.realConsumeAmount = o.optDouble("real_consume_amount");
            dto.isBlockUser = o.optInt("is_block_user");
            // Read from order_evaluation_type, not from a key of the same name.
            dto.evaluationType = o.optInt("order_evaluation_type");
            // Only the value 1 gives true; a missing key or any other number gives false.
            dto.isTimeout = (1 == o.optInt("timeout")) ? true : false;

            JSONObject evaluationInfo = o.optJSONObject("evaluation_info");
            if (evaluationInfo != null) {
                // evaluation stays null without evaluation_info.
                dto.evaluation = Review.fromJson(evaluationInfo);
            }
            JSONObject userInfo = o.optJSONObject("user_info");
            if (userInfo != null) {
                dto.userId = userInfo.optString("id");
                dto.realname = userInfo.optString("realname");
                dto.nickname = userInfo.optString("nickname");
                // An empty or missing nickname falls back to realname, which may itself be empty.
                if (TextUtils.isEmpty(dto.nickname)) {
                    dto.nickname = dto.realname;
                }
                // Derived from the user id just read, not from an image key.
                dto.userIdHash = LogUtils.buildUserHeadUrl(dto.userId);
            }
            JSONObject masterInfo = o.optJSONObject("master_info");
            if (masterInfo != null) {
                dto.masterId = masterInfo.optString("id");
                dto.masterName = masterInfo.optString("name");
                dto.masterHash = LogUtils.buildMasterImageUrl(dto.masterId);
                // Kept as a string here, unlike LiveRoom, which reads master_user_id as an int.
                dto.masterUserId = masterInfo.optString("master_user_id");
                dto.lineState = masterInfo.optInt("line_state");
            }
            JSONArray promotionInfo = o.optJSONArray("order_promotion_info");
            if (promotionInfo != null && promotionInfo.length() != 0) {
                // The list is created only when there is at least one promotion entry.
                if (dto.promotions == null) {
                    dto.promotions = new ArrayList();
                }

                for (int i = 0, n = promotionInfo.length(); i < n; i++) {
                    JSONObject o2 = promotionInfo.optJSONObject(i);
                    // A non-object entry is passed to PromotionInfo.fromJson as null.
                    dto.promotions.add(PromotionInfo.fromJson(o2));
                }
            }
        }
        return dto;
    }

}

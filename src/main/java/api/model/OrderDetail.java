/*
 * Builds a call order's full detail from one JSON object: billing amounts, status, queue position,
 * the customer, the master's profile, the review, promotion lists, the recording link and remedy
 * text. Most values are copied key by key with the optional getters, a few are overridden by
 * nested objects, and the parsers of other model classes fill masterInfo, evaluation, promotions
 * and supplements. A null argument returns an instance with only BaseDto's type set.
 */
package api.model;

import android.text.TextUtils;

import app.live.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderDetail extends BaseDto {
    public boolean timeout;
    public String id;
    public int exotelTimeLimit;
    public String callOrderId;
    public String userId;
    public String userHash;
    public int queueOrderStatus;
    public String nickname;
    public int userCountry;
    public String masterId;
    public int talkTime;
    public int startTime;
    public int timingFree;
    public int status;
    public int queueWaitTime;
    public int blockUser;
    public int queuePersons;
    /**
     * Money amounts are kept as the server's text rather than numbers.
     */
    public String orderRealConsumeAmount;

    public int reserved;
    public String subscribeSaved;
    public String orderConsumeAmount;
    public String orderConsumeGiftDiamond;
    public String orderConsumeRefund;
    public int refundStatus;
    public int createTime;
    public String orderStatusTitle;
    public int charge;
    public String orderName;
    public int country;
    public int supportSubscribe;
    public int subscribeFreeDay;
    public MasterProfile masterInfo;
    public Review evaluation;
    public int orderSource;
    public ArrayList promotions;
    public ArrayList supplements;
    public String callS3Url;
    public int remedyButtonDisplay;
    public String remedyContent;
    public int orderType;
    /**
     * Not set by parse, like reserved and audioPlaying; they start false or 0.
     */
    public boolean pendingFlag;
    public boolean reservedFlag;
    public int missedOrderTag;
    public int orderEvaluationType;
    public boolean audioPlaying; //通话录音是否正在播放

    public static OrderDetail parse(JSONObject jsonObject) {
        OrderDetail orderDetail = new OrderDetail();
        if (jsonObject != null) {
            orderDetail.id = jsonObject.optString("id");
            orderDetail.callOrderId = jsonObject.optString("ev_call_order_id");
            orderDetail.userId = jsonObject.optString("user_id");
            orderDetail.masterId = jsonObject.optString("master_id");
            orderDetail.talkTime = jsonObject.optInt("talk_time");
            orderDetail.startTime = jsonObject.optInt("start_time");
            int recordTime = jsonObject.optInt("record_time");
            orderDetail.timingFree = jsonObject.optInt("timing_free");
            orderDetail.status = jsonObject.optInt("status");
            orderDetail.queueOrderStatus = jsonObject.optInt("queue_order_status");
            orderDetail.refundStatus = jsonObject.optInt("refund_status");
            orderDetail.createTime = jsonObject.optInt("create_time");
            orderDetail.orderStatusTitle = jsonObject.optString("order_status_title");
            // Amounts such as this are kept as text; a numeric JSON value is turned into its
            // string form by optString.
            orderDetail.orderConsumeAmount = jsonObject.optString("order_consume_amount");
            String masterDivideMoney = jsonObject.optString("master_divide_money");
            orderDetail.charge = jsonObject.optInt("charge");
            int userAccountBalance = jsonObject.optInt("user_account_balance");
            orderDetail.orderConsumeGiftDiamond = jsonObject.optString("order_consume_gift_diamond");
            // The key strings must stay exactly as written, including the subcribe spelling, for
            // the getters to find them.
            orderDetail.subscribeSaved = jsonObject.optString("subcribe_saved");
            orderDetail.orderConsumeRefund = jsonObject.optString("order_consume_refund");
            orderDetail.exotelTimeLimit = jsonObject.optInt("exotel_time_limit");
            orderDetail.orderRealConsumeAmount = jsonObject.optString("order_real_consume_amount");
            orderDetail.orderSource = jsonObject.optInt("order_source");
            orderDetail.orderName = jsonObject.optString("order_name");
            orderDetail.country = jsonObject.optInt("country");
            orderDetail.blockUser = jsonObject.optInt("is_block_user");
            // Any timeout value other than 1, including a missing key, gives false.
            orderDetail.timeout = jsonObject.optInt("timeout") == 1;
            orderDetail.missedOrderTag = jsonObject.optInt("missed_order_tag");
            // orderType is read before the override below, which depends on it.
            orderDetail.orderType = jsonObject.optInt("order_type");
            orderDetail.orderEvaluationType = jsonObject.optInt("order_evaluation_type");

            // For order_type 1, callOrderId is replaced by ev_subcribe_order_id, even when that
            // key is missing, which leaves empty text.
            if (orderDetail.orderType == 1) {
                orderDetail.callOrderId = jsonObject.optString("ev_subcribe_order_id");
            }

            JSONObject queueInfo = jsonObject.optJSONObject("queue_info");
            if (queueInfo != null) {
                // queueWaitTime and queuePersons stay 0 without queue_info.
                orderDetail.queueWaitTime = queueInfo.optInt("wait_time");
                orderDetail.queuePersons = queueInfo.optInt("wait_persons");
            }
            JSONObject userInfo = jsonObject.optJSONObject("user_info");
            if (userInfo != null) {
                // A non-empty id from user_info overrides the top-level user_id; an empty or
                // missing one keeps it.
                String userId = userInfo.optString("id");
                if (!TextUtils.isEmpty(userId)) {
                    orderDetail.userId = userId;
                }
                orderDetail.nickname = userInfo.optString("nickname");
                orderDetail.userCountry = userInfo.optInt("country");
            }
            // Must run after the user_info step so the hash is built from the final userId.
            orderDetail.userHash = LogUtils.buildUserHeadUrl(orderDetail.userId);
            JSONObject masterInfo = jsonObject.optJSONObject("master_info");
            // fromJson is called even when master_info is absent, so it receives null; the
            // subscription fields below are read only when the object exists.
            MasterProfile profile = MasterProfile.fromJson(masterInfo);
            orderDetail.masterInfo = profile;
            if (masterInfo != null) {
                // is_support_subcribe and subscribe_free_day come straight from master_info, not
                // from the parsed profile.
                orderDetail.supportSubscribe = masterInfo.optInt("is_support_subcribe");
                orderDetail.subscribeFreeDay = masterInfo.optInt("subscribe_free_day");
            }
            JSONObject evaluationInfo = jsonObject.optJSONObject("evaluation_info");
            if (evaluationInfo != null) {
                // evaluation stays null without evaluation_info.
                Review review = Review.fromJson(evaluationInfo);
                orderDetail.evaluation = review;
            }
            JSONObject user_token_info = jsonObject.optJSONObject("user_token_info");
            if (user_token_info != null) {
                int uid = user_token_info.optInt("uid");
                String token = user_token_info.optString("token");
            }
            JSONObject master_token_info = jsonObject.optJSONObject("master_token_info");
            if (master_token_info != null) {
                int uid = master_token_info.optInt("uid");
                String token = master_token_info.optString("token");
            }

            JSONArray orderPromotion = jsonObject.optJSONArray("order_promotion_info");
            if (orderPromotion != null && orderPromotion.length() != 0) {
                // promotions stays null when the array is missing or empty. A fresh instance has a
                // null list, so this creates a new one; every entry, even a non-object that
                // optJSONObject returns as null, is passed to PromotionInfo.fromJson.
                if(orderDetail.promotions == null)
                    orderDetail.promotions = new ArrayList();
                for (int k = 0, length3 = orderPromotion.length(); k < length3; k++) {
                    JSONObject obj = orderPromotion.optJSONObject(k);
                    orderDetail.promotions.add(PromotionInfo.fromJson(obj));
                }
            }

            JSONArray supplementPromotion = jsonObject.optJSONArray("supplement_info");
            if (supplementPromotion != null && supplementPromotion.length() != 0) {
                // As with promotions, supplements is created only for a non-empty supplement_info,
                // and the clear branch is reached only if the list already exists.
                if(orderDetail.supplements == null)
                    orderDetail.supplements = new ArrayList();
                else
                    orderDetail.supplements.clear();
                for (int k = 0, length3 = supplementPromotion.length(); k < length3; k++) {
                    JSONObject obj = supplementPromotion.optJSONObject(k);
                    orderDetail.supplements.add(PromotionInfo.fromJson(obj));
                }
            }

            String call_s3 = jsonObject.optString("call_s3");
            // callS3Url stays null when call_s3 is empty or missing; otherwise it holds what
            // c0_2.p returns for it.
            if (!TextUtils.isEmpty(call_s3)) {
                orderDetail.callS3Url = com.google.common.collect.c0_2.p(call_s3);
            }

            orderDetail.remedyButtonDisplay = jsonObject.optInt("remedy_button_display");

            JSONObject remedy_info = jsonObject.optJSONObject("remedy_info");
            // remedyContent stays null without remedy_info.
            if (remedy_info != null) {
                orderDetail.remedyContent = remedy_info.optString("remedy_content");
            }
        }
        return orderDetail;
    }
}

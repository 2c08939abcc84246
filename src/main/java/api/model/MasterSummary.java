/*
 * Collects lifetime totals from the top level and details of the latest order and its rating from
 * nested objects.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class MasterSummary implements Serializable {
    // 最新的通话时长
    public int latestTalkTime;

    // 累计通话时长
    public int totalTalkTime;

    // 累计服务人次
    public int totalServedTimes;

    // 累计充值金额
    public int totalRechargeAmount;

    // 最新评价分
    public int latestScore;

    // 评价标签
    public String latestLabels;

    /**
     * Id of the master who served the latest order, from master_id.
     */
    public String latestMasterId;

    // 最新订单ID
    public String latestCallOrderId;

    // 最新实际消耗金额
    public int latestRealConsumeAmount;

    // 最新服务时间
    public long latestCreateTime;

    /**
     * jsonObject must be non-null. Missing totals read as 0; without latest_order_info all latest
     * fields keep 0 or null, and without evaluation_info latestScore stays 0 and latestLabels
     * null.
     */
    public static MasterSummary parse(JSONObject jsonObject) {
        MasterSummary result = new MasterSummary();
        result.totalRechargeAmount = jsonObject.optInt("total_recharge_amount");
        result.totalServedTimes = jsonObject.optInt("total_served_times");
        result.totalTalkTime = jsonObject.optInt("total_talk_time");

        JSONObject latestOrderInfo = jsonObject.optJSONObject("latest_order_info");
        if (latestOrderInfo != null) {
            result.latestCallOrderId = latestOrderInfo.optString("ev_call_order_id");
            String userId = latestOrderInfo.optString("user_id");
            result.latestMasterId = latestOrderInfo.optString("master_id");
            int charge = latestOrderInfo.optInt("charge");
            String uniqueId = latestOrderInfo.optString("country");
            result.latestTalkTime = latestOrderInfo.optInt("talk_time");
            int source = latestOrderInfo.optInt("order_source");
            // create_time is read with optLong, so a value past the int range survives.
            result.latestCreateTime = latestOrderInfo.optLong("create_time");
            int orderConsumeAmount = latestOrderInfo.optInt("order_consume_amount");
            int orderConsumeGiftDiamond = latestOrderInfo.optInt("order_consume_gift_diamond");
            // Taken from order_real_consume_amount, not order_consume_amount, and a decimal value
            // is truncated by optInt.
            result.latestRealConsumeAmount = latestOrderInfo.optInt("order_real_consume_amount");

            JSONObject evaluationInfo = latestOrderInfo.optJSONObject("evaluation_info");
            if (evaluationInfo != null) {
                String content = evaluationInfo.optString("content");
                result.latestScore = evaluationInfo.optInt("score");
                // labels is kept as a single string, not split into a list.
                result.latestLabels = evaluationInfo.optString("labels");
                int isAnonymous = evaluationInfo.optInt("is_anonymous");
                String evaluationCreateTime = evaluationInfo.optString("evaluation_create_time");
            }
        }
        return result;
    }
}

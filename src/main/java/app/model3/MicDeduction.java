/*
 * Carries the response to a mic charge: code and message on BaseDto, remaining balance, order id
 * and a time limit. fromJson sets only these; isDiscount, couponId and stage keep false, -1 and 1.
 */
package app.model3;

import api.model.BaseDto;

import org.json.JSONObject;

/**
 * 麦上操作扣费dto
 */
public final class MicDeduction extends BaseDto {
    public String userAccountBalance;
    public String evVoiceOrderId;
    public int collectClientLog;
    public int maxTimeLimit; //当前时间能滑动的最大值，0则可以不限
    public boolean isDiscount;
    public int couponId = -1;
    public int stage = 1;

    /**
     * dataObj must not be null; it is read without a check.
     */
    public static MicDeduction fromJson(JSONObject dataObj) {
        MicDeduction dto = new MicDeduction();
        dto.code = dataObj.optInt("code");
        dto.message = dataObj.optString("msg");
        dto.userAccountBalance = dataObj.optString("user_account_balance");
        dto.evVoiceOrderId = dataObj.optString("ev_voice_order_id");
        dto.collectClientLog = dataObj.optInt("collect_client_log");
        // Integer division truncates: 150 gives 2, 59 gives 0, and a missing key gives 0.
        dto.maxTimeLimit = dataObj.optInt("max_time_limit") / 60;
        return dto;
    }

    @Override
    public String toString() {
        return "MicDeductionDto{" +
                "user_account_balance='" + userAccountBalance + '\'' +
                ", ev_voice_order_id='" + evVoiceOrderId + '\'' +
                ", collect_client_log=" + collectClientLog +
                ", isUsed=" + false +
                ", stage=" + stage +
                ", isDiscount=" + isDiscount +
                '}';
    }
}

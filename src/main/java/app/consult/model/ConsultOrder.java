/*
 * Serializable consult order between a user and a master, converted to and from a JSON string with
 * snake_case keys. parse and fromJson do not throw: empty or malformed input gives an order with
 * default fields, and toJson swallows put errors and returns the JSON built so far. rawBytes and
 * isTestGroup are neither read nor written by these methods, so a JSON round trip leaves them at
 * their defaults.
 */
package app.consult.model;

import android.text.TextUtils;

import api.model.PlusStatus;

import java.io.Serializable;

import org.json.JSONObject;

public final class ConsultOrder implements Serializable {

    public String userId;
    public String userName;
    public String userTokenId;
    public String masterId;
    public String masterUserId;
    public String masterName;
    public String skill;
    public String charge;
    public String accountBalance;
    public long maxTime;
    public int limitTime;
    public String orderId;
    public byte[] rawBytes;
    public long headUpNum;
    public int pushCallState;
    public String userFToken;
    public boolean hasSmallVideo;
    public int talkTime;
    public String consumeAmount;
    public String consumeGift;
    public String subscribeSaved;
    public String consumeActual;
    public PlusStatus plusState;
    /** The private-live test group of the call (JaltaVikInfo.isTestGroup). */
    public boolean isTestGroup;

    /**
     * Null, empty or malformed text gives an order with every field at its default; valid JSON is
     * handed to fromJson.
     */
    public static ConsultOrder parse(String orderJson) {
        ConsultOrder result;
        if (!TextUtils.isEmpty(orderJson)) {
            try {
                JSONObject json = new JSONObject(orderJson);
                result = fromJson(json);
            } catch (Exception e) {
                result = new ConsultOrder();
            }
        } else {
            result = new ConsultOrder();
        }
        return result;
    }

    /**
     * Missing keys come out as an empty string from optString and 0 or false from the numeric and
     * boolean getters, so string fields are empty, not null, after parsing.
     */
    public static ConsultOrder fromJson(JSONObject json) {
        ConsultOrder result = new ConsultOrder();
        try {
            result.userId = json.optString("user_id");
            result.userName = json.optString("user_name");
            result.masterId = json.optString("master_id");
            result.masterName = json.optString("master_name");
            result.masterUserId = json.optString("master_user_id");
            result.skill = json.optString("skill");
            result.charge = json.optString("charge");
            result.accountBalance = json.optString("account_balance");
            result.maxTime = json.optLong("max_time");
            result.limitTime = json.optInt("limit_time");
            result.orderId = json.optString("order_id");
            result.userTokenId = json.optString("user_token_id");
            result.headUpNum = json.optLong("user_head_up_num");
            result.pushCallState = json.optInt("push_call_state");
            result.userFToken = json.optString("user_f_token");
            result.hasSmallVideo = json.optBoolean("has_small_video");
            result.talkTime = json.optInt("talk_time");
            result.consumeAmount = json.optString("consume_amount");
            result.consumeGift = json.optString("consume_gift");
            result.subscribeSaved = json.optString("subscribe_saved");
            result.consumeActual = json.optString("consume_actual");
            // A missing or non-object plus_state_dto passes null into PlusStatus.fromPlusJson.
            JSONObject plusStatusJson = json.optJSONObject("plus_state_dto");
            result.plusState = PlusStatus.fromPlusJson(plusStatusJson);
        } catch (Exception e) {
        }
        return result;
    }

    public String toJson() {
        // Blank names fall back to "user" and "astrologer" in the output only; the fields
        // themselves stay unchanged.
        String realUserName = TextUtils.isEmpty(userName) ? "user" : userName;
        String realMasterName = TextUtils.isEmpty(masterName) ? "astrologer" : masterName;
        JSONObject object = new JSONObject();
        try {
            // A null value makes JSONObject.put drop the key, so unset string fields are left out
            // of the output.
            object.put("user_id", userId);
            object.put("user_name", realUserName);
            object.put("master_id", masterId);
            object.put("master_name", realMasterName);
            object.put("master_user_id", masterUserId);
            object.put("skill", skill);
            object.put("charge", charge);
            object.put("account_balance", accountBalance);
            object.put("max_time", maxTime);
            object.put("limit_time", limitTime);
            object.put("order_id", orderId);
            object.put("user_token_id", userTokenId);
            object.put("user_head_up_num", headUpNum);
            object.put("push_call_state", pushCallState);
            object.put("user_f_token", userFToken);
            object.put("has_small_video", hasSmallVideo);
            object.put("talk_time", talkTime);
            object.put("consume_amount", consumeAmount);
            object.put("consume_gift", consumeGift);
            object.put("subscribe_saved", subscribeSaved);
            object.put("consume_actual", consumeActual);
            // plus_state_dto is written only when plusState is set, so a missing value stays
            // missing after a round trip.
            if (plusState != null) {
                object.put("plus_state_dto", PlusStatus.toJson(plusState));
            }
        } catch (Exception e) {
        }
        // An exception part-way keeps every key written before it.
        return object.toString();
    }
}

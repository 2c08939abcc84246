/*
 * Carries a chat invitation between a user and a master and converts it to and from JSON with
 * snake_case keys. fromJson fills a fresh instance through opt* lookups, so absent keys become 0,
 * false or "" instead of errors. toJson writes the same keys back, with fallback names for empty
 * ones, and toString builds a debug line. The inherited timestamp starts at
 * FeeUtils.currentServerTime() and is replaced by time_stamp when parsed.
 */
package app.chat;

import android.text.TextUtils;

import api.model.BaseDto;
import api.model.PlusStatus;

import app.live.rtc.FeeUtils;

import text.StringUtils;

import bundles.BundleFactory;

import org.json.JSONObject;

public final class ChatInviteDto extends BaseDto {
    public int chatSource;
    public int chatState;
    public int clientOs;
    public int communicateWay;
    public boolean isUserIndian;
    public int limitTime;
    public long maxTime;
    public int masterVerCode;
    public String masterId = null;
    public String masterName = null;
    public String masterUserId = null;
    public String userId = null;
    public String userName = null;
    public String userFToken = null;
    public PlusStatus plusStateDto = null;
    public String orderId = null;
    public int userVerCode = 0;

    /**
     * These defaults hold only for direct construction. fromJson overwrites them, so a payload
     * lacking limit_time or is_user_indian yields 0 and false rather than 5 and true, and a
     * missing time_stamp gives 0.
     */
    public ChatInviteDto() {
        this.isUserIndian = true;
        this.limitTime = 5;
        this.timestamp = FeeUtils.currentServerTime();
    }

    /**
     * Always returns an object, never null. If a step throws, the fields after it keep their
     * constructor values and the partly filled instance is still returned.
     */
    public static ChatInviteDto fromJson(JSONObject obj) {
        ChatInviteDto dto = new ChatInviteDto();
        try {
            dto.chatState = obj.optInt("chat_state");
            dto.userId = obj.optString("user_id");
            dto.userName = obj.optString("user_name");
            dto.masterId = obj.optString("master_id");
            dto.masterName = obj.optString("master_name");
            dto.masterUserId = obj.optString("master_user_id");
            dto.maxTime = obj.optLong("max_time");
            dto.limitTime = obj.optInt("limit_time");
            dto.orderId = obj.optString("order_id");
            dto.userFToken = obj.optString("user_f_token");
            dto.isUserIndian = obj.optBoolean("is_user_indian");
            dto.timestamp = obj.optLong("time_stamp");
            // optJSONObject yields null when the key is absent or not an object, and that null is
            // passed straight to fromPlusJson.
            dto.plusStateDto = PlusStatus.fromPlusJson(obj.optJSONObject("plus_state_dto"));
            dto.userVerCode = obj.optInt("user_ver_code");
            dto.masterVerCode = obj.optInt("master_ver_code");
            dto.chatSource = obj.optInt("chat_source");
            dto.clientOs = obj.optInt("client_os");
        } catch (Exception e) {
        }
        return dto;
    }

    /**
     * Uses the same keys fromJson reads, but communicateWay is neither written nor read.
     * JSONObject.put drops a key whose value is null, so a null userId is omitted and parses back
     * as an empty string.
     */
    public final String toJson() {
        // Fallbacks change only the output: an empty masterName is written as "astrologer" while
        // the field itself stays empty.
        String userName = TextUtils.isEmpty(this.userName) ? "user" : this.userName;
        String masterName = TextUtils.isEmpty(this.masterName) ? "astrologer" : this.masterName;
        JSONObject chatJson = new JSONObject();
        try {
            chatJson.put("chat_state", this.chatState);
            chatJson.put("user_id", this.userId);
            chatJson.put("user_name", userName);
            chatJson.put("master_id", this.masterId);
            chatJson.put("master_name", masterName);
            chatJson.put("master_user_id", this.masterUserId);
            chatJson.put("max_time", this.maxTime);
            chatJson.put("limit_time", this.limitTime);
            chatJson.put("order_id", this.orderId);
            chatJson.put("user_f_token", this.userFToken);
            chatJson.put("time_stamp", this.timestamp);
            chatJson.put("user_ver_code", this.userVerCode);
            chatJson.put("master_ver_code", this.masterVerCode);
            chatJson.put("is_user_indian", this.isUserIndian);
            chatJson.put("chat_source", this.chatSource);
            chatJson.put("client_os", this.clientOs);
            // Without a status the key is left out, which fromJson reads back as a null JSON
            // object.
            PlusStatus plusStatus = this.plusStateDto;
            if (plusStatus != null) {
                chatJson.put("plus_state_dto", PlusStatus.toJson(plusStatus));
            }
        } catch (Exception e) {
        }
        return chatJson.toString();
    }

    @Override
    public final String toString() {
        // Debug text only. Each appendField call gets the value, a closing quote and the next
        // label, so every label is supplied one call ahead of its value.
        StringBuilder builder = new StringBuilder("ChatInviteDto{chatState=");
        builder.append(this.chatState);
        builder.append(", user_id='");
        StringUtils.appendField(builder, this.userId, '\'', ", user_name='");
        StringUtils.appendField(builder, this.userName, '\'', ", userFToken='");
        StringUtils.appendField(builder, this.userFToken, '\'', ", is_user_indian=");
        builder.append(this.isUserIndian);
        builder.append(", master_id='");
        StringUtils.appendField(builder, this.masterId, '\'', ", master_user_id='");
        StringUtils.appendField(builder, this.masterUserId, '\'', ", master_name='");
        StringUtils.appendField(builder, this.masterName, '\'', ", max_time=");
        builder.append(this.maxTime);
        builder.append(", limit_time=");
        builder.append(this.limitTime);
        builder.append(", order_id='");
        StringUtils.appendField(builder, this.orderId, '\'', ", CommunicateWay=");
        return BundleFactory.finishWith(builder.append(this.communicateWay).append(", plusStateDto=").append(this.plusStateDto)
                .append(", userVerCode=").append(this.userVerCode).append(", masterVerCode=").append(this.masterVerCode)
                .append(", client os="), this.clientOs, '}');
    }
}

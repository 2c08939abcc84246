/*
 * Holds a voice consultation's name, static URL and total count, used for the voice row of a gift
 * order.
 */
package app.model3;

import api.model.BaseDto;

import org.json.JSONObject;

/**
 * 语音咨询信息
 */
public final class VoiceInfo extends BaseDto {
    public String name;
    public String voiceStaticUrl;
    public int totalVoiceNum;

    /**
     * vmi must not be null; missing keys give empty strings and 0.
     */
    public static VoiceInfo fromJson(JSONObject vmi) {
        VoiceInfo voiceInfo = new VoiceInfo();
        voiceInfo.name = vmi.optString("name");
        voiceInfo.voiceStaticUrl = vmi.optString("voice_static_url");
        voiceInfo.totalVoiceNum = vmi.optInt("total_voice_num");
        return voiceInfo;
    }
}

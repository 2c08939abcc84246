/*
 * Reads the response code and a master's service availability states from a nested master_state
 * object.
 */
package api.model;

import org.json.JSONObject;

public final class MasterStateDto extends BaseDto {
    public int chatState;
    public int phoneState;
    public int jaltaVikState;
    public int firstSpecialState;
    public int appointQueueState;
    public int queueState;
    public int reportConsultState;
    public int firstFreeState;
    public int consultState;

    /**
     * Null input yields an instance with code 0 and the type 1 set by BaseDto.
     */
    public static MasterStateDto parse(JSONObject jsonObject) {
        MasterStateDto dto = new MasterStateDto();
        if (jsonObject != null) {
            // code comes from the top level, while every state sits inside master_state; if that
            // object is missing, all states stay 0.
            dto.code = jsonObject.optInt("code");
            JSONObject state = jsonObject.optJSONObject("master_state");
            if (state != null) {
                dto.chatState = state.optInt("chat_state");
                dto.phoneState = state.optInt("phone_state");
                // jaltaVikState takes the private_live_state key.
                dto.jaltaVikState = state.optInt("private_live_state");
                dto.firstSpecialState = state.optInt("first_special_state");
                dto.firstFreeState = state.optInt("first_free_state");
                dto.appointQueueState = state.optInt("appoint_queue_state");
                dto.queueState = state.optInt("queue_state");
                dto.reportConsultState = state.optInt("report_consult_state");
            }
        }
        return dto;
    }
}

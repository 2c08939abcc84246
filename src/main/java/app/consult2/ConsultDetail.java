/*
 * Turns one consultation JSON object into a ConsultDetail, taking master id, name, experience and
 * served from a nested master_info object and the category, major, status and question text from
 * the top level; a null input yields null rather than an empty object.
 */
package app.consult2;

import org.json.JSONObject;

import api.model.BaseDto;

public final class ConsultDetail extends BaseDto {
    public int categoryId;
    public int majorId;
    public String masterId;
    public String masterName;
    public String experience;
    public String served;
    public int status;
    public String questions;

    public static ConsultDetail fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        ConsultDetail dto = new ConsultDetail();
        json.optString("id");
        if (json.optJSONObject("master_info") != null) {
            dto.masterId = json.optJSONObject("master_info").optString("id");
            dto.masterName = json.optJSONObject("master_info").optString("name");
            dto.experience = json.optJSONObject("master_info").optString("experience");
            dto.served = json.optJSONObject("master_info").optString("served");
        }
        dto.categoryId = json.optInt("category_id");
        dto.majorId = json.optInt("major_id");
        // Status becomes -1 only when the key is absent, so a missing status can be told apart
        // from an explicit 0, which optInt would also return for a missing key.
        if (json.has("status")) {
            dto.status = json.optInt("status");
        }
        else {
            dto.status = -1;
        }
        dto.questions = json.optString("questions");
        return dto;
    }
}

/*
 * Parses one question record from JSON: id, question text, status, category and major names, the
 * free-message flag, and the asking user's id and nickname from a nested user_info object; a null
 * input returns null.
 */
package app.consult2;

import api.model.BaseDto;

import org.json.JSONObject;

/**
 * 提问记录
 */
public final class QuestionItem extends BaseDto {
    public String questionId;
    public String userId;
    public String nickname;
    // 问题描述
    public String questions;
    public String categoryName;
    public String majorName;
    public int status;
    public int freeMessageFlag;

    public static QuestionItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        QuestionItem dto = new QuestionItem();
        dto.questionId = json.optString("id");
        dto.questions = json.optString("questions");
        dto.status = json.optInt("status");
        long time = json.optLong("create_time");
        // User fields stay null unless user_info is present and is an object.
        if (json.has("user_info") && json.optJSONObject("user_info") != null) {
            dto.userId = json.optJSONObject("user_info").optString("id");
            dto.nickname = json.optJSONObject("user_info").optString("nickname");
        }
        dto.categoryName = json.optString("category_name");
        dto.majorName = json.optString("major_name");
        // The flag is read as an int and is 0 when the key is absent.
        dto.freeMessageFlag = json.optInt("is_use_free_message");
        return dto;
    }
}

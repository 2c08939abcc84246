/*
 * Builds one page of matched users: each match_user_list entry is parsed as a QuestionItem, then
 * hasMore and pageNo are read; a null input returns an empty page with hasMore false and pageNo 0.
 */
package app.consult2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import api.model.BaseDto;

/**
 * 匹配页面
 */
public final class MatchPage extends BaseDto {
    public ArrayList matchUsers = new ArrayList();
    public boolean hasMore;
    public int pageNo;

    public static MatchPage fromJson(JSONObject json) {
        MatchPage dto = new MatchPage();
        if (json == null) {
            return dto;
        }
        try {
            JSONArray arr = json.optJSONArray("match_user_list");
            if (arr != null && arr.length() > 0) {
                for (int i = 0, len = arr.length(); i < len; i++) {
                    // A non-object entry makes QuestionItem.fromJson return null, and that null is
                    // still added to the list.
                    QuestionItem item = QuestionItem.fromJson(arr.optJSONObject(i));
                    dto.matchUsers.add(item);
                }
            }
            dto.hasMore = json.optBoolean("hasMore");
            // getInt throws when pageNo is missing; the catch then leaves pageNo at 0 but keeps
            // the users and hasMore already set.
            dto.pageNo = json.getInt("pageNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }
}

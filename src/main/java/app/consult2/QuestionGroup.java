/*
 * Builds one question group and its options from JSON, with the caller supplying the display type,
 * subtitle and the option id to preselect. Type 1 groups use titleDisplayIndex as display type;
 * any other type, including a missing one read as 0, gets 103 and userDefineTitle as subtitle. A
 * null input yields an empty group.
 */
package app.consult2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import api.model.BaseDto;

public final class QuestionGroup extends BaseDto {
    public String title;
    public String subtitle;
    public int displayType;

    public String description;
    public int optionCount;
    public ArrayList options;

    public static QuestionGroup fromJson(JSONObject json, String userDefineTitle, int titleDisplayIndex, int lastSelectMasterOption) {
        QuestionGroup group = new QuestionGroup();
        if (json == null) {
            return group;
        }
        String id = json.optString("id");
        group.title = json.optString("title");
        int type = json.optInt("type");
        if (type == 1) {
            group.displayType = titleDisplayIndex;
        }
        else {
            group.displayType = 103;
            group.subtitle = userDefineTitle;
        }
        // 选项
        JSONArray arr = json.optJSONArray("data");
        // options stays null, not an empty list, when data is missing or empty.
        if (arr != null && arr.length() > 0) {
            group.options = new ArrayList();
            for (int i = 0, len = arr.length(); i < len; i++) {
                JSONObject opt = arr.optJSONObject(i);
                QuestionOption option = new QuestionOption();
                if (opt != null) {
                    option.optionId = opt.optInt("id");
                    option.optionTitle = opt.optString("title");
                    // Passing 5 selects the option whose id is 5; a non-object entry keeps
                    // optionId 0, so passing 0 also selects such blank options.
                    if (lastSelectMasterOption == option.optionId) {
                        option.selected = true;
                    }
                }
                group.options.add(option);
            }
        }
        return group;
    }
}

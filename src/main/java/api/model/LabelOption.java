/*
 * Parses one service label option (id, option text, grade and count) from JSON; null input gives
 * zero ids and null options.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class LabelOption implements Serializable {
    public int labelId;
    public String options;
    public int gradeId;
    public int labelCount;

    public static LabelOption fromJson(JSONObject json) {
        LabelOption label = new LabelOption();
        if (json != null) {
            label.labelId = json.optInt("id");
            label.options = json.optString("options");
            label.gradeId = json.optInt("grade_id");
            label.labelCount = json.optInt("lable_count");
        }
        return label;
    }
}

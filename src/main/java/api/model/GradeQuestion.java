package api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GradeQuestion implements Serializable {
    public int gradeId;
    public String questions;
    public ArrayList options;

    /**
     * options stays null when "lable_grade_options" is missing or empty.
     */
    public static GradeQuestion fromJson(JSONObject json) {
        GradeQuestion obj = new GradeQuestion();
        if (json != null) {
            obj.gradeId = json.optInt("grade_id");
            obj.questions = json.optString("questions");
            JSONArray options = json.optJSONArray("lable_grade_options");
            if (options != null && options.length() != 0) {
                if (obj.options == null) {
                    obj.options = new ArrayList();
                }
                int count = options.length();
                for (int i = 0; i < count; i++) {
                    // A non-object element passes null to LabelOption.fromJson.
                    obj.options.add(LabelOption.fromJson(options.optJSONObject(i)));
                }
            }
        }
        return obj;
    }
}

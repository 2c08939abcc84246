/*
 * Parses a grading question and its label options from JSON, passing each option to
 * LabelOption.fromJson.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GradeQuestion implements Serializable {
    public int gradeId;
    public String questions;
    public ArrayList options;

    public static GradeQuestion fromJson(JSONObject json) {
        GradeQuestion question = new GradeQuestion();
        if (json != null) {
            question.gradeId = json.optInt("grade_id");
            question.questions = json.optString("questions");
            JSONArray options = json.optJSONArray("lable_grade_options");
            // options stays null unless lable_grade_options has at least one entry, so callers
            // must null-check it. A null element in the array is passed on to LabelOption.fromJson
            // as null.
            if (options != null && options.length() != 0) {
                if (question.options == null) {
                    question.options = new ArrayList();
                }
                int count = options.length();
                for (int i = 0; i < count; i++) {
                    question.options.add(LabelOption.fromJson(options.optJSONObject(i)));
                }
            }
        }
        return question;
    }
}

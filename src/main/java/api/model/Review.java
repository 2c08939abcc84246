/*
 * Parses a user review from JSON. Reviewer details come from user_info, and appended evaluations
 * come from an array, each held as an AppendEvaluation.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Review extends BaseDto {
    public String id;
    public String userId;
    public String nickname;
    public String content;
    public String score;
    public int createTime;
    public int anonymous;
    public int selfReviewed;
    public int pick;
    public ArrayList appendEvaluations;

    public static Review fromJson(JSONObject j) {
        Review rev = new Review();
        if (j != null) {
            rev.id = j.optString("id");
            rev.content = j.optString("content");
            rev.score = j.optString("score");
            rev.createTime = j.optInt("create_time", 0);
            rev.anonymous = j.optInt("is_anonymous", 0);
            rev.selfReviewed = j.optInt("self_is_review", 0);
            // labels is read but not stored.
            j.optString("labels");
            rev.pick = j.optInt("pick", 0);
            JSONObject usernode = j.optJSONObject("user_info");
            // userId and nickname stay null when user_info is absent.
            if (usernode != null) {
                rev.userId = usernode.optString("id");
                rev.nickname = usernode.optString("nickname");
            }
            JSONArray appendArr = j.optJSONArray("append_evaluation_info");
            // appendEvaluations stays null unless append_evaluation_info has at least one entry,
            // so callers must null-check it.
            if (appendArr != null && appendArr.length() != 0) {
                if (rev.appendEvaluations == null) {
                    rev.appendEvaluations = new ArrayList();
                }
                int count = appendArr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject appendNode = appendArr.optJSONObject(i);
                    AppendEvaluation appendEvaluation = new AppendEvaluation();
                    // A null array element still adds an AppendEvaluation with default fields, so
                    // the list length always equals the array length.
                    if (appendNode != null) {
                        appendEvaluation.content = appendNode.optString("content");
                        appendEvaluation.createTime = appendNode.optLong("create_time");
                        appendEvaluation.reviewer = appendNode.optInt("reviewer");
                    }
                    rev.appendEvaluations.add(appendEvaluation);
                }
            }
        }
        return rev;
    }

    /**
     * Holds one appended evaluation. createTime here is a long, while the review's own createTime
     * is an int.
     */
    public static final class AppendEvaluation implements Serializable {
        public String content;
        public int reviewer;
        public long createTime;
    }
}

/*
 * Holds per-star rating counts and an evaluation total for one master, built from JSON by
 * fromJson.
 */
package evaluation2;

import api.model.BaseDto;

import org.json.JSONObject;

public final class StarRatingSummary extends BaseDto {

    public String masterId;
    public int fiveStarCount;
    public int fourStarCount;
    public int threeStarCount;
    public int twoStarCount;
    public int oneStarCount;
    public double evaluationCount;

    public static StarRatingSummary fromJson(String masterId, JSONObject json) {
        StarRatingSummary summary = new StarRatingSummary();
        // A null json yields a summary with all counts zero and masterId left null. Missing keys
        // give 0 for counts and NaN for evaluation_count, per JSONObject's opt defaults.
        if (json != null) {
            summary.oneStarCount = json.optInt("one_stars");
            summary.twoStarCount = json.optInt("two_stars");
            summary.threeStarCount = json.optInt("three_stars");
            summary.fourStarCount = json.optInt("four_stars");
            summary.fiveStarCount = json.optInt("five_stars");
            summary.evaluationCount = json.optDouble("evaluation_count");
            summary.masterId = masterId;
        }

        return summary;
    }
}

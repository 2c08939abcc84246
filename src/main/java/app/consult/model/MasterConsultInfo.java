/*
 * Parses master and billing details from a response object: master fields from master_info,
 * balance and time limits from the top level, subscription state through PlusStatus and an
 * optional activity block through ActivityInfo.
 */
package app.consult.model;

import api.model.ActivityInfo;
import api.model.BaseDto;
import api.model.MasterProfile;
import api.model.PlusStatus;

import org.json.JSONObject;

public final class MasterConsultInfo extends BaseDto {

    public String masterId;
    public String masterUserId;
    public String masterName;
    public String skill;
    public String charge;
    public String chargeHistory;
    public String userAccountBalance;
    public long maxTimeLimit;
    public int limitMoneyTime;
    public PlusStatus userRelation;
    public ActivityInfo activityInfo;
    public boolean categoryMatched;

    /**
     * json must be non-null; a missing master_info leaves the master string fields null and
     * categoryMatched false.
     */
    public static MasterConsultInfo fromJson(JSONObject json) {
        MasterConsultInfo result = new MasterConsultInfo();
        JSONObject masterInfo = json.optJSONObject("master_info");
        if (masterInfo != null) {
            result.masterId = masterInfo.optString("id");
            result.masterUserId = masterInfo.optString("master_user_id");
            result.masterName = masterInfo.optString("name");
            result.skill = masterInfo.optString("skill");
            result.charge = masterInfo.optString("charge");
            result.chargeHistory = masterInfo.optString("charge_history");
            masterInfo.optInt("limited_time_offer");
            masterInfo.optInt("line_state");
            masterInfo.optInt("private_live_state");
            String categoryId = masterInfo.optString("category_id");
            // categoryMatched is whatever MasterProfile.isServiceSetValid returns for category_id,
            // which is an empty string when absent.
            result.categoryMatched = MasterProfile.isServiceSetValid(categoryId);
        }
        result.userAccountBalance = json.optString("user_account_balance");
        result.maxTimeLimit = json.optLong("max_time_limit");
        result.limitMoneyTime = json.optInt("limit_money_time");
        JSONObject subscribe = json.optJSONObject("user_relation");
        // A missing user_relation passes null into PlusStatus.fromSubscribeJson.
        result.userRelation = PlusStatus.fromSubscribeJson(subscribe);
        JSONObject activityObject = null;
        // has checks only that the key exists, so a key holding a non-object still calls
        // ActivityInfo.parse with null; with no key, activityInfo stays null.
        if(json.has("activity_info")) {
            activityObject = json.optJSONObject("activity_info");
            result.activityInfo = ActivityInfo.parse(activityObject);
        }else {
            result.activityInfo = null;
        }
        return result;
    }
}

/*
 * Maps one consultant JSON object onto flat fields, plus an optional in-progress live session and
 * a discount picked from discount_list. fromJson always returns an object; with null input every
 * field keeps its Java default. equals compares consultantId, languages and lineState, and treats
 * an empty id or language on this side as matching anything.
 */
package cymetec;

import android.text.TextUtils;

import live.dto.LiveDto;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConsultantInfo extends BaseData {
    public String categoryId;
    public String consultantId;
    public String name;
    public String charge;
    public String chargeHistory;
    public String scoreAverage;
    public String languages;
    public String bgImgName;
    public int isServiced;
    public int pick;
    public int joinActivity;
    public int major;
    public int experience;
    public int showNewUserDiscount;
    public int lineState;
    public int chatState;
    public int phoneState;
    public int jaltaVikState;
    public int reportConsultState;
    public int busyWaitTime;
    public int totalReview;
    public long againOnlineTime;
    public String reportConsultMsg;
    public String againOnlineMsg;
    public String countryIconUrl;
    public int timingFree;
    public int discountCode;
    public String discountInfo;
    /**
     * Set only when live_inprogress_info is present; otherwise it stays null.
     */
    public LiveDto liveInfo;

    public static ConsultantInfo fromJson(JSONObject jsonObject) {
        ConsultantInfo consultant = new ConsultantInfo();
        if (jsonObject != null) {
            consultant.consultantId = jsonObject.optString("id");
            consultant.categoryId = jsonObject.optString("category_id");
            consultant.name = jsonObject.optString("name");
            consultant.pick = jsonObject.optInt("pick");
            consultant.joinActivity = jsonObject.optInt("join_activity");
            consultant.scoreAverage = jsonObject.optString("score_average");
            consultant.major = jsonObject.optInt("major");
            consultant.charge = jsonObject.optString("charge");
            consultant.chargeHistory = jsonObject.optString("charge_history");
            consultant.languages = jsonObject.optString("languages");
            consultant.experience = jsonObject.optInt("experience");
            consultant.lineState = jsonObject.optInt("line_state");
            consultant.chatState = jsonObject.optInt("chat_state");
            consultant.phoneState = jsonObject.optInt("phone_state");
            consultant.jaltaVikState = jsonObject.optInt("private_live_state");
            consultant.reportConsultState = jsonObject.optInt("report_consult_state");
            consultant.busyWaitTime = jsonObject.optInt("busy_wait_time");
            consultant.totalReview = jsonObject.optInt("total_review");
            // Missing keys give 0 from optInt and optLong and "" from optString, so absent data
            // looks the same as zero or empty values.
            consultant.againOnlineTime = jsonObject.optLong("again_online_time");
            consultant.reportConsultMsg = jsonObject.optString("report_consult_msg");
            consultant.againOnlineMsg = jsonObject.optString("again_online_msg");
            jsonObject.optInt("limited_time_offer");
            consultant.timingFree = jsonObject.optInt("timing_free");
            consultant.showNewUserDiscount = jsonObject.optInt("show_new_user_discount");
            consultant.bgImgName = jsonObject.optString("bg_img_name");
            consultant.isServiced = jsonObject.optInt("is_serviced");
            consultant.countryIconUrl = jsonObject.optString("country_icon_url");
            JSONObject json = jsonObject.optJSONObject("live_inprogress_info");
            if (json != null) {
                consultant.liveInfo = LiveDto.fromJson(json);
                // The live session is stamped with this consultant's id and name, so these lines
                // must stay after those fields are parsed.
                consultant.liveInfo.masterId = consultant.consultantId;
                consultant.liveInfo.masterName = consultant.name;
            }

            JSONArray jsonArray = jsonObject.optJSONArray("discount_list");
            if (jsonArray != null) {
                int length = jsonArray.length();

                for(int index = 0; index < length; ++index) {
                    JSONObject root = jsonArray.optJSONObject(index);
                    // Non-object entries in discount_list are skipped.
                    if (root == null) {
                        continue;
                    }
                    // Only type 1 entries with a nonzero code set the discount, and a later match
                    // overwrites an earlier one. For example, with [{type 1, code 5}, {type 1,
                    // code 7}], discountCode ends as 7 and takes the second info. With no match,
                    // discountCode stays 0 and discountInfo stays null.
                    if (root.optInt("type") == 1) {
                        if (root.optInt("code") != 0) {
                            consultant.discountCode = root.optInt("code");
                            consultant.discountInfo = root.optString("info");
                        }
                    } else {
                        root.optString("info");
                    }
                }
            }
        }

        return consultant;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof ConsultantInfo) {
            ConsultantInfo consultant = (ConsultantInfo)obj;
            if (TextUtils.isEmpty(this.consultantId) || this.consultantId.equals(consultant.consultantId)) {
                if (TextUtils.isEmpty(this.languages) || this.languages.equals(consultant.languages)) {
                    return this.lineState == consultant.lineState;
                }
            }
        }

        return false;
    }
}

/*
 * Builds a RechargeConfig from JSON by picking the plan array for the current region and turning
 * each object in it into a RechargePlan. The result is never null: plans is an empty list when the
 * JSON is null, when the region code matches no branch, or when that region's key is absent.
 */
package live.recharge;

import camera.CameraHolder;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RechargeConfig implements Serializable {
    public ArrayList plans;

    public static RechargeConfig fromJson(JSONObject json) {
        JSONArray regionPlans;
        RechargeConfig rechargeConfig = new RechargeConfig();
        rechargeConfig.plans = new ArrayList<>();
        if (json == null) {
            regionPlans = null;
        } else {
            // Each region has its own list of plans
            int regionCode = CameraHolder.getRegionCode();
            // Codes 0 and 1 both read the "india" array; codes other than 0 to 4 get no plans.
            if (regionCode == 1 || regionCode == 0) {
                regionPlans = json.optJSONArray("india");
            } else if (regionCode == 2) {
                regionPlans = json.optJSONArray("intl");
            } else if (regionCode == 3) {
                regionPlans = json.optJSONArray("singapore");
            } else if (regionCode == 4) {
                regionPlans = json.optJSONArray("malaysia");
            } else {
                regionPlans = null;
            }
        }
        if (regionPlans != null) {
            int length = regionPlans.length();
            for (int i = 0; i < length; i++) {
                JSONObject planJson = regionPlans.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so plans can be shorter than the
                // array.
                if (planJson != null) {
                    ArrayList plans = rechargeConfig.plans;
                    RechargePlan rechargePlan = new RechargePlan();
                    rechargePlan.name = planJson.optString("name");
                    rechargePlan.rechargeMsg = planJson.optString("recharge_msg");
                    // Missing keys fall back to org.json defaults: an empty string for text
                    // fields, 0 for state and NaN for recharge_discount.
                    rechargePlan.state = planJson.optInt("state");
                    rechargePlan.discount = planJson.optDouble("recharge_discount");
                    rechargePlan.title = planJson.optString("title");
                    plans.add(rechargePlan);
                }
            }
        }
        return rechargeConfig;
    }
}

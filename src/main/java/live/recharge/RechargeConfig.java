package live.recharge;

import camera.CameraHolder;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RechargeConfig implements Serializable {
    public ArrayList plans;

    /**
     * Always returns a config with a non-null plans list. A null object or an unrecognised region
     * gives an empty list.
     */
    public static RechargeConfig fromJson(JSONObject jSONObject) {
        JSONArray jSONArrayOptJSONArray;
        RechargeConfig rechargeConfig = new RechargeConfig();
        rechargeConfig.plans = new ArrayList<>();
        if (jSONObject == null) {
            jSONArrayOptJSONArray = null;
        } else {
            // Each region has its own list of plans
            int regionCode = CameraHolder.getRegionCode();
            // Codes 0 and 1 both read the "india" array. Any code outside 0 to 4 yields no plans.
            if (regionCode == 1 || regionCode == 0) {
                jSONArrayOptJSONArray = jSONObject.optJSONArray("india");
            } else if (regionCode == 2) {
                jSONArrayOptJSONArray = jSONObject.optJSONArray("intl");
            } else if (regionCode == 3) {
                jSONArrayOptJSONArray = jSONObject.optJSONArray("singapore");
            } else if (regionCode == 4) {
                jSONArrayOptJSONArray = jSONObject.optJSONArray("malaysia");
            } else {
                jSONArrayOptJSONArray = null;
            }
        }
        if (jSONArrayOptJSONArray != null) {
            int length = jSONArrayOptJSONArray.length();
            for (int i = 0; i < length; i++) {
                // Entries that are not JSON objects are skipped, so plans can be shorter than the
                // array.
                JSONObject jSONObjectOptJSONObject = jSONArrayOptJSONArray.optJSONObject(i);
                if (jSONObjectOptJSONObject != null) {
                    ArrayList plans = rechargeConfig.plans;
                    RechargePlan rechargePlan = new RechargePlan();
                    rechargePlan.name = jSONObjectOptJSONObject.optString("name");
                    rechargePlan.rechargeMsg = jSONObjectOptJSONObject.optString("recharge_msg");
                    // Missing keys take the org.json defaults: empty strings, state 0 and discount
                    // NaN. A parsed plan therefore never keeps state -1 unless the JSON gives -1.
                    rechargePlan.state = jSONObjectOptJSONObject.optInt("state");
                    rechargePlan.discount = jSONObjectOptJSONObject.optDouble("recharge_discount");
                    rechargePlan.title = jSONObjectOptJSONObject.optString("title");
                    plans.add(rechargePlan);
                }
            }
        }
        return rechargeConfig;
    }
}

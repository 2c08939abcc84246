/*
 * Holds the activity pricing and promotion values from one JSON object, read by parse with the
 * optional getters.
 */
package api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class ActivityInfo implements Serializable {
    public int voicemicCharge;
    public int serviceCharge;
    public int serviceTimes;
    public int minorityLanguageOnboarding;
    public String msg;
    public String image;

    /**
     * Never returns null: a null jsonObject yields an instance with zero counts and null strings,
     * while missing keys give 0 for the ints and empty text for msg and image.
     */
    public static ActivityInfo parse(JSONObject jsonObject) {
        ActivityInfo info = new ActivityInfo();
        if (jsonObject != null) {
            info.voicemicCharge = jsonObject.optInt("activity_voicemic_charge");
            info.serviceCharge = jsonObject.optInt("activity_service_charge");
            info.serviceTimes = jsonObject.optInt("activity_service_times");
            info.minorityLanguageOnboarding = jsonObject.optInt("minority_language_onboarding");
            info.msg = jsonObject.optString("activity_msg");
            info.image = jsonObject.optString("activity_image");
        }
        return info;
    }
}

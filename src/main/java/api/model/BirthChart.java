/*
 * Holds one birth chart record parsed from JSON and turns it into a four-line text for display
 * with describe.
 */
package api.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public final class BirthChart implements Serializable {
    public String id;
    public int gender;
    public String name;
    public String birthDate;
    public String birthTime;
    public String birthPlace;
    public String timeZone;
    public String latitude;
    public String longitude;

    public int horoscopeType;

    /**
     * Returns a non-null chart; with a null argument every string stays null and gender and
     * horoscopeType stay 0. latitude and longitude are kept as text.
     */
    public static BirthChart parse(JSONObject birth) {
        BirthChart model = new BirthChart();
        if (birth != null) {
            model.id = birth.optString("id");
            String user_id = birth.optString("user_id");
            model.name = birth.optString("name");
            model.latitude = birth.optString("latitude");
            model.longitude = birth.optString("longitude");
            model.gender = birth.optInt("gender");
            model.birthDate = birth.optString("birth_date");
            model.birthTime = birth.optString("birth_time");
            model.birthPlace = birth.optString("birth_place");
            model.timeZone = birth.optString("time_zone");
            String phone = birth.optString("phone");
            model.horoscopeType = birth.optInt("horoscope_type");
        }
        return model;
    }

    public final String describe() {
        String gendText;
        // gender 0 is Unknown, 1 is Male, and every other value, including negatives, is Female.
        if (gender == 0) {
            gendText = "Unknown";
        } else if (gender == 1) {
            gendText = "Male";
        } else {
            gendText = "Female";
        }

        String birth = "";
        if (!TextUtils.isEmpty(birthDate)) {
            // Expects year-month-day and reorders it to day/month/year, e.g. 1990-07-15 becomes
            // 15/07/1990; with fewer than three parts, or an empty or null birthDate, the line
            // stays blank.
            String[] split = birthDate.split("-");
            if (split.length > 2) {
                birth = split[2] + "/" + split[1] + "/" + split[0];
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Gender: ");
        builder.append(gendText);
        builder.append("\n");

        builder.append("Birth Date: ");
        builder.append(birth);
        builder.append("\n");

        builder.append("Birth Time: ");
        builder.append(com.bumptech.glide.manager.SessionHelper.formatBirthTime(birthTime));
        builder.append("\n");

        builder.append("Birth Location: ");
        // A null birthPlace is appended as the text null.
        builder.append(birthPlace);
        return builder.toString();
    }
}

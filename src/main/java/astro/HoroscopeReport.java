/*
 * Parses a horoscope JSON object into the birth moon sign, the nakshatra and a list of
 * PredictionItem key/value pairs. Two factories handle the two shapes the "prediction" field can
 * take: an object of named texts or a single string.
 */
package astro;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class HoroscopeReport {
    public String birthMoonSign;
    public String birthMoonNakshatra;
    /**
     * Raw list holding PredictionItem objects. It starts empty and is never null.
     */
    public ArrayList predictions;

    public HoroscopeReport() {
        predictions = new ArrayList();
    }

    // Every key of the "prediction" object becomes one item.
    public static HoroscopeReport fromJson(JSONObject jsonObject) {
        HoroscopeReport report = new HoroscopeReport();
        // optString returns an empty string for a missing key, so neither string field ends up
        // null.
        report.birthMoonSign = jsonObject.optString("birth_moon_sign");
        report.birthMoonNakshatra = jsonObject.optString("birth_moon_nakshatra");
        jsonObject.optString("prediction_date");
        JSONObject predictionObj = jsonObject.optJSONObject("prediction");
        // A missing or non-object prediction leaves the list empty. For example,
        // {"health":"a","career":"b"} gives two items keyed "health" and "career".
        if (predictionObj != null) {
            Iterator it = predictionObj.keys();

            while (it.hasNext()) {
                String key = (String) it.next();
                String value = predictionObj.optString(key);
                PredictionItem item = new PredictionItem();
                item.key = key;
                item.value = value;
                report.predictions.add(item);
            }
        }

        return report;
    }

    // The whole "prediction" string becomes a single item.
    public static HoroscopeReport fromJsonSimple(JSONObject jsonObject) {
        HoroscopeReport report = new HoroscopeReport();
        report.birthMoonSign = jsonObject.optString("birth_moon_sign");
        report.birthMoonNakshatra = jsonObject.optString("birth_moon_nakshatra");
        jsonObject.optString("prediction_date");
        // Even a missing prediction yields one item with an empty value, so this list always has
        // exactly one entry.
        String prediction = jsonObject.optString("prediction");
        PredictionItem item = new PredictionItem();
        item.key = "prediction";
        item.value = prediction;
        report.predictions.add(item);
        return report;
    }
}

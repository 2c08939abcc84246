/*
 * Parses the consultation detail response: report pricing, the user's balance, an optional birth
 * chart and the list of languages offered.
 */
package api.model;

import app.language.Language;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConsultDetail extends BaseDto {

    public double balance;

    public BirthChart birthChart;

    public ArrayList languages;

    public ExchangeRate info;

    /**
     * jsonObject must be non-null. Afterwards info and languages are always non-null, while
     * birthChart is null without user_solraria_info.
     */
    public static ConsultDetail parse(JSONObject jsonObject) {
        ConsultDetail consultDetail = new ConsultDetail();
        // The report_consult_info values are packed into an ExchangeRate: price into rate,
        // price_history into amount, response_time into type, reading_min_length into status and
        // show_report_consult_discount into code. Without that object the ExchangeRate is still
        // created but left unfilled.
        JSONObject info = jsonObject.optJSONObject("report_consult_info");
        ExchangeRate exchangeRate = new ExchangeRate();
        if (info != null) {
            exchangeRate.rate = info.optDouble("price");
            exchangeRate.amount = info.optDouble("price_history");
            exchangeRate.type = info.optInt("response_time");
            exchangeRate.status = info.optInt("reading_min_length");
            exchangeRate.code = info.optString("show_report_consult_discount");
        }
        consultDetail.info = exchangeRate;
        // optDouble gives NaN, not 0, when user_account_balance is missing.
        consultDetail.balance = jsonObject.optDouble("user_account_balance");

        JSONObject userSolraRiaInfo = jsonObject.optJSONObject("user_solraria_info");
        if (userSolraRiaInfo != null) {
            consultDetail.birthChart = BirthChart.parse(userSolraRiaInfo);
        }

        JSONArray languages = jsonObject.optJSONArray("languages");

        consultDetail.languages = new ArrayList();

        if (languages != null) {
            for (int i = 0; i < languages.length(); i++) {
                JSONObject languageJson = languages.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (languageJson != null) {
                    Language language = new Language();
                    language.id = languageJson.optInt("id");
                    language.name = languageJson.optString("name");
                    consultDetail.languages.add(language);
                }
            }
        }
        return consultDetail;
    }
}

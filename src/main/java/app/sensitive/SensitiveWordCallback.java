/*
 * Handles the sensitive-word list response: parses the body as JSON and, when data.code is 0,
 * stores each entry's words string in preferences under a key chosen by its type. Non-zero codes,
 * missing data or list, and parse errors leave the stored words untouched.
 */
package app.sensitive;

import app.util5.ApiClient;

import app.util2.PrefsHelper;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SensitiveWordCallback implements ApiClient.ResponseCallback {
    @Override
    public final void onSuccess(Response response) {
        try {
            // string() reads the whole body, so the body is consumed here.
            JSONObject root = new JSONObject(response.body().string());
            JSONObject data = root.optJSONObject("data");
            if (data == null || data.optInt("code") != 0) {
                return;
            }
            JSONArray list = data.optJSONArray("sensitive_word_list");
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                int type = item.optInt("type");
                // The words string is stored as received; SensitiveWordFilter.loadWords later
                // splits it on commas.
                String words = item.optString("words");
                // Type 1 goes to the name key, 2 to the chat key, and any other value, including a
                // missing type read as 0, to the common key; a later entry of the same type
                // overwrites an earlier one.
                if (type == 1) {
                    PrefsHelper.putString("guruji_sw_name", "sensitive_word_name", words);
                }
                else if (type == 2) {
                    PrefsHelper.putString("guruji_sw_name", "sensitive_word_chat", words);
                }
                else {
                    PrefsHelper.putString("guruji_sw_name", "sensitive_word_common", words);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure2() {
    }
}

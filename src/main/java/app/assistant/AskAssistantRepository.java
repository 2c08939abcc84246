/*
 * Fetches the assistant's triage info with a signed GET that carries the current language type,
 * turns the response data into a ConsultDetailPage, and posts it to the given LiveData.
 * parseTriageItems builds one QuestionGroup per server entry and fills in earlier selections.
 * These come from the matched consult detail when one exists, otherwise from saved preferences.
 * Any request failure or parse error posts an empty page with flag set.
 */
package app.assistant;

import app.consult2.ConsultDetail;
import app.consult2.ConsultDetailPage;
import app.consult2.QuestionGroup;
import app.util2.PrefsHelper;
import app.util5.ApiClient;
import app.util5.LanguageManager;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AskAssistantRepository {

    public static void loadAskAssistantInfo(MutableLiveData<ConsultDetailPage> liveData) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("minority_language", String.valueOf(LanguageManager.getInstance().getLanguageType()));
        ApiClient.getWithSimpleCallback(
                ApiClient.buildSignedUrl("/Askassistant/get_ask_assistant_info", params),
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        try {
                            // A missing "data" object or malformed JSON throws and lands in the
                            // catch below.
                            JSONObject rs    = new JSONObject(response.body().string());
                            JSONObject jData = rs.getJSONObject("data");

                            ConsultDetailPage dto= new ConsultDetailPage();
                            ConsultDetail detail = ConsultDetail.fromJson(jData.optJSONObject("match_master_info"));
                            // detail is passed so that, when it exists, selections come from the
                            // server's matched info rather than from local preferences.
                            dto.items            = parseTriageItems(jData.optJSONArray("ask_assistant_info"), detail);
                            dto.detail           = detail;

                            // postValue lets this callback run on any thread; observers receive
                            // the value on the main thread.
                            liveData.postValue(dto);
                        } catch (Exception e) {
                            ConsultDetailPage dto = new ConsultDetailPage();
                            // flag true marks the failure; items and detail are left unset.
                            dto.flag              = true;
                            liveData.postValue(dto);
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure2() {
                        ConsultDetailPage dto = new ConsultDetailPage();
                        dto.flag              = true;
                        liveData.postValue(dto);
                    }

                });
    }

    public static ArrayList parseTriageItems(
            final JSONArray jSourceList,
            final ConsultDetail detail
    ) {
        final ArrayList list = new ArrayList();
        try {
            // Null or empty input yields an empty list.
            if (jSourceList == null || jSourceList.length() <= 0) {
                return list;
            }
            // topicId is passed only at index 0 and typeId only at index 1; every other index
            // passes -1.
            int topicId = -1;
            int typeId  = -1;
            for (int i = 0; i < jSourceList.length(); i++) {
                String qas = "";
                // Index 1 keeps 102; every other index gets 101.
                int status = 102;
                // Example with a detail and three entries: i=0 passes categoryId with status 101;
                // i=1 passes majorId with 102; i=2 passes detail.questions and -1 with 101.
                // Entries past index 2 repeat the i=2 case.
                if (detail != null) {
                    if (i == 0) {
                        topicId = detail.categoryId;
                        status  = 101;
                    } else if (i == 1) {
                        typeId  = detail.majorId;
                    } else {
                        qas     = detail.questions;
                        status  = 101;
                    }
                } else {
                    // Without a detail, the same three roles read the saved preferences instead.
                    if (i == 0) {
                        topicId = PrefsHelper.getInt("triage_topic_select");
                        status  = 101;
                    } else if (i == 1) {
                        typeId  = PrefsHelper.getInt("triage_type_select");
                    } else {
                        qas     = PrefsHelper.getString("triage_question_answer");
                        status  = 101;
                    }
                }
                QuestionGroup question = QuestionGroup.fromJson(jSourceList.optJSONObject(i), qas, status,
                        i == 0 ? topicId : (i == 1 ? typeId : -1));
                list.add(question);
            }
        } catch (Exception e) {
            //ignore
        }
        // After an exception, the list still holds the groups built before it.
        return list;
    }
}

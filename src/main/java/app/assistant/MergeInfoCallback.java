/*
 * Handles a merge-info response by posting a QuestionItem with flag false. It copies user, major,
 * category and questions from the request's info and adds the server's data.code. A failed request
 * or a parse error posts a fresh QuestionItem with only flag set to true.
 */
package app.assistant;

import androidx.lifecycle.MutableLiveData;

import app.consult2.QuestionItem;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class MergeInfoCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;
    public final QuestionItem info;

    public MergeInfoCallback(MutableLiveData liveData, QuestionItem info) {
        this.liveData = liveData;
        this.info = info;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject rs    = new JSONObject(response.body().string());
            JSONObject jData = rs.getJSONObject("data");

            QuestionItem dto = new QuestionItem();
            dto.flag         = false;
            // optInt yields 0 when code is absent.
            dto.code         = jData.optInt("code");
            dto.userId       = info.userId;
            dto.majorName    = info.majorName;
            dto.categoryName = info.categoryName;
            dto.questions    = info.questions;
            liveData.postValue(dto);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors reuse the failure path, so observers see the same flagged item either
            // way.
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        QuestionItem dto= new QuestionItem();
        dto.flag   = true;
        liveData.postValue(dto);
    }
}

package evaluation;

import androidx.lifecycle.MutableLiveData;

import api.model.BaseDto;

import app.util5.ApiClient;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Adds a follow-up reply to an order's review. The live data first holds a type 2 value while the
 * request runs, then a type 3 result: flag true on a network failure, otherwise the reply's code,
 * with the sent text as message so the screen can show the new reply at once.
 */
public final class EvaluationAppender {

    /** fromMaster selects the reviewer sent: 2 for the master, 1 for the user (as in Review.AppendEvaluation). */
    public static void appendEvaluation(String orderId, String content, boolean fromMaster, MutableLiveData<BaseDto> result) {
        result.setValue(new BaseDto(2));
        HashMap<String, String> params = new HashMap<>();
        params.put("ev_call_order_id", orderId);
        params.put("content", content);
        params.put("reviewer", fromMaster ? "2" : "1");
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Evaluation/append_order_evaluation", params), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                BaseDto dto = new BaseDto(3);
                dto.message = content;
                try {
                    dto.code = new JSONObject(response.body().string()).getJSONObject("data").optInt("code", -1);
                } catch (Exception e) {
                    dto.flag = true;
                }
                result.postValue(dto);
            }

            @Override
            public void onFailure2() {
                BaseDto dto = new BaseDto(3);
                dto.flag = true;
                result.postValue(dto);
            }
        });
    }
}

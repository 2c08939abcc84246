package app.assistant;

import androidx.lifecycle.MutableLiveData;

import app.consult2.MatchPage;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts the parsed MatchPage with flag false, or an empty page with flag true when the request
 * fails. A parse error posts the same.
 */
public final class ParsedDataCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public ParsedDataCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject rs    = new JSONObject(response.body().string());
            JSONObject jData = rs.getJSONObject("data");

            MatchPage dto = MatchPage.fromJson(jData);
            dto.flag      = false;
            dto.code      = jData.optInt("code");
            liveData.postValue(dto);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        MatchPage dto= new MatchPage();
        dto.flag   = true;
        liveData.postValue(dto);
    }
}

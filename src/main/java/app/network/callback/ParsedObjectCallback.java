package app.network.callback;

import androidx.lifecycle.MutableLiveData;

import app.consult.model.MasterConsultInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/** Parses the "data" object of the response into a MasterConsultInfo */
public final class ParsedObjectCallback implements ApiClient.ResponseCallback {

    /**
     * Receives a MasterConsultInfo, with flag=true on failure and flag=false on success.
     */
    public final MutableLiveData liveData;

    public ParsedObjectCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            // Any parse or read exception, a missing "data" object too, is logged and posted as a
            // failure.
            JSONObject root = new JSONObject(response.body().string());
            JSONObject data = root.optJSONObject("data");
            // A missing "code" is read as 0.
            int code = data.optInt("code", 0);
            MasterConsultInfo result = MasterConsultInfo.fromJson(data);
            // flag=false marks a parsed success; onFailure2 sets it to true.
            result.flag = false;
            result.code = code;
            liveData.postValue(result);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }

    @Override
    public void onFailure2() {
        MasterConsultInfo result = new MasterConsultInfo();
        result.flag = true;
        liveData.postValue(result);
    }
}

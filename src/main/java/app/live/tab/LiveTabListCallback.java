package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.ConsultDetail;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a ConsultDetail in which flag false means parsed and flag true means the request or
 * parsing failed.
 */
public final class LiveTabListCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData val$liveData;

    public LiveTabListCallback(MutableLiveData mutableLiveData) {
        this.val$liveData = mutableLiveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logDebug("live tab list request success, id = ");
        try {
            JSONObject jSONObject = new JSONObject(response.body().string()).getJSONObject("data");
            // A missing "code" reads as 0.
            int iOptInt = jSONObject.optInt("code", 0);
            ConsultDetail consultDetailParse = ConsultDetail.parse(jSONObject);
            // Set after parse() so these values replace anything parse() put in these fields.
            consultDetailParse.code = iOptInt;
            consultDetailParse.flag = false;
            this.val$liveData.postValue(consultDetailParse);
        } catch (Exception e) {
            // On failure only flag is set, so observers should check it before reading other
            // fields.
            ConsultDetail consultDetail = new ConsultDetail();
            consultDetail.flag = true;
            this.val$liveData.postValue(consultDetail);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logDebug("live tab list request failed --- ");
        ConsultDetail consultDetail = new ConsultDetail();
        consultDetail.flag = true;
        this.val$liveData.postValue(consultDetail);
    }
}

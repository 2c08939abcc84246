/*
 * Parses the response's data object with ConsultDetail.parse, sets its code and clears its flag,
 * then posts it to the given LiveData. A failed parse and a failed request both post an empty
 * ConsultDetail with flag true.
 */
package app.live.tab;

import androidx.lifecycle.MutableLiveData;

import api.model.ConsultDetail;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class LiveTabListCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public LiveTabListCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        LogUtils.logDebug("live tab list request success, id = ");
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            int code = data.optInt("code", 0);
            ConsultDetail consultDetail = ConsultDetail.parse(data);
            // code is written after parse, so it replaces any value parse set; a missing code
            // becomes 0.
            consultDetail.code = code;
            consultDetail.flag = false;
            this.liveData.postValue(consultDetail);
        } catch (Exception e) {
            // Exceptions thrown by ConsultDetail.parse also end here, not only body or JSON
            // errors.
            ConsultDetail consultDetail = new ConsultDetail();
            consultDetail.flag = true;
            this.liveData.postValue(consultDetail);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        LogUtils.logDebug("live tab list request failed --- ");
        ConsultDetail consultDetail = new ConsultDetail();
        consultDetail.flag = true;
        this.liveData.postValue(consultDetail);
    }
}

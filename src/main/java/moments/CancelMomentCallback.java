package moments;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import moment.Moment;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reports a master's post deletion to the post screen: a Moment with the post's id and the reply
 * code, or flag set with code -2 (unreadable reply) or -1 (request failed).
 */
public final class CancelMomentCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    public final String momentId;
    public final String masterId;

    public CancelMomentCallback(MutableLiveData liveData, String momentId, String masterId) {
        this.liveData = liveData;
        this.momentId = momentId;
        this.masterId = masterId;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            Moment moment = new Moment();
            moment.code = json.optInt("code");
            moment.id = momentId;
            moment.masterId = masterId;
            liveData.postValue(moment);
        } catch (Exception e) {
            e.printStackTrace();
            Moment moment = new Moment();
            moment.flag = true;
            moment.code = -2;
            liveData.postValue(moment);
        }
    }

    @Override
    public final void onFailure2() {
        Moment moment = new Moment();
        moment.flag = true;
        moment.code = -1;
        liveData.postValue(moment);
    }
}

/*
 * Delivers a consulted list to the given LiveData. A reply whose data code is 0 is parsed with
 * ConsultedListData.fromJson and posted. Any other code, a failed request or a parse error posts
 * null.
 */
package astrology.data;

import androidx.lifecycle.MutableLiveData;

import cymetec.ConsultedListData;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class ResultCallback2 implements ApiClient.ResponseCallback {

    public final MutableLiveData<ConsultedListData> liveData;

    public ResultCallback2(MutableLiveData<ConsultedListData> liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onFailure2() {
        liveData.postValue(null);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            final String json = response.body().string();
            final JSONObject object = new JSONObject(json);
            final JSONObject data = object.getJSONObject("data");
            // optInt yields 0 when code is absent, so a data object without a code is treated as
            // success.
            final int code = data.optInt("code");
            if (code == 0) {
                final ConsultedListData list = ConsultedListData.fromJson(data);
                liveData.postValue(list);
            } else {
                liveData.postValue(null);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            liveData.postValue(null);
        }
    }
}

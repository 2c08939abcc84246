package evaluation;

import androidx.lifecycle.MutableLiveData;

import app.model4.ListItemInfo;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reply of the master's recommend (pick) switch on a review: code and the new pick flag (type3),
 * or flag true when the request failed.
 */
public final class PickStatusCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<ListItemInfo> result;

    public PickStatusCallback(MutableLiveData<ListItemInfo> result) {
        this.result = result;
    }

    @Override
    public final void onSuccess(Response response) {
        ListItemInfo info = new ListItemInfo();
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            info.code = data.optInt("code", -1);
            info.type3 = data.optInt("pick");
        } catch (Exception e) {
            info.flag = true;
        }
        result.postValue(info);
    }

    @Override
    public final void onFailure2() {
        ListItemInfo info = new ListItemInfo();
        info.flag = true;
        result.postValue(info);
    }
}

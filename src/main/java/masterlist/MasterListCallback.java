package masterlist;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

import app.jaltavik.JaltaVikCall;

/**
 * Response callback for the master list request. Posts the parsed list, or an
 * empty list when the request fails or the response cannot be parsed.
 */
public final class MasterListCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData result;

    public MasterListCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject dataObj = new JSONObject(response.body().string()).getJSONObject("data");
            dataObj.optInt("code", 0);
            ArrayList consultants = JaltaVikCall.parseInProgressList(dataObj);
            result.postValue(consultants);
        } catch (Exception e) {
            // Any parse error, including a missing "data" object, still posts an empty list, so
            // observers always receive a value and never a null.
            result.postValue(new ArrayList<>());
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        // A failed request posts the same empty list as a parse error.
        result.postValue(new ArrayList<>());
    }
}

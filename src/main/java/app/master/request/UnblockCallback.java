package app.master.request;

import androidx.lifecycle.MutableLiveData;

import app.master.model.ServiceOrder;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reply of unblocking one user: posts the same row with type 3 (request done) and the server code;
 * on success the row is no longer blocked (loaded 0). A failed request posts it with flag set.
 */
public final class UnblockCallback implements ApiClient.ResponseCallback {
    public final ServiceOrder user;
    public final MutableLiveData<ServiceOrder> result;

    public UnblockCallback(ServiceOrder user, MutableLiveData<ServiceOrder> result) {
        this.user = user;
        this.result = result;
    }

    @Override
    public void onSuccess(Response response) {
        user.type = 3;
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            user.code = data.optInt("code", -1);
            user.flag = false;
            if (user.code == 0) {
                user.loaded = 0;
            }
        } catch (Exception e) {
            user.flag = true;
        }
        result.postValue(user);
    }

    @Override
    public void onFailure2() {
        user.type = 3;
        user.flag = true;
        result.postValue(user);
    }
}

package app.master;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * A state request of the master pages: posts what read takes from the reply's data, or null on a
 * failed request, an unreadable reply or a reply read gives nothing for, so the page can close its
 * loading dialog.
 */
public abstract class StateReplyCallback<T> implements ApiClient.ResponseCallback {
    public final MutableLiveData<T> result;

    public StateReplyCallback(MutableLiveData<T> result) {
        this.result = result;
    }

    /** The value of the reply's data object, or null when it carries none. */
    protected abstract T read(JSONObject data);

    @Override
    public final void onSuccess(Response response) {
        T value = null;
        try {
            value = read(new JSONObject(response.body().string()).getJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.postValue(value);
    }

    @Override
    public final void onFailure2() {
        result.postValue(null);
    }
}

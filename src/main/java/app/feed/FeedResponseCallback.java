package app.feed;

import androidx.lifecycle.MutableLiveData;

import app.filter3.FilterGroup;
import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts the filter groups of a get_filter_list reply ("data.filter_list") to the given LiveData;
 * null when the request fails or the reply cannot be read.
 */
public final class FeedResponseCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;

    public FeedResponseCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            liveData.postValue(FilterGroup.parseFilters(data));
        } catch (Exception e) {
            liveData.postValue(null);
        }
    }

    @Override
    public void onFailure2() {
        liveData.postValue(null);
    }
}

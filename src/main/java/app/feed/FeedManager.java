package app.feed;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import java.util.HashMap;

/**
 * Fetches the filter groups of the master list; the reply is posted to the given LiveData by
 * FeedResponseCallback.
 */
public final class FeedManager {
    public static FeedManager instance;

    public static synchronized FeedManager getInstance() {
        if (instance == null) {
            instance = new FeedManager();
        }
        return instance;
    }

    public final void requestFilterList(MutableLiveData liveData) {
        ApiClient.enqueue(ApiClient.buildRequest("/Astrology/get_filter_list", new HashMap<>()), new FeedResponseCallback(liveData));
    }
}

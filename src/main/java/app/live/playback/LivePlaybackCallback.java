/*
 * Turns a live playback list reply into an `ItemList` and posts it to the given `LiveData`.
 * Observers get exactly one value per response: `flag` false with `code` and items on a parsed
 * reply, `flag` true on any failure.
 */
package app.live.playback;

import androidx.lifecycle.MutableLiveData;

import api.model.ItemList;

import app.util5.ApiClient;

import live.dto.LiveDto;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LivePlaybackCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public LivePlaybackCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    /**
     * Network or parse failure: an `ItemList` with `flag` true and no items, which observers can
     * tell apart from an empty success.
     */
    @Override
    public final void onFailure2() {
        ItemList itemList = new ItemList();
        itemList.flag = true;
        this.liveData.postValue(itemList);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            // Any exception, including a missing "data" object, is caught and posts a failed
            // ItemList, so observers still get an update.
            String json = response.body().string();
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.optJSONObject("data");
            JSONArray array = data.optJSONArray("live_playback_list");

            ItemList itemList = new ItemList();

            // `code` comes from inside "data", not the top level. Items are read only when it is 0
            // and the array exists; any other code still posts a success with no items.
            int code = data.optInt("code");
            if (code == 0 && array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    LiveDto liveDto = new LiveDto();
                    liveDto.liveId = jsonObject.optString("id");
                    liveDto.videoUrl = jsonObject.optString("video_url");
                    itemList.items.add(liveDto);
                }
            }
            // The code is kept even when non-zero, so observers can act on it.
            itemList.code = code;
            itemList.flag = false;
            this.liveData.postValue(itemList);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure2();
        }
    }
}

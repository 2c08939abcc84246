/*
 * Reports a status request to a LiveData as an ItemList built with 3. The count field carries the
 * type given at construction, not a number of items. A network failure posts flag true. A reply
 * that is read posts the server code, or -1 when it is absent, and an unreadable reply posts code
 * -1.
 */
package app.order;

import androidx.lifecycle.MutableLiveData;

import api.model.ItemList;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

public final class StatusCallback implements ApiClient.ResponseCallback {
    /**
     * Copied into every posted ItemList's count field, so observers can tell which request a
     * result answers.
     */
    public final int type;
    public final MutableLiveData liveData;

    public StatusCallback(int type, MutableLiveData liveData) {
        this.type = type;
        this.liveData = liveData;
    }

    @Override public final void onFailure2() {
        ItemList itemList = new ItemList(3);
        itemList.flag = true;
        // count holds the request type on every path, including failure.
        itemList.count = type;
        liveData.postValue(itemList);
    }

    @Override public final void onSuccess(Response response) {
        try {
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            JSONObject data = json.getJSONObject("data");
            int code = data.optInt("code", -1);
            ItemList itemList = new ItemList(3);
            itemList.code = code;
            itemList.count = type;
            liveData.postValue(itemList);
        } catch (Exception e) {
            e.printStackTrace();
            ItemList itemList = new ItemList(3);
            // -1 matches a missing code, so an unreadable body and a reply without a code look the
            // same to observers.
            itemList.code = -1;
            itemList.count = type;
            liveData.postValue(itemList);
        }
    }
}

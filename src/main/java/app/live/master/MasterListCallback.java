package app.live.master;

import androidx.lifecycle.MutableLiveData;

import api.model.ItemList;

import app.util5.ApiClient;

import cymetec.ConsultantInfo;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the master-list response into one ItemList titled with the location. type 3 carries the
 * list and type 4 marks an error.
 */
public final class MasterListCallback implements ApiClient.ResponseCallback {
    public final String val$location;
    public final MutableLiveData val$liveData;

    public MasterListCallback(MutableLiveData mutableLiveData, String str) {
        this.val$location = str;
        this.val$liveData = mutableLiveData;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject jSONObject = new JSONObject(response.body().string()).getJSONObject("data");
            int iOptInt = jSONObject.optInt("code");
            ItemList itemList = new ItemList();
            itemList.title = this.val$location;
            // A code of 0, or a missing "code", counts as success. The list may still be empty
            // when "master_list" is absent or [].
            if (iOptInt == 0) {
                itemList.type = 3;
                JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("master_list");
                if (jSONArrayOptJSONArray != null && jSONArrayOptJSONArray.length() > 0) {
                    int length = jSONArrayOptJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        itemList.items.add(ConsultantInfo.fromJson(jSONArrayOptJSONArray.getJSONObject(i)));
                    }
                }
            } else {
                itemList.type = 4;
                // The server's non-zero code is passed on as text in the subtitle.
                itemList.subtitle = String.valueOf(iOptInt);
            }
            this.val$liveData.postValue(itemList);
        } catch (Exception e) {
            // A new ItemList is built here, so consultants parsed before the exception are
            // dropped. The subtitle is the exception message, which may be null.
            ItemList itemList2 = new ItemList(4);
            itemList2.title = this.val$location;
            itemList2.subtitle = e.getMessage();
            this.val$liveData.postValue(itemList2);
        }
    }

    @Override
    public final void onFailure() {
        ItemList itemList = new ItemList(4);
        itemList.title = this.val$location;
        itemList.subtitle = "net issue";
        this.val$liveData.postValue(itemList);
    }
}

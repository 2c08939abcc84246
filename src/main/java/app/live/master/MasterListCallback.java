/*
 * Turns a master-list response into one ItemList posted to the given LiveData and titled with the
 * location string given at construction. Each outcome posts exactly one value. Code 0 gives type 3
 * with parsed consultants; any other code, parse error or network failure gives type 4 with a
 * subtitle describing the failure.
 */
package app.live.master;

import androidx.lifecycle.MutableLiveData;

import api.model.ItemList;

import app.util5.ApiClient;

import cymetec.ConsultantInfo;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MasterListCallback implements ApiClient.ResponseCallback {
    public final String location;
    public final MutableLiveData liveData;

    public MasterListCallback(MutableLiveData liveData, String location) {
        this.location = location;
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // A missing code reads as 0, so a data object without one is treated as success.
            int code = data.optInt("code");
            ItemList itemList = new ItemList();
            itemList.title = this.location;
            if (code == 0) {
                itemList.type = 3;
                JSONArray masters = data.optJSONArray("master_list");
                // An absent or empty master_list still posts a type 3 list, just with no items.
                if (masters != null && masters.length() > 0) {
                    int length = masters.length();
                    for (int i = 0; i < length; i++) {
                        itemList.items.add(ConsultantInfo.fromJson(masters.getJSONObject(i)));
                    }
                }
            } else {
                itemList.type = 4;
                // The subtitle carries the server code as text; code 5 gives "5".
                itemList.subtitle = String.valueOf(code);
            }
            this.liveData.postValue(itemList);
        } catch (Exception e) {
            ItemList errorList = new ItemList(4);
            errorList.title = this.location;
            errorList.subtitle = e.getMessage();
            this.liveData.postValue(errorList);
        }
    }

    @Override
    public final void onFailure() {
        // A network failure posts type 4 with a fixed subtitle.
        ItemList itemList = new ItemList(4);
        itemList.title = this.location;
        itemList.subtitle = "net issue";
        this.liveData.postValue(itemList);
    }
}

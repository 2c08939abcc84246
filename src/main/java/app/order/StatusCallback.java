package app.order;

import androidx.lifecycle.MutableLiveData;

import api.model.ItemList;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts an ItemList(3) whose count always holds the constructor's type, on both failure and
 * success.
 */
public final class StatusCallback implements ApiClient.ResponseCallback {
    public final int type;
    public final MutableLiveData liveData;

    public StatusCallback(int paramInt, MutableLiveData paramLiveData) {
        this.type = paramInt;
        liveData = paramLiveData;
    }

    /**
     * flag marks a network failure. Code is left unset.
     */
    @Override public final void onFailure2() {
        ItemList itemList = new ItemList(3);
        itemList.flag = true;
        itemList.count = type;
        liveData.postValue(itemList);
    }

    @Override public final void onSuccess(Response paramResponse) {
        try {
            String helper = paramResponse.body().string();
            JSONObject localObject = new JSONObject(helper);
            JSONObject localJSONObject = localObject.getJSONObject("data");
            // A missing code becomes -1.
            int code = localJSONObject.optInt("code", -1);
            ItemList itemList = new ItemList(3);
            itemList.code = code;
            itemList.count = type;
            liveData.postValue(itemList);
        } catch (Exception localException) {
            localException.printStackTrace();
            ItemList itemList = new ItemList(3);
            itemList.code = -1;
            itemList.count = type;
            liveData.postValue(itemList);
        }
    }
}

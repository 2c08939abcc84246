package app.master;

import androidx.lifecycle.MutableLiveData;

import api.model.ItemList;
import api.model.LinkItem;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A master's badges (badge_list: name, icon_url, content) as LinkItems. A code 0 reply is posted as
 * type 3; a failed or unreadable request or another code is posted with its own type, which the
 * screen shows as a network error.
 */
public final class BadgeCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<ItemList> result;

    public BadgeCallback(MutableLiveData<ItemList> result) {
        this.result = result;
    }

    @Override
    public final void onSuccess(Response response) {
        ItemList list = new ItemList();
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            list.code = data.optInt("code", -1);
            if (list.code == 0) {
                JSONArray badges = data.optJSONArray("badge_list");
                for (int i = 0; badges != null && i < badges.length(); i++) {
                    JSONObject badge = badges.optJSONObject(i);
                    if (badge == null) {
                        continue;
                    }
                    LinkItem item = new LinkItem();
                    item.name = badge.optString("name");
                    item.url = badge.optString("icon_url");
                    item.description = badge.optString("content");
                    list.items.add(item);
                }
                list.type = 3;
            }
        } catch (Exception e) {
            list.flag = true;
        }
        result.postValue(list);
    }

    @Override
    public final void onFailure2() {
        ItemList list = new ItemList();
        list.flag = true;
        result.postValue(list);
    }
}

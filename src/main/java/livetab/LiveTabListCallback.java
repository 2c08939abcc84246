/*
 * Parses the live broadcast list response and posts a ChatListResult to the LiveData shared with
 * LiveTabFragment. On success it builds LiveDto items, copies the account balance into each, and
 * groups them with LiveListGrouper. Any parse error posts an empty result with hasMore false. A
 * network failure posts type 3 with hasMore true. postValue is used because these callbacks can
 * run off the main thread.
 */
package livetab;

import androidx.lifecycle.MutableLiveData;

import api.model.ChatListResult;

import java.util.ArrayList;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import live.dto.LiveDto;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: Callback for live tab list request
 */
public final class LiveTabListCallback implements ApiClient.ResponseCallback {

    public final MutableLiveData liveData;

    public LiveTabListCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(Response response) {
        LogUtils.logDebug("live tab list request success, id = ");
        try {
            // The body can be read only once, so it is read whole into a string first.
            String body = response.body().string();

            JSONObject json = new JSONObject(body);
            // getJSONObject throws if "data" is missing or not an object, which sends control to
            // the error result.
            JSONObject data = json.getJSONObject("data");
            int code = data.optInt("code", 0);
            int balance = data.optInt("user_account_balance");
            ChatListResult result = new ChatListResult();
            result.total = code;
            result.hasMore = false;
            // Type 3 replaces the loading marker 2, so requestData accepts new requests again.
            result.type = 3;

            JSONArray items = data.optJSONArray("live_scheduling_list");
            // A missing or empty list leaves items unassigned, and no header or footer rows are
            // built.
            if (items != null && items.length() > 0) {
                int size = items.length();
                ArrayList from = new ArrayList();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = items.getJSONObject(i);
                    // The balance is written into each item before fromJson, so each LiveDto is
                    // parsed with it.
                    obj.put("user_account_balance", balance);
                    from.add(LiveDto.fromJson(obj));
                }
                result.items = LiveListGrouper.groupByDate(from);
            }
            liveData.postValue(result);
        } catch (Exception e) {
            ChatListResult errorResult = new ChatListResult();
            errorResult.hasMore = false;
            liveData.postValue(errorResult);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2() {
        LogUtils.logDebug("live tab list request failed --- ");
        ChatListResult result = new ChatListResult();
        // hasMore true, unlike the parse-error result, separates a network failure from a bad
        // response.
        result.hasMore = true;
        result.type = 3;
        liveData.postValue(result);
    }
}

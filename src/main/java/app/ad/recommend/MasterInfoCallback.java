/*
 * Turns the recommendation API response into a list of MasterInfo and posts it to
 * AdRecommendStore.masterLiveData. Every outcome posts a list, so observers always receive a
 * value: network failure, a thrown parse error or a nonzero code each post an empty list.
 */
package app.ad.recommend;

import java.util.ArrayList;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.MasterInfo;

/**
 * ad recommend list 中的概览信息
 */
public final class MasterInfoCallback implements ApiClient.ResponseCallback {

    @Override
    public final void onFailure2() {
        AdRecommendStore.masterLiveData.postValue(new ArrayList<>());
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject responseJson = new JSONObject(response.body().string());
            JSONObject jsonObject = responseJson.getJSONObject("data");
            ArrayList<MasterInfo> list = new ArrayList<>();
            // The status code is read from the nested data object, not the top level; a missing
            // code defaults to -1 and leaves the list empty.
            if (jsonObject.optInt("code", -1) == 0) {
                JSONArray masterArray = jsonObject.optJSONArray("master_info");
                if (masterArray != null && masterArray.length() > 0) {
                    for (int i = 0; i < masterArray.length(); i++) {
                        list.add(MasterInfo.fromJson(masterArray.optJSONObject(i)));
                    }
                }
            }
            // postValue may be called from any thread, so this works whichever thread delivers the
            // callback.
            AdRecommendStore.masterLiveData.postValue(list);
        } catch (Exception e) {
            e.printStackTrace();
            AdRecommendStore.masterLiveData.postValue(new ArrayList<>());
        }
    }
}

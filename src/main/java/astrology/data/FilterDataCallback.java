/*
 * Turns a master-list response into ConsultantInfo objects and posts them to the shared
 * LiveDataHolder.products. A reply without master_list posts an empty list, while a failed request
 * or any parse error posts null. Observers can therefore tell an empty result from a failed one.
 */
package astrology.data;

import java.util.ArrayList;

import app.live.util.LogUtils;

import cymetec.ConsultantInfo;

import livedata.LiveDataHolder;

import app.util5.ApiClient;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterDataCallback implements ApiClient.ResponseCallback {

    @Override
    public final void onFailure2() {
        LiveDataHolder.products.postValue(null);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            final String json = response.body().string();
            final JSONObject object = new JSONObject(json);
            final JSONObject data = object.getJSONObject("data");
            final JSONArray masterList = data.optJSONArray("master_list");
            ArrayList<ConsultantInfo> productList = new ArrayList<>();
            // optJSONArray returns null for a missing key, so this check keeps productList empty
            // instead of throwing.
            if (masterList != null && masterList.length() > 0) {
                int length = masterList.length();
                for (int i = 0; i < length; i++) {
                    productList.add(ConsultantInfo.fromJson(masterList.getJSONObject(i)));
                }
            }
            LiveDataHolder.products.postValue(productList);
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.writeLogLine("requestFilterData===" + e.toString());
            LiveDataHolder.products.postValue(null);
        }
    }
}

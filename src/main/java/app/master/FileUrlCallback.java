package app.master;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import evaluation2.EvaluationList;

import okhttp3.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of a file upload: the uploaded files' addresses (file_url_list) as the items of an
 * EvaluationList, posted on a code 0 reply only.
 */
public final class FileUrlCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<EvaluationList> result;

    public FileUrlCallback(MutableLiveData<EvaluationList> result) {
        this.result = result;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            if (data.optInt("code", -1) == 0) {
                EvaluationList list = new EvaluationList();
                list.items = new ArrayList();
                JSONArray urls = data.optJSONArray("file_url_list");
                for (int i = 0; urls != null && i < urls.length(); i++) {
                    list.items.add(urls.optString(i));
                }
                result.postValue(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

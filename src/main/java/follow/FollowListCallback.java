package follow;

import androidx.lifecycle.MutableLiveData;

import app.util5.ApiClient;

import cymetec.ConsultantInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The masters a user follows: each follow_list row's master_info, posted as one list that replaces
 * the grid's items. A failed or unreadable reply posts an empty list, so the refresh still ends.
 */
public final class FollowListCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<List<ConsultantInfo>> liveData;

    public FollowListCallback(MutableLiveData<List<ConsultantInfo>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public final void onSuccess(Response response) {
        List<ConsultantInfo> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            JSONArray rows = data == null ? null : data.optJSONArray("follow_list");
            if (rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    if (row != null && row.optJSONObject("master_info") != null) {
                        list.add(ConsultantInfo.fromJson(row.optJSONObject("master_info")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        liveData.postValue(list);
    }

    @Override
    public final void onFailure2() {
        liveData.postValue(new ArrayList<>());
    }
}

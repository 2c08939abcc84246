package app.master;

import androidx.lifecycle.MutableLiveData;

import api.model.MasterProfile;

import app.util2.PrefsHelper;
import app.util5.ApiClient;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Loads a master's profile for the detail page. A code 0 reply is cached (as the master_info JSON,
 * which the page shows on its next opening until fresh data arrives) and posted; anything else
 * posts null.
 */
public final class MasterRepository {
    private static final MasterRepository INSTANCE = new MasterRepository();

    public static MasterRepository getInstance() {
        return INSTANCE;
    }

    /** The profile, with index holding the viewer's follow state (0 not followed, 1 followed). */
    public static MasterProfile parseMaster(JSONObject json) {
        MasterProfile profile = MasterProfile.fromJson(json);
        profile.index = json.optInt("is_follow_master");
        return profile;
    }

    public final void requestMaster(MutableLiveData<MasterProfile> result, String masterId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("master_id", masterId);
        ApiClient.enqueue(ApiClient.buildRequest("/Astrology/get_master_state", params), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                    JSONObject master = data.optJSONObject("master_info");
                    if (data.optInt("code", -1) == 0 && master != null) {
                        PrefsHelper.putString("master_detail_file", "master_detail_cache_" + masterId, master.toString());
                        result.postValue(parseMaster(master));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.postValue(null);
            }

            @Override
            public void onFailure2() {
                result.postValue(null);
            }
        });
    }
}

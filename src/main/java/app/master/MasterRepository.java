package app.master;

import androidx.lifecycle.MutableLiveData;

import api.model.LinkItem;
import api.model.MasterProfile;
import api.model.Review;
import api.model.TimeRange;

import app.util2.PrefsHelper;
import app.util5.ApiClient;

import evaluation2.StarRatingSummary;

import java.util.ArrayList;
import java.util.HashMap;

import moment.MomentPage;

import okhttp3.Response;

import org.json.JSONArray;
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
        // the page's sections: open calendar slots, the first reviews with their star counts, posts, badges
        JSONArray slots = json.optJSONArray("calendar_list");
        if (slots != null) {
            profile.reviewList = new ArrayList();
            for (int i = 0; i < slots.length(); i++) {
                profile.reviewList.add(TimeRange.parse(slots.optJSONObject(i)));
            }
        }
        JSONObject reviews = json.optJSONObject("evaluation_list");
        if (reviews != null) {
            profile.serviceConfig = StarRatingSummary.fromJson(reviews.optString("score_average"), reviews.optJSONObject("evaluation_star_info"));
            JSONArray list = reviews.optJSONArray("evaluation_info");
            for (int i = 0; list != null && i < list.length(); i++) {
                profile.commentList.add(Review.fromJson(list.optJSONObject(i)));
            }
        }
        profile.callConfig = MomentPage.fromJson(json.optJSONObject("moments_list"));
        JSONArray badges = json.optJSONArray("badge_list");
        for (int i = 0; badges != null && i < badges.length(); i++) {
            JSONObject badge = badges.optJSONObject(i);
            LinkItem item = new LinkItem();
            item.name = badge.optString("name");
            item.url = badge.optString("icon_url");
            item.description = badge.optString("content");
            profile.extraTagList.add(item);
        }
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

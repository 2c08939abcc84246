package app.master;

import androidx.lifecycle.MutableLiveData;

import api.model.TimeRange;

import app.util5.ApiClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of /Astrology/master_calendar_list: posts the master's calendar ranges to the schedule
 * page's list, or null when the request or its reading fails (the page then shows it empty).
 */
public final class CalendarCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData<List<TimeRange>> listLive;

    public CalendarCallback(MutableLiveData<List<TimeRange>> listLive) {
        this.listLive = listLive;
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            JSONArray array = data.optJSONArray("calendar_list");
            List<TimeRange> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(TimeRange.parse(array.optJSONObject(i)));
            }
            listLive.postValue(list);
        } catch (Exception e) {
            e.printStackTrace();
            listLive.postValue(null);
        }
    }

    @Override
    public final void onFailure2() {
        listLive.postValue(null);
    }
}

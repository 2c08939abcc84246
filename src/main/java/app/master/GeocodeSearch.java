package app.master;

import androidx.lifecycle.MutableLiveData;

import api.model.UserProfile;
import astrology.net.ApiResultCallback;
import astrology.net.AstrologyApiClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up birth places by name through the astrology service's geo_details API. Each place comes
 * back as a UserProfile: name is the place, remark its country, phone the longitude, avatar the
 * latitude and email the time zone id (the birth forms read them so).
 */
public final class GeocodeSearch {

  private static final GeocodeSearch INSTANCE = new GeocodeSearch();

  /** The places of the last search; an empty list when it found none or failed. */
  public final MutableLiveData<List<UserProfile>> results = new MutableLiveData<>();

  public static GeocodeSearch getInstance() {
    return INSTANCE;
  }

  public static void searchAddress(MutableLiveData<List<UserProfile>> target, String place) {
    FormBody body = new FormBody.Builder().add("place", place).add("maxRows", "10").build();
    AstrologyApiClient.getInstance().post("geo_details", body, new ApiResultCallback() {
      @Override
      public void onSuccess(String result) {
        target.postValue(parsePlaces(result));
      }

      @Override
      public void onFailure() {
        target.postValue(new ArrayList<>());
      }
    });
  }

  static List<UserProfile> parsePlaces(String result) {
    List<UserProfile> places = new ArrayList<>();
    try {
      JSONArray geonames = new JSONObject(result).optJSONArray("geonames");
      for (int i = 0; geonames != null && i < geonames.length(); i++) {
        JSONObject item = geonames.getJSONObject(i);
        UserProfile place = new UserProfile();
        place.name = item.optString("place_name");
        place.remark = item.optString("country_code");
        place.phone = item.optString("longitude");
        place.avatar = item.optString("latitude");
        place.email = item.optString("timezone_id");
        places.add(place);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return places;
  }
}

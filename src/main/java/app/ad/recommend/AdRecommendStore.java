/*
 * Keeps process-wide static state for the home-page recommendation popup: a LiveData list that
 * MasterInfoCallback fills, plus plain fields read when the popup logs its analytics event.
 */
package app.ad.recommend;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.model.MasterInfo;

/**
 * AD 推荐列表数据缓存
 * */
public final class AdRecommendStore {

    public static MutableLiveData<List<MasterInfo>> masterLiveData = new MutableLiveData<>();

    public static long mainPageLoadTimestamp = 0;
    public static String facebookAdTitle = "";

    public static String adNumKey = "facebook_ad_num";
    public static String adContentKey = "facebook_ad_content";
    public static String adJson = "";
}

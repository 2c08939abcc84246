/*
 * Fetches the astrology master list page by page and publishes it to a LiveData through a lazily
 * created shared instance. getInstance creates the repository once. Its constructor binds
 * mainHandler to the main looper and logs how many cached tab categories it read from HomePrefs.
 * loadTemplateList signs a request, parses the reply on the callback's thread and posts the result
 * with postValue, and every unsuccessful path goes through repostValue so observers still get an
 * update. The listener types and mainHandler are shared with the separate response callbacks,
 * which parse a reply and then post the listener call onto the main thread.
 */
package astrology.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import api.model.CallOrderStatus;
import api.model.MasterOrderRef;
import api.model.OrderDetail;
import api.model.ServiceCard;

import app.ad.recommend.AdRecommendStore;
import app.live.util.LogUtils;
import app.prefs.HomePrefs;
import app.util5.ApiClient;
import app.util5.LanguageManager;
import app.util5.LogoutHelper;

import analytics.Analytics;

import com.ev.live.VisionApplication;
import com.ev.live.ui.main.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import cymetec.ConsultHomeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AstrologyRepository {

    public static AstrologyRepository instance;

    private static final List<ServiceCard> EMPTY_CARDS = new ArrayList<>();

    /**
     * Bound to the main looper, so the response callbacks can post listener calls that run on the
     * UI thread, whatever thread delivered the response.
     */
    public Handler mainHandler;

    public AstrologyRepository() {
        mainHandler = new Handler(Looper.getMainLooper());

        // An empty or missing cache skips parsing. A malformed one is caught and leaves tabs null,
        // so nothing is logged.
        final String cache = HomePrefs.getInstance().getString("dynamic_cache_tabs");
        ArrayList tabs = null;
        if (!TextUtils.isEmpty(cache)) {
            try {
                final JSONArray tabArray = new JSONArray(cache);
                tabs = ConsultHomeData.parseCategories(tabArray);
            } catch (final Exception e) {
                // empty
            }
        }

        if (tabs != null) {
            LogUtils.logDebug("user cache tabs " + tabs.size());
        }
    }

    /**
     * Synchronized so two threads calling at the same time cannot each build a repository and
     * overwrite instance.
     */
    public static synchronized AstrologyRepository getInstance() {
        if (null == instance) {
            instance = new AstrologyRepository();
        }
        return instance;
    }

    public static abstract class ServiceOrderListener {
        public abstract void onLoaded(MasterOrderRef order);
    }

    /**
     * Compares the two lists element by element, in order, with equals. A null list or differing
     * sizes gives false, and two empty lists give true. The first unequal pair stops the loop, so
     * [a,b] against [a,c] fails at index 1.
     */
    public static boolean isSameList(final ArrayList<ServiceCard> old, final List<ServiceCard> now) {
        if (old == null || now == null || old.size() != now.size()) {
            return false;
        }
        // if empty, then return true directly
        final int size = old.size();
        if (size == 0) {
            return true;
        }
        boolean same = true;

        int index = 0;
        while (index < size) {
            if (!old.get(index).equals(now.get(index))) {
                same = false;
                break;
            }
            index += 1;
        }

        return same;
    }

    public static abstract class OrderListener {
        public abstract void onQueueList(CallOrderStatus statusJson);
        public abstract void onNoCommentOrder(OrderDetail order);
    }

    /**
     * Posts the current value again, or null when there is none, so observers get a callback even
     * when no new data arrived. A null liveData is ignored.
     */
    public static void repostValue(AstrologyRepository owner, MutableLiveData<ConsultHomeData> liveData) {
        if (liveData != null) {
            if (liveData.getValue() != null) {
                liveData.postValue(liveData.getValue());
            } else {
                liveData.postValue(null);
            }
        }
    }

    public final void loadTemplateList(final int pageNo, final MutableLiveData<ConsultHomeData> liveData) {
        final String templateId = "1";
        long startTime = System.currentTimeMillis();

        final HashMap<String, String> object = new HashMap<>();
        object.put("category_id", templateId);
        object.put("pageNo", String.valueOf(pageNo));
        object.put("sort_rule", "1");
        object.put("ads_info", AdRecommendStore.adJson);

        // Language types of zero or below fall back to 1. A type of 0 sends language=1, while a
        // type of 3 sends 3.
        object.put("language", "" + (LanguageManager.getInstance().getLanguageType() > 0
                ? LanguageManager.getInstance().getLanguageType() : 1));

        final String url = ApiClient.buildSignedUrl("/Astrology/astrology_master_list", object);
        ApiClient.getWithSimpleCallback(url, new ApiClient.ResponseCallback() {
            @Override
            public final void onSuccess(Response response) {
                try {
                    final String json = response.body().string();
                    final JSONObject root = new JSONObject(json);
                    final JSONObject data = root.getJSONObject("data");
                    final int code = data.optInt("code");

                    // Code 4 logs the user out. Because it is non-zero, it also reaches the repost
                    // branch below.
                    if (code == 4) {
                        LogoutHelper.logout2();
                    }

                    if (code == 0) {
                        ConsultHomeData home = null;
                        // Page 1 always builds a fresh object, dropping any earlier pages. Later
                        // pages are parsed into the object liveData already holds. If liveData
                        // holds nothing yet, only fromJson is used.
                        if (pageNo == 1) {
                            home = ConsultHomeData.fromJson(data, pageNo);
                            ConsultHomeData.parseMasterList(data, pageNo, home);
                            FirebaseAnalytics mFirebaseAnalytics = VisionApplication.analytics;
                            if (mFirebaseAnalytics != null) {
                                mFirebaseAnalytics.setUserProperty("qa_bucket", "" + MainActivity.UNSET_TAB);
                            }
                        } else {
                            if (liveData.getValue() != null) {
                                home = liveData.getValue();
                                ConsultHomeData.parseMasterList(data, pageNo, home);
                            } else {
                                home = ConsultHomeData.fromJson(data, pageNo);
                            }
                        }

                        liveData.postValue(home);
                    } else {
                        repostValue(AstrologyRepository.this, liveData);
                    }

                    // The duration runs from building the request to handling the reply. It is
                    // logged for both zero and non-zero codes, but not when parsing throws before
                    // this point.
                    long duration = System.currentTimeMillis() - startTime;
                    Bundle bundle = new Bundle();
                    bundle.putLong("param_duration", duration);
                    bundle.putString("category_id", templateId);
                    Analytics.logBundleEvent(bundle, "event_template_list_duration");

                } catch (final Exception e) {
                    // Any parse failure, including a missing data object, still reposts so
                    // observers are not left waiting.
                    e.printStackTrace();
                    repostValue(AstrologyRepository.this, liveData);
                }
            }

            @Override
            public final void onFailure2() {
                repostValue(AstrologyRepository.this, liveData);
            }
        });
    }

}

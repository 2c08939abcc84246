/*
 * Shows one day's horoscope tab: a vertical list of predictions, an optional horizontal list built
 * from `quotes` and, on today's tab of type 2, four scores. `onCreate` reads `position` and
 * `horoType` from the arguments. `onViewCreated` binds the views and builds a per-user, per-day
 * cache key for the type. On a cache hit it parses the stored JSON at once. Otherwise it posts a
 * form built from `birthInfo`, stores the reply under the same key and, on the main thread, runs
 * `updateData` then `notifyHoroTypeChanged`. `quotes` and `birthInfo` are never assigned here, so
 * they must be set before the view is created to have any effect.
 */
package app.horoscope.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.apksig.ApkSignatureUtils;
import app.live.fragments.BaseLiveFragment;
import app.prefs.SettingPrefs;

import astrology.net.ApiResultCallback;
import astrology.net.AstrologyApiClient;

import cymetec.BaseData;
import api.model.MasterProfile;

import astro.HoroscopeReport;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.horoscope.HoroscopeActivity;
import com.ev.live.widget.CustomRatingBar_small;

import daily.horoscope.DailyQuoteAdapter;
import daily.horoscope.MasterListAdapter;

import appcontext.AppContextHolder;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HoroscopeTabFragment extends BaseLiveFragment {
    public RecyclerView quoteRecyclerView;
    public CustomRatingBar_small overallRatio;
    public RecyclerView quoteRecyclerView2;
    public View scoreLayout;
    public TextView physicalTv;
    public TextView emotionalTv;
    public TextView intellectualTv;
    public CustomRatingBar_small physicalRatio;
    public CustomRatingBar_small emotionalRatio;
    public CustomRatingBar_small intellectualRatio;
    public DailyQuoteAdapter tabAdapter;
    public MasterListAdapter quoteAdapter;
    public List<BaseData> quotes;
    public TextView averageTv;
    public TextView quoteLibraryTextView;
    /**
     * Relative day of this tab: -1, 0 or 1 picks the previous, current or next prediction endpoint
     * for type 2, and is passed to `SessionHelper.dayKey` for the cache key. The -1 default
     * applies only when there is no arguments bundle at all.
     */
    public int position = -1;
    /**
     * Bound to the main looper so the network callback can hand results to the views on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public HoroscopeReport horoscopeData;
    /**
     * Assigned in `onViewCreated`, then read both for the cache lookup and by the success callback
     * that stores the reply.
     */
    public String cacheKey = "";
    // 2: daily nakshatra prediction, 1: daily nakshatra consolidated
    public int horoType = 2;
    public MasterProfile birthInfo;
    /**
     * For type 1 it stores "moonSign_nakshatra" under the user id joined directly to
     * "daily_nakshatra_consolidated", with no separator. For every type it copies `horoType` into
     * the shared home page data when present, then posts it to `HoroscopeActivity.zodiacLiveData`.
     */
    public final void notifyHoroTypeChanged() {
        if (horoType == 1 && horoscopeData != null){
            SettingPrefs.getInstance().putString(SessionHelper.getUserId() + "daily_nakshatra_consolidated", horoscopeData.birthMoonSign + "_" + horoscopeData.birthMoonNakshatra);
        }

        if (AppContextHolder.homePageData != null && AppContextHolder.homePageData.consultInfo != null)
            AppContextHolder.homePageData.consultInfo.horoscopeType = horoType;
        HoroscopeActivity.zodiacLiveData.postValue(horoType);
    }

    /**
     * Chooses the full or the simple parser by `horoType`. Malformed JSON throws `JSONException`
     * before `tabAdapter` is touched, so the list keeps whatever it showed before.
     */
    public final void updateData(String json) {
        try {
            if (horoType == 2) {
                 horoscopeData = HoroscopeReport.fromJson(new JSONObject(json));
            }else if (horoType == 1){
                horoscopeData = HoroscopeReport.fromJsonSimple(new JSONObject(json));
            }
            tabAdapter.setDataList(horoscopeData.predictions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            data.getString("date_key");
            position = data.getInt("position");
            // `Bundle.getInt` returns 0 for a missing key, so a bundle without these keys gives
            // today's tab and a type that matches neither branch.
            horoType = data.getInt("horoType");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dayly_tab_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        quoteRecyclerView = view.findViewById(R.id.quote_tab_recycler_view);
        quoteRecyclerView2 = view.findViewById(R.id.quote_tab_recycler_view2);
        scoreLayout = view.findViewById(R.id.score_layout);
        averageTv = view.findViewById(R.id.average_tv);
        physicalTv = view.findViewById(R.id.physical_tv);
        emotionalTv = view.findViewById(R.id.emotional_tv);
        intellectualTv = view.findViewById(R.id.intellectual_tv);
        quoteLibraryTextView = view.findViewById(R.id.quote_libray_text_view1);
        physicalRatio = view.findViewById(R.id.physical_ratio);
        emotionalRatio = view.findViewById(R.id.emotional_ratio);
        intellectualRatio = view.findViewById(R.id.intellectual_ratio);
        overallRatio = view.findViewById(R.id.overall_ratio);

        // Vertical list of the day's predictions; `updateData` later fills it through
        // `tabAdapter`.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        quoteRecyclerView.setLayoutManager(layoutManager);
        tabAdapter = new DailyQuoteAdapter();
        quoteRecyclerView.setAdapter(tabAdapter);


        // Horizontal list fed from `quotes` as it stands now; a later change to the field is not
        // passed to the adapter here.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        quoteRecyclerView2.setLayoutManager(layoutManager2);
        quoteAdapter = new MasterListAdapter();
        quoteRecyclerView2.setAdapter(quoteAdapter);
        quoteAdapter.setDataList(quotes);

        // With no items, both the header text and the horizontal list are hidden rather than left
        // empty.
        if (quotes == null || quotes.size() == 0) {
            quoteLibraryTextView.setVisibility(View.GONE);
            quoteRecyclerView2.setVisibility(View.GONE);
        }
        // Only today's tab (`position` 0) of type 2 shows the score block; every other tab and
        // type hides it.
        if (horoType == 2) {
            if (position == 0) {
                scoreLayout.setVisibility(View.VISIBLE);
                //规律
                String biorhythmKey = String.format("%s_biorhythm_%s", SessionHelper.getUserId(), SessionHelper.dayKey(0));
                String prediction = SettingPrefs.getInstance().getString(biorhythmKey);
                try {
                    // An empty or malformed cached entry throws JSONException, which leaves all
                    // four score views unset. A missing score object leaves it and later ones unset.
                    JSONObject obj = new JSONObject(prediction);

                    // Each score is halved after adding 100, so a percent of -100..100 maps to
                    // 0..100. For example, -40 gives (−40+100)/2 = 30, and 15 gives 115/2 = 57
                    // with integer division.
                    int average = (obj.getJSONObject("average").optInt("percent") + 100) / 2;
                    averageTv.setText(average + "");
                    overallRatio.setRating(ApkSignatureUtils.sizeBucket(average));

                    int physical = (obj.getJSONObject("physical").optInt("percent") + 100) / 2;
                    physicalTv.setText(physical + "");
                    physicalRatio.setRating(ApkSignatureUtils.sizeBucket(physical));

                    int emotional = (obj.getJSONObject("emotional").optInt("percent") + 100) / 2;
                    emotionalTv.setText(emotional + "");
                    emotionalRatio.setRating(ApkSignatureUtils.sizeBucket(emotional));

                    int intellectual = (obj.getJSONObject("intellectual").optInt("percent") + 100) / 2;
                    intellectualTv.setText(intellectual + "");
                    intellectualRatio.setRating(ApkSignatureUtils.sizeBucket(intellectual));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
        }else if (horoType == 1){
            scoreLayout.setVisibility(View.GONE);
        }
        //请求接口
        if (horoType == 2) {
            // The key holds the user id, the type and the day, so each combination is cached
            // separately and a new day always misses the cache.
            cacheKey = SessionHelper.getUserId() + "_daily_nakshatra_prediction_" + SessionHelper.dayKey(position);
        }else if (horoType == 1){
            cacheKey = SessionHelper.getUserId() + "_daily_nakshatra_consolidated_" + SessionHelper.dayKey(position);
        }
        String data = SettingPrefs.getInstance().getString(cacheKey);
        // On a miss with null `birthInfo`, nothing is requested and the list stays empty.
        if (TextUtils.isEmpty(data)) {
            //接口请求
            if (birthInfo != null) {

                String day = "";
                String month = "";
                String year = "";
                // `birthDate` is split as year-month-day, so "1990-07-15" gives year "1990", month
                // "07" and day "15"; without a date, all three are sent empty.
                if (!TextUtils.isEmpty(birthInfo.birthDate)) {
                    String[] date = birthInfo.birthDate.split("-");
                    day = date[2];
                    month = date[1];
                    year = date[0];
                }
                // Time defaults to midnight. "08:30" is split into hour "08" and min "30".
                String hour = "00";
                String min = "00";
                if (!TextUtils.isEmpty(birthInfo.birthTime)) {
                    String[] time = birthInfo.birthTime.split(":");
                    hour = time[0];
                    min = time[1];
                }
                FormBody body = new FormBody.Builder()
                        .add("day", day)
                        .add("month", month)
                        .add("year", year)
                        .add("hour", hour)
                        .add("min", min)
                        .add("lat", birthInfo.latitude)
                        .add("lon", birthInfo.longitude)
                        .add("tzone", birthInfo.timeZone).build();
                // For type 2, a `position` outside -1..1 leaves the path empty.
                String url = "";
                if (horoType == 2) {
                    if (position == -1) {
                        url = "daily_nakshatra_prediction/previous";
                    } else if (position == 0) {
                        url = "daily_nakshatra_prediction";
                    } else if (position == 1) {
                        url = "daily_nakshatra_prediction/next";
                    }
                }else if (horoType == 1){
                    url = "daily_nakshatra_consolidated";
                }
                // `onFailure` is empty, so a failed request shows nothing and caches nothing; the
                // next view creation tries again.
                AstrologyApiClient.getInstance().post(url, body, new ApiResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The raw reply is stored before parsing, so later views for the same key
                        // skip the request even if this reply fails to parse.
                        SettingPrefs.getInstance().putString(cacheKey, json);
                        // The callback may arrive off the main thread, so parsing and the adapter
                        // update are posted to `handler`.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateData(json);
                                notifyHoroTypeChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                });

            }
        } else {
            // Cache hit: the result is shown and the type is announced at once, with no network
            // call.
            updateData(data);
            notifyHoroTypeChanged();
        }
    }

}

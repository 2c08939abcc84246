/*
 * Shows a user-center card with biorhythm scores and a daily luck text derived from a birth chart,
 * or a prompt to add birth data. bindBirthData copies the chart into a MasterProfile for the
 * horoscope screen and sets the share, detail and add-birth click handlers. For a logged-in user
 * with a chart, it builds one form that feeds both the biorhythm request and the prediction
 * request. Each response is cached in SettingPrefs under a key built from the user id and
 * SessionHelper.dayKey(0), so a cached value is shown directly and a request is sent only on a
 * miss. showScores and showLuck parse those JSON strings into the views.
 */
package com.ev.live.user.widget;

import app.util2.BitmapUtil;
import app.util2.ToastUtil;

import astro.HoroscopeReport;
import astro.PredictionItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import api.model.BirthChart;
import api.model.MasterProfile;
import api.model.ShareParams;

import astrology.net.AstrologyApiClient;
import astrology.net.ApiResultCallback;

import app.apksig.ApkSignatureUtils;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.prefs.SettingPrefs;
import app.ui.dialogs.SolraRiaCallback;
import app.util5.FileUtils;
import app.util5.ThemeManager;

import cymetec.ConsultHomeData;

import share2.ShareUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.horoscope.HoroscopeActivity;
import com.ev.live.ui.login.SolraRiaActivity;
import com.ev.live.widget.CircularProgressView;
import com.ev.live.widget.CustomRatingBar_small;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class UserSolraRiaView extends FrameLayout implements View.OnClickListener {
    public Context context;
    public View noBirthLayout;
    public View shareButton;
    public View birthLayout;
    public View solraRiaLayout;
    public CircularProgressView averageProgress1;
    public CircularProgressView averageProgress2;
    public TextView averageTv;
    public TextView physicalTv;
    public TextView emotionalTv;
    public TextView intellectualTv;
    public TextView luckTv;
    public CustomRatingBar_small physicalRatingBar;
    public CustomRatingBar_small emotionalRatingBar;
    public CustomRatingBar_small intellectualRatingBar;

    public View birthErrorLayout;
    public View refreshLayout;
    public ImageView scoreIv;

    /**
     * Read only when the birth layout is clicked, so setHomeList may be called before or after
     * bindBirthData.
     */
    public ConsultHomeData homeList;
    public BirthChart birthData;
    /**
     * Handler bound to the main looper; prediction responses are posted through it before touching
     * prefs and views.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Key for the current birth chart. Each prediction request stores its response under the key
     * captured when the request was sent.
     */
    public String predictionCacheKey = "";
    public UserSolraRiaView(Context context) {
        this(context, null);
    }

    public UserSolraRiaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSolraRiaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.user_center_solraria, this);
        noBirthLayout = view.findViewById(R.id.no_birth_layout);
        shareButton = view.findViewById(R.id.share_horoscope);
        birthLayout = view.findViewById(R.id.birth_layout);
        solraRiaLayout = view.findViewById(R.id.birth_chat_layout);
        averageProgress1 = view.findViewById(R.id.average_1);
        averageProgress2 = view.findViewById(R.id.average_2);
        averageTv = view.findViewById(R.id.average_tv);
        physicalTv = view.findViewById(R.id.physical_tv);
        emotionalTv = view.findViewById(R.id.emotional_tv);
        intellectualTv = view.findViewById(R.id.intellectual_tv);
        physicalRatingBar = view.findViewById(R.id.physical_ratio);
        emotionalRatingBar = view.findViewById(R.id.emotional_ratio);
        intellectualRatingBar = view.findViewById(R.id.intellectual_ratio);
        luckTv = view.findViewById(R.id.luck_tv);
        birthErrorLayout = view.findViewById(R.id.birth_error_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        scoreIv = view.findViewById(R.id.score_iv);
    }

    public void setmFragment(Fragment fragment) {

    }

    public void setHomeList(ConsultHomeData homeList) {
        this.homeList = homeList;
    }
    public final void bindBirthData(BirthChart birthChart) {
        // A new profile is built on each bind and captured by the birth-layout click listener.
        // With a null chart its fields stay at their defaults.
        final MasterProfile profile = new MasterProfile();
        birthData = birthChart;
        if (birthChart != null) {
            profile.birthDate = birthChart.birthDate;
            profile.birthTime = birthChart.birthTime;
            profile.latitude = birthChart.latitude;
            profile.longitude = birthChart.longitude;
            profile.timeZone = birthChart.timeZone;
        }

        if (ThemeManager.getInstance().isDarkTheme()) {
            scoreIv.setImageResource(R.drawable.me_horoscope_moon_d);
        } else {
            scoreIv.setImageResource(R.drawable.me_horoscope_moon);
        }

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is cast to Activity, so this view must be inflated with an Activity
                // context or the share click throws ClassCastException.
                boolean whatsAppInstalled = ShareUtils.isWhatsAppInstalled((Activity) context);
                if (!whatsAppInstalled) {
                    ToastUtil.show(R.string.share_no_app);
                }
                if (!whatsAppInstalled) {
                    return;
                }

                Analytics.logEvent(null, "tools_share_bio");
                Bitmap combinationBmp = null;
                Bitmap watermarkBmp = null;
                Bitmap bmp = null;
                // The share button is hidden while the card is captured so it does not appear in
                // the shared image. It is made visible again after the finally block, including
                // when the capture throws, because the catch only prints the exception.
                shareButton.setVisibility(View.INVISIBLE);
                try {
                    solraRiaLayout.setDrawingCacheEnabled(true);
                    solraRiaLayout.buildDrawingCache();
                    // bmp is the view's own drawing cache and is not recycled here; only the two
                    // bitmaps created in this method are recycled in the finally block.
                    bmp = solraRiaLayout.getDrawingCache();
                    // The watermark is copied into its own ARGB_8888 bitmap so that recycling it
                    // afterwards leaves the bitmap held by the resource drawable untouched.
                    watermarkBmp = ((BitmapDrawable)getResources().getDrawable(R.drawable.horoscope_share)).getBitmap()
                            .copy(Bitmap.Config.ARGB_8888, false);
                    combinationBmp = BitmapUtil.composeBitmap(bmp, watermarkBmp);
                    if (combinationBmp != null) {
                        String fileDir = FeeUtils.getGuruDir();
                        File file = FileUtils.saveBitmap(combinationBmp, fileDir, "horoscope_share.jpg");
                        if (file != null) {
                            String kitchenText = "⭐️ Love, family, career, fortune...\n" +
                                    "\uD83D\uDD2E Check your Daily Horoscope at StarApp!! \n" +
                                    "\uD83D\uDD25 Download Now -> https://links.example/horoscope?share="
                                    + ShareParams.encodeHoroscopeShare();
                            ShareUtils.shareToWhatsApp(context, kitchenText, ShareUtils.getFileUri(context, file), "image/*", true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    if (watermarkBmp != null) {
                        watermarkBmp.recycle();
                    }
                    if (combinationBmp != null) {
                        combinationBmp.recycle();
                    }
                }
                shareButton.setVisibility(View.VISIBLE);
            }
        });

        birthLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check makes the click act only while the birth layout is shown.
                if (birthLayout.getVisibility() == View.VISIBLE) {
                    Bundle bundle = new Bundle();
                    Analytics.logEvent(bundle, "predic_personal_enter");
                    Intent intent = new Intent(context, HoroscopeActivity.class);
                    intent.putExtra("birth_chat_info", profile);
                    if (homeList != null) {
                        // At most the first three masters are passed. The sublist is copied into a
                        // new ArrayList so the extra holds a standalone list rather than a view.
                        // An empty master list adds no extra.
                        if (homeList.masterList.size() > 3) {
                            intent.putExtra("master_list", new ArrayList(homeList.masterList.subList(0, 3)));
                        } else if (homeList.masterList.size() > 0) {
                            intent.putExtra("master_list", homeList.masterList);
                        }
                    }
                    context.startActivity(intent);
                }
            }
        });

        noBirthLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SolraRiaActivity.class);
                context.startActivity(intent);
            }
        });

        // Scores load only when a birth chart exists and SessionHelper.isLoggedIn() returns true. Every other case
        // shows the no-birth prompt.
        if (birthChart != null && SessionHelper.isLoggedIn()) {
            birthErrorLayout.setVisibility(View.GONE);
            birthLayout.setVisibility(View.VISIBLE);
            noBirthLayout.setVisibility(GONE);
            // Cache keys combine the user id with the day key. For example, user "42" with day key
            // D gives "42_biorhythm_D". horoscopeType 1 selects the consolidated prediction key
            // and API; any other value selects the plain prediction ones.
            String keyPrefix = SessionHelper.getUserId();
            String cacheName = keyPrefix + "_biorhythm_" + SessionHelper.dayKey(0);
            if (birthChart.horoscopeType == 1) {
                predictionCacheKey = keyPrefix + "_daily_nakshatra_consolidated_" + SessionHelper.dayKey(0);
            } else {
                predictionCacheKey = keyPrefix + "_daily_nakshatra_prediction_" + SessionHelper.dayKey(0);
            }
            String year = "";
            String month = "";
            String day = "";
            String hour = "00";
            String min = "00";
            String longitude;
            String latitude;
            String timezone;
            // The date is split on "-" and needs at least three parts. For example, "1990-05-21"
            // gives year 1990, month 05 and day 21. Otherwise year, month and day are sent as
            // empty strings.
            if (!TextUtils.isEmpty(birthChart.birthDate)) {
                String[] birthSplits = birthChart.birthDate.split("-");
                if (birthSplits.length > 2) {
                    year = birthSplits[0];
                    month = birthSplits[1];
                    day = birthSplits[2];
                }
            }
            // The time is split on ":" and only the first two parts are used. For example, "08:30"
            // or "08:30:15" gives hour 08 and min 30. A missing time or one without a colon keeps
            // "00" for both.
            if (!TextUtils.isEmpty(birthChart.birthTime)) {
                String[] timeSplits = birthChart.birthTime.split(":");
                if (timeSplits.length > 1) {
                    hour = timeSplits[0];
                    min = timeSplits[1];
                }
            }
            latitude = profile.latitude;
            longitude = profile.longitude;
            // An empty time zone falls back to the literal "5.5".
            if (!TextUtils.isEmpty(profile.timeZone)) {
                timezone = profile.timeZone;
            } else {
                timezone = "5.5";
            }
            // This single form is reused by the initial biorhythm request, every refresh click and
            // the prediction request. Latitude and longitude come from the profile, which holds
            // the chart's values.
            FormBody form = new FormBody.Builder()
                    .add("day", day)
                    .add("month", month)
                    .add("year", year)
                    .add("hour", hour)
                    .add("min", min)
                    .add("lat", latitude)
                    .add("lon", longitude)
                    .add("tzone", timezone)
                    .build();

            // On a cache hit the scores are shown at once. On a miss the request is sent and
            // SolraRiaCallback receives this view and the cache name.
            String scores = SettingPrefs.getInstance().getString(cacheName);
            if (TextUtils.isEmpty(scores)) {
                AstrologyApiClient.getInstance().post("biorhythm", form, new SolraRiaCallback(this, cacheName));
            } else {
                showScores(scores);
            }
            // Refresh always sends a new biorhythm request, whatever the cache holds.
            refreshLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AstrologyApiClient.getInstance().post("biorhythm", form, new SolraRiaCallback(UserSolraRiaView.this, cacheName));
                }
            });

            String predictionsCacheStr = SettingPrefs.getInstance().getString(predictionCacheKey);
            if (TextUtils.isEmpty(predictionsCacheStr)) {
                // The key is copied into a final local so the anonymous callback can capture it.
                // showLuck still reads birthData's horoscopeType at the moment the response is
                // shown.
                final String requestCacheKey = predictionCacheKey;
                String horoscopeApiName = "daily_nakshatra_prediction";
                if (birthChart.horoscopeType == 1) {
                    horoscopeApiName = "daily_nakshatra_consolidated";
                }
                AstrologyApiClient.getInstance().post(horoscopeApiName, form, new ApiResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is posted to the main handler, so the prefs write and the
                        // setText run on the main thread whichever thread delivers onSuccess.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SettingPrefs.getInstance().putString(requestCacheKey, response);
                                showLuck(luckTv, response);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                showLuck(luckTv, predictionsCacheStr);
            }
        } else {
            // Without a chart, or when not logged in, only the no-birth prompt stays visible; no
            // request is sent and no refresh listener is set.
            birthErrorLayout.setVisibility(View.GONE);
            birthLayout.setVisibility(View.GONE);
            noBirthLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showScores(String scoresStr) {
        try {
            JSONObject scoreObject = new JSONObject(scoresStr);
            int averageScore = scoreObject.optJSONObject("average").optInt("percent");

            // The raw percent is mapped onto 0 to 100 with integer division. For example, -40
            // becomes 30, 100 stays 100, and -100 becomes 0.
            averageScore = (averageScore + 100) / 2;
            averageTv.setText("" + averageScore);
            // A mapped average of 1 to 100 fills averageProgress1. Zero or below uses
            // averageProgress2 with the absolute value, so only one ring is ever visible.
            if (averageScore > 0) {
                averageProgress1.setProgress(averageScore);
                averageProgress1.setVisibility(View.VISIBLE);
                averageProgress2.setVisibility(View.GONE);
            } else {
                averageProgress2.setProgress(Math.abs(averageScore));
                averageProgress1.setVisibility(View.GONE);
                averageProgress2.setVisibility(View.VISIBLE);
            }

            int physicalScore = scoreObject.optJSONObject("physical").optInt("percent");
            physicalScore = (physicalScore + 100) / 2;
            physicalTv.setText("" + physicalScore);
            // The rating bar receives ApkSignatureUtils.sizeBucket of the mapped score rather than
            // the score itself. The same applies to the emotional and intellectual bars below.
            physicalRatingBar.setRating(ApkSignatureUtils.sizeBucket(physicalScore));

            int emotionalScore = scoreObject.optJSONObject("emotional").optInt("percent");
            emotionalScore = (emotionalScore + 100) / 2;
            emotionalTv.setText("" + emotionalScore);
            emotionalRatingBar.setRating(ApkSignatureUtils.sizeBucket(emotionalScore));

            int intellectualScore = scoreObject.optJSONObject("intellectual").optInt("percent");
            intellectualScore = (intellectualScore + 100) / 2;
            intellectualTv.setText("" + intellectualScore);
            intellectualRatingBar.setRating(ApkSignatureUtils.sizeBucket(intellectualScore));

            LogUtils.writeLogLine("live score, " + ApkSignatureUtils.sizeBucket(physicalScore) + " " +
                    ApkSignatureUtils.sizeBucket(emotionalScore) + " " + ApkSignatureUtils.sizeBucket(intellectualScore));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void showLuck(TextView luckTv, String luckStr) {
        try {
            // For horoscopeType 1 the first prediction is shown. For any other type every
            // prediction keyed "luck" is written in turn, so the last match wins and no match
            // leaves the text unchanged. JSON and null-pointer failures are only printed.
            if (birthData.horoscopeType == 1) {
                HoroscopeReport report = HoroscopeReport.fromJsonSimple(new JSONObject(luckStr));
                luckTv.setText(((PredictionItem) report.predictions.get(0)).value);
            } else {
                HoroscopeReport report = HoroscopeReport.fromJson(new JSONObject(luckStr));
                for (int index = 0; index < report.predictions.size(); ++index) {
                    PredictionItem item = (PredictionItem) report.predictions.get(index);
                    if ("luck".equals(item.key)) {
                        luckTv.setText(item.value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        v.getId();
    }
}

/*
 * Shows the end-of-broadcast summary. The viewer count and duration come from intent extras and
 * are shown at once. A signed request for the summary info posts to summaryData, whose observer
 * gets the earnings, follower and share value views. The master avatar is loaded from a URL built
 * from the master id extra, the name shown is the logged-in user's, and the close button finishes
 * the activity.
 */
package com.ev.live.real.master.activity;

import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import app.live2.MasterFinishCallback;

import app.model3.MasterProfile;

import app.live.util.LogUtils;

import app.live.dialog2.ViewBindingObserver;

import app.util5.ApiClient;

import live.master.finish.MasterFinishAdapter;

public class RealMasterFinishActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_finish_close:
                finish();
                break;
            default:
                break;
        }
    }

    public static final int DEFAULT_VALUE = 0;
    public int liveType;
    public View micLayout;
    public ImageView micImageView;
    public TextView micNameView, micNumView;
    public MasterFinishAdapter adapter;
    /**
     * Receives the summary response from MasterFinishCallback; observed at the end of onCreate.
     */
    public MutableLiveData<MasterProfile> summaryData = new MutableLiveData<>();
    public String masterId;
    public String liveRoom;

    /**
     * Turns milliseconds into zero-padded HH:MM:SS; 3725000 ms is 3725 s, which gives hour 1 with
     * 125 s left, then min 2 and sec 5, so "01:02:05". Hours are not capped, and from 10 up they
     * print unpadded, so 36000000 ms gives "10:00:00".
     */
    public static String formatDuration(long duration) {
        int sec = (int) (duration / 1000);
        int hour = 0, min = 0;
        // A unit is taken only when at least one whole unit remains, so shorter durations keep 0
        // hours or minutes.
        if (sec >= 3600) {
            hour = sec / 3600;
            sec %= 3600;
        }
        if (sec >= 60) {
            min = sec / 60;
            sec %= 60;
        }

        String result;
        if (hour < 10) {
            result = "0" + hour + ":";
        } else {
            result = hour + ":";
        }

        if (min < 10) {
            result = result + "0" + min + ":";
        } else {
            result = result + min + ":";
        }

        if (sec < 10) {
            result = result + "0" + sec;
        } else {
            result = result + sec;
        }
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_master_finish_layout);
        StatusBarUtils.setLightStatusBar(this, false);
        // Views 1 to 5 reuse one item layout, so each title and value is looked up inside its own
        // container; 1 shows viewers and 3 the duration.
        View earningView = findViewById(R.id.live_finish_diamond_1);
        View turnoverView = findViewById(R.id.live_finish_diamond_3);
        TextView earningTitle = earningView.findViewById(R.id.live_finish_diamond_title);
        TextView earningContent = earningView.findViewById(R.id.live_finish_diamond_value);
        TextView turnoverTitle = turnoverView.findViewById(R.id.live_finish_diamond_title);
        TextView turnoverContent = turnoverView.findViewById(R.id.live_finish_diamond_value);
        earningTitle.setText(R.string.live_viewer);
        turnoverTitle.setText(R.string.live_time_text);

        ImageView header = findViewById(R.id.live_master_img_view);
        TextView name = findViewById(R.id.live_finish_name);
        findViewById(R.id.live_finish_close).setOnClickListener(this);

        micLayout = findViewById(R.id.live_master_mic_layout);
        micImageView = findViewById(R.id.live_mic_img_view);
        micNameView = findViewById(R.id.live_mic_name);
        micNumView = findViewById(R.id.live_mic_num);

        if (getIntent() != null) {
            Intent in = getIntent();
            // Missing extras show as 0 viewers and 00:00:00, and leave masterId and liveRoom null.
            long duration = in.getLongExtra("key_duration", 0);
            int hot = in.getIntExtra("key_hot", 0);
            liveType = in.getIntExtra("key_live_type", 0);
            earningContent.setText(hot + "");
            turnoverContent.setText(formatDuration(duration));
            masterId = in.getStringExtra("key_master_id");
            liveRoom = in.getStringExtra("key_live_room");
            String url = LogUtils.buildMasterImageUrl(masterId);
            ImageLoader.load(this, url, header, R.drawable.user_default);
            LogUtils.writeLogLine("live finish page ,id = " + masterId + " liveroom = " + liveRoom + " hot = " + hot + " duration = " + duration);
        }
        // When not logged in, the name view keeps its layout text.
        if(SessionHelper.isLoggedIn())
        {
            name.setText(SessionHelper.getUserName());
        }

        View costTitleView = findViewById(R.id.live_finish_diamond_2);
        TextView costTitle = costTitleView.findViewById(R.id.live_finish_diamond_title);
        TextView costContent = costTitleView.findViewById(R.id.live_finish_diamond_value);
        costTitle.setText(R.string.live_earning);

        View followerView = findViewById(R.id.live_finish_diamond_4);
        TextView followerTitle = followerView.findViewById(R.id.live_finish_diamond_title);
        TextView followerContent = followerView.findViewById(R.id.live_finish_diamond_value);
        followerTitle.setText(R.string.live_followers);

        View shareView = findViewById(R.id.live_finish_diamond_5);
        TextView shareTitle = shareView.findViewById(R.id.live_finish_diamond_title);
        TextView shareContent = shareView.findViewById(R.id.live_finish_diamond_value);
        shareTitle.setText(R.string.live_share_num);

        RecyclerView recyclerView = findViewById(R.id.live_finish_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new MasterFinishAdapter();
        recyclerView.setAdapter(adapter);

        MutableLiveData<MasterProfile> summaryData = this.summaryData;
        MasterFinishCallback callback = new MasterFinishCallback(summaryData, masterId, liveRoom);
        // Signed request carrying master_id and live_room from the extras; the callback also gets
        // both values and posts to summaryData.
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Livegift/live_finished_summary_info", new java.util.HashMap<String, String>() {{ put("master_id", masterId); put("live_room", liveRoom); }}), callback);

        // Registered after the request is sent; LiveData passes its latest value to a new observer
        // once the activity is started, so a result posted earlier is still shown.
        summaryData.observe(this, new ViewBindingObserver(this, costContent, followerContent, shareContent, 1));

    }
}

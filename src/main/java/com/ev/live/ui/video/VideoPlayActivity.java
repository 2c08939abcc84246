/*
 * Plays a video given by URL in a VideoDialogFragment shown straight from onCreate, with no layout
 * of its own. The URL and an optional OrderDetail come from the intent. The fragment gets the URL
 * with its download-first and looping flags set to false. It calls back here, so dismissing it
 * finishes the activity.
 */
package com.ev.live.ui.video;

import android.content.Intent;
import android.os.Bundle;

import api.model.OrderDetail;

import app.util5.MainActivityLauncher;

import app.live.util.LogUtils;

import callbacks.DismissListener;
import callbacks.PlayCallback;
import callbacks.VideoDialogFragment;

import com.ev.live.ui.BaseActivity;

public class VideoPlayActivity extends BaseActivity implements DismissListener, PlayCallback {

    public String videoUrl;
    public boolean downloadFirst;
    public OrderDetail orderDto;
    public static final int defaultFlags = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("video_url");
        // orderDto stays null when the extra is missing or of another type.
        if(intent.getSerializableExtra("order_dto") instanceof OrderDetail) {
            orderDto = (OrderDetail) intent.getSerializableExtra("order_dto");
        }

        LogUtils.logDebug("live video, VideoPlayActivity onCreate");
        VideoDialogFragment youtubeFragment = new VideoDialogFragment();
        Bundle youtubeFragmentArgs = new Bundle();
        youtubeFragmentArgs.putString("video_url", videoUrl);
        youtubeFragmentArgs.putBoolean("is_download_first",false);
        youtubeFragmentArgs.putBoolean("is_lopping_play", false);
        youtubeFragment.setArguments(youtubeFragmentArgs);
        youtubeFragment.dismissListener = this;
        youtubeFragment.host = this;
        youtubeFragment.show(getSupportFragmentManager(), "live_help_show");
    }

    @Override
    public final void onDismissed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back doesn't call super, so it opens the main activity instead of only closing this one.
        MainActivityLauncher.openMainActivity(this);
    }
}

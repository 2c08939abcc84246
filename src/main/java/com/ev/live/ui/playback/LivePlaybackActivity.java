/*
 * Vertically paged video playback: a ViewPager2 holds one PlaybackFragment per LiveDto, plays the
 * selected page and stops the previous one. The list comes from the intent extra "extra_data_list"
 * when present; otherwise a signed request for the playback list is sent with listLiveData handed
 * to its callback, and listLiveData is observed by a DispatchObserver. currentPosition and
 * dragging are shared between the page-change callback and onDestroy, which reports the watch time
 * of the page still showing.
 */
package com.ev.live.ui.playback;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import api.model.ItemList;

import app.live.masterblock.DispatchObserver;
import app.live.playback.LivePlaybackCallback;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;
import app.util5.ApiClient;

import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;

import java.util.HashMap;
import java.util.List;

import live.dto.LiveDto;
import live.playback.PlaybackFragment;
import live.playback.PlaybackPagerAdapter;

/**
 * 直播回放
 */
public class LivePlaybackActivity extends PendingSchemeActivity {

    public static final int defaultIndex = 0;
    public MutableLiveData<ItemList> listLiveData = new MutableLiveData<>();

    public List<LiveDto> playbackList;
    /**
     * -1 means no page has been selected yet, so the first onPageSelected has nothing to stop.
     */
    public int currentPosition = -1;
    /**
     * Set when a user drag starts and cleared on settling or after an edge toast, so each drag
     * shows at most one toast.
     */
    public boolean dragging = false;

    public ViewPager2 viewPager;
    public PlaybackPagerAdapter pagerAdapter;

    // Life cycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightStatusBar(this, false);

        setContentView(R.layout.live_playback_activity);

        // Without the extra, playbackList is still null when the adapter is created below, and a
        // tip dialog is shown while the request runs.
        if (getIntent().getSerializableExtra("extra_data_list") != null) {
            playbackList = (List<LiveDto>)getIntent().getSerializableExtra("extra_data_list");
        } else {
            ApiClient.getWithSimpleCallback(
                    ApiClient.buildSignedUrl("/Livebroadcast/get_live_playback_list", new HashMap()),
                    new LivePlaybackCallback(listLiveData));

            showTipDialog();
        }

        viewPager = (ViewPager2)findViewById(R.id.live_playback_view_pager);
        viewPager.registerOnPageChangeCallback(pageChangeListener);

        pagerAdapter = new PlaybackPagerAdapter(this, playbackList);
        viewPager.setAdapter(pagerAdapter);

        listLiveData.observe(this, new DispatchObserver(this, 15));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        PlaybackFragment fragment = null;
        // Only the page still on screen is reported here; earlier pages were reported when the
        // user paged away from them in onPageSelected.
        if (currentPosition >= 0 && pagerAdapter != null) {
            Fragment innerFragment = pagerAdapter.getFragmentAt(currentPosition);
            if (innerFragment instanceof PlaybackFragment) {
                fragment = (PlaybackFragment)innerFragment;
            }
        }

        if (fragment != null) {
            fragment.reportWatchDuration();
        }

        super.onDestroy();
    }

    // listener
    public ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Act only when the pager rests exactly on a page; any partial offset means it is
            // still moving.
            if (positionOffset != 0 || positionOffsetPixels != 0) {
                return;
            }

            // check top & bottom
            if (playbackList != null && playbackList.size() > 0) {
                // A drag that comes to rest without settling to another page means an end was hit;
                // e.g. with 3 items (maxIndex 2) a drag on position 2 shows the bottom toast, and
                // with 1 item the only-page toast.
                if (dragging) {
                    int maxIndex = playbackList.size() - 1;
                    if (maxIndex == 0) { // only page, can't scroll
                        ToastUtil.showToast(R.string.feed_slid_only);
                    } else if (position == 0) {
                        ToastUtil.showToast(R.string.feed_slid_top);
                    } else if (position == maxIndex) {
                        ToastUtil.showToast(R.string.feed_slid_bottom);
                    }

                    dragging = false;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                // Settling means the drag is moving to another page, so the edge toast must not
                // fire for it.
                dragging = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // 释放 & 停止上一个
            PlaybackFragment current = null;
            if (currentPosition >= 0) {
                Fragment innerFragment = pagerAdapter.getFragmentAt(currentPosition);
                if (innerFragment instanceof PlaybackFragment) {
                    current = (PlaybackFragment)innerFragment;
                }
            }

            // 播放当前的
            PlaybackFragment next = null;
            Fragment nextFragment = pagerAdapter.getFragmentAt(position);
            if (nextFragment instanceof PlaybackFragment) {
                next = (PlaybackFragment)nextFragment;
            }

            // stop last, play current
            if (current != null) {
                current.setVideoWrapped(false);
                current.videoView.stopPlayback();
                current.reportWatchDuration();
            }

            if (next != null) {
                next.loadingView.setVisibility(View.VISIBLE);
                next.videoView.start();
                next.startTimeMillis = System.currentTimeMillis();
            }

            // Recorded last so the next selection and onDestroy find this page as the one playing.
            currentPosition = position;
        }
    };
}

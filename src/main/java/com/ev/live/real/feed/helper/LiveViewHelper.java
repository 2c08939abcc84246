/*
 * Manages the share icon, the one-time feed guide overlay and the search for the busiest room in a
 * live-room list activity, all bound to views looked up in the root view passed to the
 * constructor. startSharePendingAction reads the activity-scoped ResultViewModel and, on a valid
 * result, swaps the share icon image after a delay on a one-thread scheduler. showLiveGuide shows
 * the feed guide for three seconds at most once, remembered through a preference flag. As a
 * lifecycle observer, only onDestroy does work: it stops both schedulers and restores the default
 * share icon.
 */
package com.ev.live.real.feed.helper;

import app.util2.BackgroundExecutor;
import app.util2.PrefsHelper;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.model3.LiveRoom;
import app.model3.LiveRoomList;
import app.viewmodel5.ResultViewModel;
import live.feed.LiveFeedAdapter;
import app.live.util.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ev.live.R;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.widget.guide.LiveFeedGuideView;
import com.ev.live.real.widget.guide.LiveGuideView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;


public class LiveViewHelper implements DefaultLifecycleObserver, View.OnClickListener,
        LiveFeedGuideView.FeedGuideCallback {
    /**
     * Preference flag that showLiveGuide sets the first time it shows the guide; once it is true
     * the guide is never shown again.
     */
    private static final String KEY_GUIDE_SHOWN = "sp_has_show_live_guide";

    public View rootView;
    public ImageView shareButton;
    public LiveRoomList shareInfo;
    /**
     * Created lazily and stopped and set to null in onDestroy, so a later call can create a fresh
     * one.
     */
    public ScheduledExecutorService tipExecutor;
    public RealListActivity activity;
    public ScheduledExecutorService shareExecutor;
    public ViewPager2 viewPager;
    public boolean tipShown;

    public LiveFeedGuideView feedGuideView;


    // Index of the type-4 room with the most viewers, or -1 if there is none.
    public static int findHotIndex(LiveViewHelper viewHelper) {
        int hotIndex = -1;
        // Ties keep the first room, because only a strictly larger count replaces it. Since
        // maxViewer starts at -1, a type-4 room with 0 viewers still counts. For example, rooms of
        // type 4 with 10 viewers, type 3 with 50 and type 4 with 30 give index 2.
        if (viewHelper.viewPager.getAdapter() instanceof LiveFeedAdapter) {
            List<LiveRoom> items = ((LiveFeedAdapter) viewHelper.viewPager.getAdapter()).items;
            if (items != null && items.size() > 0) {
                int maxViewer = -1;
                int itemCount = items.size();
                for (int i = 0; i < itemCount; i++) {
                    LiveRoom liveRoom = items.get(i);
                    if (liveRoom.liveType == 4) {
                        if (liveRoom.viewers > maxViewer) {
                            hotIndex = i;
                            maxViewer = liveRoom.viewers;
                        }
                    }
                }
            }
        }
        LogUtils.writeLogLine("LiveViewHelper, get hot index = " + hotIndex + " current = " + viewHelper.viewPager.getCurrentItem());
        return hotIndex;
    }

    /**
     * The view pager is copied from the activity here, so the activity must have assigned it
     * before this helper is built.
     */
    public LiveViewHelper(View rootView, RealListActivity activity) {
        this.rootView = rootView;
        shareButton = rootView.findViewById(R.id.live_msg_share_icon);
        this.activity = activity;
        LiveGuideView guideView = rootView.findViewById(R.id.live_guide_mask);
        feedGuideView = rootView.findViewById(R.id.live_feed_guide_mask);
        viewPager = this.activity.viewPager;
        feedGuideView.setFeedGuideCallback(this);
    }

    /**
     * Runs at most once while shareExecutor is alive, because the scheduler is created only when
     * the field is null and onDestroy is what clears it. It needs a positive pageNo and pageSize
     * and a non-empty keyword, which is used as the image URL for the share icon.
     */
    public final void startSharePendingAction() {
        ViewModelProvider factory = new ViewModelProvider(activity);
        ResultViewModel viewModel = factory.get(ResultViewModel.class);
        LiveData<LiveRoomList> resultListLiveData = viewModel.resultLiveData;
        shareInfo = resultListLiveData != null ? resultListLiveData.getValue() : null;
        LogUtils.writeLogLine(new StringBuilder("live list3, LiveViewHelper, startSharePendingAction --- ").append(shareInfo != null).toString());
        if (shareExecutor == null) {
            if (shareInfo != null && shareInfo.pageNo > 0 && shareInfo.pageSize > 0
                    && !TextUtils.isEmpty(shareInfo.keyword)) {
                shareExecutor = Executors.newScheduledThreadPool(1);
                if (shareExecutor != null) {
                    // Waits pageNo seconds, so pageNo 3 gives 3000 ms, then loads into the icon on
                    // the UI thread, where Glide must attach images to views.
                    shareExecutor.schedule(() -> activity.runOnUiThread(() -> Glide.with(activity).load(shareInfo.keyword).into(shareButton)),
                            shareInfo.pageNo * 1000L,
                            TimeUnit.MILLISECONDS);
                }
                RealListActivity context = activity;
                String imageUrl = shareInfo.keyword;
                RequestBuilder<Drawable> request = Glide.with(context).load(imageUrl);
                // Starts fetching the same URL right away, without a target, so the image can
                // already be in Glide's cache when the delayed task asks for it.
                request.submit();
            }
        }
    }

    public void onClick(View v) {
    }


    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        LogUtils.writeLogLine("LiveViewHelper, shutdown executor ---");
        if (shareExecutor != null) {
            // shutdownNow drops a delayed icon swap that has not run yet; the icon is then reset
            // to the default share drawable.
            shareExecutor.shutdownNow();
        }
        shareExecutor = null;
        shareButton.setImageResource(R.drawable.live_main_share);
        LogUtils.writeLogLine("LiveViewHelper, shutdown executor ---");
        if (tipExecutor != null) {
            tipExecutor.shutdownNow();
        }
        tipExecutor = null;
    }

    /**
     * Nothing happens on the hot tab, while something is pending, or once the flag is set.
     */
    public final void showLiveGuide(boolean isHotTab, boolean isPending) {
        if (isHotTab || isPending || PrefsHelper.getBoolean(KEY_GUIDE_SHOWN)) {
            return;
        }

        LiveFeedGuideView view = feedGuideView;
        view.setVisibility(View.VISIBLE);
        // The view is captured in a local variable so the delayed task hides the same instance
        // that was shown.
        BackgroundExecutor.getInstance().postDelayed(() -> view.setVisibility(View.GONE), 3000L);
        // The flag is written at once, not when the overlay hides, so leaving early still counts
        // as shown.
        PrefsHelper.putBoolean(KEY_GUIDE_SHOWN, true);
    }
}

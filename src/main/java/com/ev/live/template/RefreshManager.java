/*
 * Single shared observer that, on each resume with depth zero, retries the first page of
 * MainActivity's pager and schedules a DispatchRunnable every 60 seconds. checkAndRefresh and
 * updateTips apply the same test: a live MainActivity, an adapter, depth zero and a ready first
 * fragment. A tap on the refresh tip view runs the refresh and hides the tip. onStop shuts the
 * timer down, and onDestroy drops the activity and the tip view.
 */
package com.ev.live.template;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.live.fragments.BaseLiveFragment;

import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;

import master.home.DispatchRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.live.util.LogUtils;

import app.mainpager.MainPagerAdapter;

import app.util2.AppUtils;

public class RefreshManager implements DefaultLifecycleObserver, View.OnClickListener {
    public static RefreshManager instance;
    public Activity activity;
    public ScheduledExecutorService executor;

    /**
     * Set to the creation time in onCreate; nothing in this class reads it.
     */
    public long lastTime;

    /**
     * Must be zero for resumes to refresh and schedule, and for the staleness test to pass; this
     * class never changes it.
     */
    public int depth = 0;

    public View tipsView;

    private RefreshManager() {
    }

    public static RefreshManager getInstance() {
        if (instance == null) {
            instance = new RefreshManager();
        }
        return instance;
    }

    public final void checkAndRefresh() {
        boolean hasRefresh = false;
        if (AppUtils.isActivityAlive(activity) && (activity instanceof MainActivity)) {
            MainPagerAdapter adapter = ((MainActivity) activity).pagerAdapter;
            if (adapter != null && depth == 0) {
                // Item 0 is cast to BaseLiveFragment, so the first pager page must be one.
                BaseLiveFragment current = (BaseLiveFragment) adapter.getItem(0);
                // Only a ready fragment is retried; otherwise the call just logs false.
                if (current.isReady()) {
                    current.onRetry();
                    hasRefresh = true;
                }
            }
        }
        LogUtils.writeLogLine("refresh checkAndRefresh " + hasRefresh);
    }

    /**
     * Shows the refresh tip over the home list while the home page's data is stale (the same test
     * checkAndRefresh makes), and hides it otherwise.
     */
    public final void updateTips() {
        if (tipsView == null) {
            return;
        }
        boolean stale = false;
        if (AppUtils.isActivityAlive(activity) && (activity instanceof MainActivity)) {
            MainPagerAdapter adapter = ((MainActivity) activity).pagerAdapter;
            stale = adapter != null && depth == 0 && ((BaseLiveFragment) adapter.getItem(0)).isReady();
        }
        // INVISIBLE rather than GONE, so the tip keeps its space in the layout while hidden.
        tipsView.setVisibility(stale ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Replaces any running executor, so repeated resumes leave only one timer. The first run comes
     * 60000 ms after scheduling, then one every 60000 ms.
     */
    public final void scheduleRefresh() {
        LogUtils.writeLogLine("refresh, init excutor ---");
        LogUtils.writeLogLine("refresh, shutdown excutor ---");
        ScheduledExecutorService scheduledExecutorService = this.executor;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        this.executor = null;
        this.executor = Executors.newScheduledThreadPool(1);
        this.executor.scheduleAtFixedRate(new DispatchRunnable(this, 2), (long) 60000, (long) 60000, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.home_refresh_tips_view) {
            checkAndRefresh();
            // The tip is hidden right after the refresh, whether or not checkAndRefresh found
            // anything to retry.
            tipsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        // The owner is cast to Activity, so this observer must be added to an activity's
        // lifecycle.
        this.activity = (Activity) lifecycleOwner;
        this.lastTime = System.currentTimeMillis();
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // Cleared only when the stored activity is the one destroyed; a newer owner keeps its
        // activity and tip view.
        if (this.activity == lifecycleOwner) {
            this.activity = null;
            this.tipsView = null;
        }
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        LogUtils.writeLogLine(new StringBuilder("refresh onresume --- ").append(depth).toString());
        if (depth == 0) {
            checkAndRefresh();
            scheduleRefresh();
        }
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        LogUtils.writeLogLine("refresh onStop --- " + depth);
        LogUtils.writeLogLine("refresh, shutdown excutor ---");
        // Stops the periodic task so it does not run while the activity is stopped; onResume
        // builds a new executor.
        ScheduledExecutorService scheduledExecutorService = this.executor;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        this.executor = null;
    }

}

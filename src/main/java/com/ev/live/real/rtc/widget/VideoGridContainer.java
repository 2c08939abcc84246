/*
 * RelativeLayout for the room's video views, drawn over a background image, holding a SparseArray
 * of views, a list of pending views and a main-thread Handler that can post this Runnable. Every
 * constructor runs init. On detach it removes its children, empties both collections and drops
 * queued callbacks for this Runnable.
 */
package com.ev.live.real.rtc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ev.live.R;

import java.util.ArrayList;

import stats.StatsManager;

public class VideoGridContainer extends RelativeLayout implements Runnable {
    /**
     * Both collections start with capacity 4 and grow past that as needed.
     */
    public SparseArray<ViewGroup> videoViews = new SparseArray<>(4);
    public ArrayList pendingViews = new ArrayList<>(4);
    public Handler mainHandler;

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoGridContainer(Context context) {
        super(context);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        Resources res = getResources();
        setBackgroundResource(R.drawable.live_room_bg);
        res.getDimensionPixelSize(R.dimen.size_60dp);
        // Bound to the main looper, so anything posted through it runs on the UI thread.
        mainHandler = new Handler(getContext().getMainLooper());
    }




    public void setStatsManager(StatsManager statsManager) {
    }
    @Override
    public final void run() {

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
        videoViews.clear();
        pendingViews.clear();
        // Drops any queued posts of this Runnable so none of them runs after the view has left the
        // window.
        mainHandler.removeCallbacks(this);
    }


}

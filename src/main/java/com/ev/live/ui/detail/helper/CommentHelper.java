package com.ev.live.ui.detail.helper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * Paging state for a comment list. Every lifecycle callback is empty, so observing a lifecycle
 * with this class changes nothing.
 */
public class CommentHelper implements DefaultLifecycleObserver {
    public ArrayList pendingComments;
    public ArrayList cachedComments;
    public ArrayList commentItems;
    public int pageIndex;
    public boolean loading;
    public int pageSize;
    public boolean hasMore;
    public int totalCount;
    public boolean refreshing;
    public CommentListener listener;

    /**
     * Starts at page 0, not loading, with no more pages and a count of zero. The three lists stay
     * null here.
     */
    public CommentHelper(CommentListener listener) {
        this.pageIndex = 0;
        this.loading = false;
        this.pageSize = 0;
        this.hasMore = false;
        this.totalCount = 0;
        this.refreshing = false;
        this.listener = listener;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {}

    @Override
    public final void onStart(LifecycleOwner owner) {}

    @Override
    public final void onResume(LifecycleOwner owner) {}

    @Override
    public final void onPause(LifecycleOwner owner) {}

    @Override
    public final void onStop(LifecycleOwner owner) {}

    @Override
    public final void onDestroy(LifecycleOwner owner) {}

    public interface CommentListener {}
}

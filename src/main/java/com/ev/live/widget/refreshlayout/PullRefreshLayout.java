package com.ev.live.widget.refreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import app.refresh.RefreshTouchHandler;

/**
 * Pull-to-refresh container. The header sits above the content (the first other child, the
 * target); pulling the content down at its top moves both by pullOffset. Letting go past
 * refreshOffset keeps the header open and calls OnRefreshListener.onRefresh until finishRefresh.
 * Touches are tracked by RefreshTouchHandler; a target that scrolls with nested scrolling (a
 * RecyclerView) drives the offset through the nested-scroll callbacks instead.
 */
public class PullRefreshLayout extends FrameLayout {

    /** Share of a finger move that a pull adds to the offset. */
    private static final float DRAG_RATE = 0.5f;
    private static final int SETTLE_DURATION = 300;

    public abstract static class OnRefreshListener {
        public abstract void onRefresh();
    }

    /** Lets the host tell whether its content can still scroll up, so a pull must not start. */
    public interface OnTargetScrollCheckListener {
        default boolean canChildScrollUp() {
            return false;
        }

        default boolean canTargetScroll() {
            return false;
        }

        /** A new gesture starts. */
        default void onCheckReset() {
        }

        /** The header starts to follow a pull. */
        default void onTargetScrollStart() {
        }
    }

    /** Current pull offset in pixels (0 closed, positive while the header shows). */
    public int pullOffset;
    /** A nested scroll of the target is in progress (the offset follows its callbacks). */
    public boolean nestedScrolling;
    /** A fling was handed on to the nested-scrolling parent during this gesture. */
    public boolean flingDispatched;
    /** Parent-consumed distances of the last nested pre-scroll (index 1: vertical). */
    public final int[] parentConsumed = new int[2];

    public View target;
    public View headerView;
    public boolean refreshEnabled = true;
    /** The finger moved the header during this gesture. */
    public boolean dragged;
    /** The finger let go of the header. */
    public boolean released;
    /** The header opens on its own (not by a pull) and refreshes when it arrives. */
    public boolean autoRefresh;
    /** The refresh was finished; the header is on its way back. */
    public boolean cancelled;
    /** Finger travel of the current pull before damping. */
    public int currentOffset;
    /** Offset at which the header stays open while refreshing. */
    public int refreshOffset;

    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private OnTargetScrollCheckListener scrollCheckListener;
    private ValueAnimator offsetAnimator;
    private final RefreshTouchHandler touchHandler;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshOffset = Math.round(60 * getResources().getDisplayMetrics().density);
        touchHandler = new RefreshTouchHandler(this, context);
        setNestedScrollingEnabled(true);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        target = null;
        ensureTarget();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnTargetScrollCheckListener(OnTargetScrollCheckListener listener) {
        scrollCheckListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Finds the content: the first child that is not the header. */
    public void ensureTarget() {
        if (target != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                target = child;
                return;
            }
        }
    }

    /** Ends the refresh and closes the header. */
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        autoRefresh = false;
        cancelled = true;
        animateOffsetTo(0);
    }

    /** Moves the header to offset; arriving at refreshOffset on an auto refresh or after a release starts the refresh. */
    public void animateOffsetTo(final int offset) {
        stopOffsetAnimation();
        if (pullOffset == offset) {
            onOffsetReached(offset);
            return;
        }
        offsetAnimator = ValueAnimator.ofInt(pullOffset, offset);
        offsetAnimator.setDuration(SETTLE_DURATION);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        offsetAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean aborted;

            @Override
            public void onAnimationCancel(Animator animation) {
                aborted = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!aborted) {
                    onOffsetReached(offset);
                }
            }
        });
        offsetAnimator.start();
    }

    private void onOffsetReached(int offset) {
        if (offset > 0 && offset == refreshOffset && !refreshing && !cancelled && (autoRefresh || released)) {
            refreshing = true;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (offset == 0) {
            autoRefresh = false;
        }
    }

    private void moveTo(int offset) {
        pullOffset = Math.max(0, offset);
        if (headerView != null) {
            int headerHeight = headerView.getHeight() > 0 ? headerView.getHeight() : refreshOffset;
            headerView.setTranslationY(pullOffset - headerHeight);
        }
        ensureTarget();
        if (target != null) {
            target.setTranslationY(pullOffset);
        }
    }

    private boolean canTargetScrollUp() {
        if (scrollCheckListener != null
                && (scrollCheckListener.canChildScrollUp() || scrollCheckListener.canTargetScroll())) {
            return true;
        }
        return target != null && target.canScrollVertically(-1);
    }

    /** Stops a running header animation (a finger caught the header). */
    public void stopOffsetAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
    }

    /** A gesture starts: resets the pull state and starts a nested scroll towards the parent. */
    public void startGesture() {
        ensureTarget();
        dragged = false;
        released = false;
        currentOffset = 0;
        if (scrollCheckListener != null) {
            scrollCheckListener.onCheckReset();
        }
        startNestedScroll(View.SCROLL_AXIS_VERTICAL);
    }

    /** Hands the event to the children; moves are kept from them while the header is pulled by the finger. */
    public boolean dispatchToChildren(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullOffset != 0 && !nestedScrolling) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The target scrolls with nested scrolling, so it drives the offset itself. */
    public boolean targetScrollsNested() {
        ensureTarget();
        return target != null && target.isNestedScrollingEnabled();
    }

    /** The target, not the header, takes a scroll towards its end. */
    public boolean targetScrollsToEnd() {
        ensureTarget();
        return pullOffset == 0 && target != null && target.canScrollVertically(1);
    }

    /** The target, not the header, takes a scroll towards its top. */
    public boolean targetScrollsToTop() {
        return pullOffset == 0 && canTargetScrollUp();
    }

    /** A fling of the finger: handed on to the parent when the header is closed. */
    public void flingToParent(int velocityY) {
        if (pullOffset == 0 && dispatchNestedPreFling(0, velocityY)) {
            flingDispatched = true;
        }
    }

    /** Offers dy to the nested-scrolling parent first; what it took is in parentConsumed, its move in offsetInWindow. */
    public void preScrollParent(int dy, int[] offsetInWindow) {
        parentConsumed[0] = 0;
        parentConsumed[1] = 0;
        dispatchNestedPreScroll(0, dy, parentConsumed, offsetInWindow);
    }

    /** Moves the header by a finger move of dy (negative pulls it open, positive pushes it back). */
    public void moveHeaderBy(int dy) {
        if (!refreshEnabled || dy == 0) {
            return;
        }
        if (!dragged) {
            dragged = true;
            cancelled = false;
            if (scrollCheckListener != null) {
                scrollCheckListener.onTargetScrollStart();
            }
        }
        currentOffset -= dy;
        moveTo(dy < 0 ? pullOffset + Math.round(-dy * DRAG_RATE) : pullOffset - dy);
    }

    /** The gesture ends: the header settles at refreshOffset (refreshing) or closes. */
    public void endGesture() {
        stopNestedScroll();
        released = true;
        cancelled = false;
        if (pullOffset == 0) {
            return;
        }
        if (refreshing) {
            animateOffsetTo(pullOffset > refreshOffset ? refreshOffset : pullOffset);
        } else if (pullOffset >= refreshOffset && refreshEnabled) {
            animateOffsetTo(refreshOffset);
        } else {
            animateOffsetTo(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(pullOffset);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return refreshEnabled && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        nestedScrolling = true;
        stopOffsetAnimation();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling the content up first closes the header.
        if (dy > 0 && pullOffset > 0) {
            int used = Math.min(dy, pullOffset);
            moveHeaderBy(used);
            consumed[1] = used;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // What the content could not scroll at its top opens the header.
        if (dyUnconsumed < 0 && !canTargetScrollUp()) {
            moveHeaderBy(dyUnconsumed);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (nestedScrolling) {
            nestedScrolling = false;
            endGesture();
        }
    }
}

/*
 * Hosts one FloatViewBase child in a frame that the user drags and that slides to the nearer side
 * edge when released. On down, onTouchEvent records the view and finger positions, refreshes the
 * bounds and stops any running slide. On move it shifts the view by the finger's offset. On up it
 * picks a side, starts MoveAnimator, and forwards a press shorter than 150 ms to the child as a
 * click. maxX and maxY come from the screen size and are recomputed on each down and on
 * configuration changes.
 */
package com.ev.live.widget.floatingview;

import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ev.live.widget.floatingview.view.FloatViewBase;

public class FloatingMagnetView extends FrameLayout {
    public FloatViewBase realView;

    public int statusBarHeight;             //刘海屏、状态栏高度
    public int maxX, maxY;                       //移动的最大坐标

    public boolean snapToLeft = true;                     //是否吸附在屏幕左或右侧
    public float viewStartX, viewStartY;                   //移动前的坐标
    public float touchRawX, touchRawY;                     //按下的坐标
    public static final int ORIGIN = 0;
    public long downTime;
    public MoveAnimator animator;


    public FloatingMagnetView(Context context, FloatViewBase floatView) {
        super(context);

        realView = floatView;
        if (floatView != null) {
            addView(floatView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        animator = new MoveAnimator();
        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());

        setClickable(true);
        // Before layout getWidth() is 0, so maxX here equals the full screen width; the next touch
        // down recomputes it with the real width.
        refreshBounds();
    }

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatViewBase getRealView() {
        return realView;
    }

    @Override public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width and height can swap on rotation, so the bounds are recomputed first and the
        // view then slides back to the side it was snapped to.
        refreshBounds();
        animateToEdge(snapToLeft);
    }

    @Override public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //ACTION_DOWN时记录移动view前其坐标
                viewStartX = getX();
                viewStartY = getY();
                //处理Touch事件时用到，记录手指按下时坐标
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                downTime = System.currentTimeMillis();

                refreshBounds();
                animator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                //处理滑动
                float dx = viewStartX + event.getRawX() - touchRawX;
                setX(dx);
                float dy = viewStartY + event.getRawY() - touchRawY;
                // Y is clamped below by statusBarHeight and then above by maxY minus the view
                // height; with a status bar of 60, a screen of 2000 and a view of 200, Y stays in
                // 60..1800.
                dy = dy < statusBarHeight ? statusBarHeight : dy;
                setY(dy > maxY - getHeight() ? maxY - getHeight() : dy);
                break;

            case MotionEvent.ACTION_UP:
                //处理吸边
                snapToLeft = getX() < (maxX / 2);
                // The side comes from comparing X with half of maxX: with a screen of 1080 and a
                // view of 200, maxX is 880, so X 400 slides left to 13 and X 500 slides right to
                // 867.
                animateToEdge(snapToLeft);
                //判断当前事件是否应该算作OnClick事件
                boolean enableClick = System.currentTimeMillis() - downTime < 150;
                // Only the press duration decides a click, so a quick flick also counts and still
                // snaps to an edge.
                if (enableClick) {
                    if (realView != null) {
                        realView.onFloatClick();
                    }
                }
                break;
        }
        // Returning true for every action keeps the move and up events coming to this view.
        return true;
    }


    /**
     * 吸边动画
     */
    public final void animateToEdge(boolean left) {
        float x = left ? 13 : maxX - 13;
        animator.start(x, getY());
    }

    public final class MoveAnimator implements Runnable {
        public Handler handler = new Handler(Looper.getMainLooper());
        public float destinationX;
        public float destinationY;
        public long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override public void run() {
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // Each frame covers the fraction progress of the remaining distance; at 100 ms
            // progress is 0.25, so 400 px remaining moves 100 px. At 400 ms progress reaches 1,
            // the view lands on the target and no further frame is posted.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);

            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
    }


    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    public final void refreshBounds() {
        maxX = ScreenUtils.getScreenWidth() - getWidth();
        maxY = ScreenUtils.getScreenHeight();
    }
}

package com.ev.live.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import wheel.ArrayWheelAdapter;

import wheelscroll.WheelHandler;

import wheelview.gesture.OnItemSelectedListener;
import wheelview.gesture.WheelViewGestureListener;

/**
 * Vertical picker wheel. totalScrollY is the scroll offset from initPosition in pixels; the item
 * nearest the centre line is the current one. Flings run WheelFlingTask on executor; when a scroll
 * settles the handler gets code 3000, which tells onItemSelectedListener.
 */
public class WheelView extends View {

    public enum ScrollAction {
        FLING, DAGGLE
    }

    public static final int VISIBLE_ITEMS = 5;

    private static final ScheduledExecutorService SHARED_EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    public final ScheduledExecutorService executor = SHARED_EXECUTOR;
    public ScheduledFuture<?> future;
    public boolean loop = true;
    public OnItemSelectedListener onItemSelectedListener;

    public ArrayWheelAdapter adapter;
    public final WheelHandler handler;
    public final GestureDetector gestureDetector;
    public final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lineSpacingMultiplier = 1.6f;
    public int textSize;
    public int totalScrollY;
    public int initPosition;
    public float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        paintOut.setTextSize(textSize);
        paintOut.setTextAlign(Paint.Align.CENTER);
        paintOut.setColor(0xFFA8A8A8);
        paintCenter.setTextSize(textSize);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(0xFF2A2A2A);
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new WheelViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public final void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        cancelFuture();
        initPosition = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public final void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * Index under the centre line. Looping wheels wrap around; others stop at the ends.
     */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        if (loop) {
            index %= count;
            return index < 0 ? index + count : index;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public final void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public final void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0f) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public final void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public final void setTextColorOut(int color) {
        paintOut.setColor(color);
        invalidate();
    }

    public final void setTypeface(Typeface typeface) {
        paintOut.setTypeface(typeface);
        paintCenter.setTypeface(typeface);
        invalidate();
    }

    public final int getTotalScrollY() {
        return totalScrollY;
    }

    public final void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public final int getInitPosition() {
        return initPosition;
    }

    public final float getItemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    public final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public final void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Called by the fling task when it runs out of speed; the settling scroll that follows starts
     * from the handler.
     */
    public final void cancelScrollTask() {
        cancelFuture();
    }

    /**
     * Moves to the nearest item centre in steps of a tenth of the distance, every 10 ms, then
     * reports the selection (handler code 3000).
     */
    public final void smoothScroll(ScrollAction action) {
        cancelFuture();
        final float itemHeight = getItemHeight();
        if (!loop) {
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
        }
        float rest = totalScrollY % itemHeight;
        if (Math.abs(rest) > itemHeight / 2) {
            rest = rest > 0 ? rest - itemHeight : rest + itemHeight;
        }
        final int[] offset = {(int) rest};
        final ScheduledFuture<?>[] task = new ScheduledFuture<?>[1];
        task[0] = future = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (future != task[0]) {
                            return;
                        }
                        if (offset[0] == 0) {
                            cancelFuture();
                            handler.sendEmptyMessage(3000);
                            return;
                        }
                        int step = (int) (offset[0] * 0.1f);
                        if (step == 0) {
                            step = offset[0] < 0 ? -1 : 1;
                        }
                        totalScrollY -= step;
                        offset[0] -= step;
                        handler.sendEmptyMessage(1000);
                    }
                });
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getItemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        int centerIndex = initPosition + (int) Math.floor(totalScrollY / itemHeight);
        float shift = totalScrollY - (centerIndex - initPosition) * itemHeight;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = centerIndex + i;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOut;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                invalidate();
                break;
            default:
                smoothScroll(ScrollAction.DAGGLE);
                break;
        }
        return true;
    }
}

/*
 * A two-thumb price slider whose pixel positions leftPos and rightPos, on a track of trackWidth
 * pixels starting at thumbRadius, map linearly to prices between minPrice and maxPrice. The
 * constructor sizes the track from the screen. onSizeChanged creates and places the thumbs, which
 * dispatchDraw paints over the inflated children. Dragging moves the pressed thumb, and each
 * applied change resizes the RangeBgView strips through updateBgRate and reports clamped prices
 * through dispatchPriceChange. setPriceRange must give a max above the min before positions are
 * converted, since their difference is a divisor.
 */
package com.ev.live.widget.rangebar;

import app.live.fragments.AppStyleables;
import app.live.util.LogUtils;
import app.ui.range.RangeThumb;
import app.util2.ScreenUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ev.live.R;

public class PriceRangeBar extends FrameLayout {
    public RangeThumb minThumb;
    public RangeThumb maxThumb;

    public int thumbRadius;

    public float leftPos;
    public float rightPos;

    public int minPrice;
    public int maxPrice;

    /**
     * Static, so the last bar constructed sets the width for every instance and for RangeBgView,
     * which reads it.
     */
    public static int trackWidth = 1000;

    public PriceRangeChangeListener changeListener;
    public float touchOffset = 0;
    public float anchorX = 0;
    public Context context;
    public RangeBgView bgView;

    public void setPriceRangeChangeListener(PriceRangeChangeListener listener) {
        changeListener = listener;
    }

    public PriceRangeBar(Context context) {
        this(context, null);
    }

    public PriceRangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceRangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);

        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.PriceRangeBar,
                defStyleAttr, 0);
        // The side padding is read as an int and scaled by density below, so it counts in dp.
        int trackSidePadding = a.getInt(0, 0);
        int trackVerticalPadding = a.getInt(1, 0);
        a.recycle();

        float thumbSize = context.getResources().getDimensionPixelSize(R.dimen.range_thumb_outside_radius);
        thumbRadius = (int) thumbSize;
        float radius = context.getResources().getDimensionPixelSize(R.dimen.range_thumb_inside_radius_unpressed);

        float trackFullWidth = ScreenUtils.getScreenWidth() - thumbSize * 2;
        ScreenUtils.initDisplayMetrics();
        float trackSidePaddingPixel = ScreenUtils.displayMetrics.density * trackSidePadding;
        // With a screen of 1080 px, a thumb radius of 30 px and padding 16 at density 3 (48 px),
        // the track is 1080 - 60 - 96 = 924 px.
        float dr = trackFullWidth - trackSidePaddingPixel * 2;
        trackWidth = (int) Math.ceil(dr);

        leftPos = thumbSize;
        rightPos = thumbSize + trackWidth;

        // Inflation comes after trackWidth is set because RangeBgView reads it in its constructor.
        LayoutInflater.from(this.context).inflate(R.layout.filter_price_layout, this);
        bgView = (RangeBgView) findViewById(R.id.range_bg_view);
    }

    public void setSpecialPoint(float left, float right) {
        // Inverse of the price mapping: with prices 0..100, a track of 800 and a radius of 30,
        // price 25 gives 25/100 * 800 + 30 = 230.
        float left2 = (left - minPrice) / (maxPrice - minPrice) * trackWidth + thumbRadius;
        float right2 = (right - minPrice) / (maxPrice - minPrice) * trackWidth + thumbRadius;

        leftPos = left2;
        rightPos = right2;

        // Thumbs do not exist until the first onSizeChanged, which then places them at the stored
        // positions.
        if (minThumb != null) {
            moveThumb(minThumb, leftPos);
        }

        if (maxThumb != null) {
            moveThumb(maxThumb, rightPos);
        }

        updateBgRate();
        dispatchPriceChange();
    }

    public void setPriceRange(int min, int max) {
        minPrice = min;
        maxPrice = max;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the thumbs sit on top of the strips; this relies on
        // onSizeChanged having created them.
        minThumb.draw(canvas);
        maxThumb.draw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.writeLogLine("range, onSizeChanged = ");
        if (minThumb == null) {
            minThumb = new RangeThumb(context);
        }

        if (maxThumb == null) {
            maxThumb = new RangeThumb(context);
        }

        moveThumb(minThumb, leftPos);
        moveThumb(maxThumb, rightPos);
        this.invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                float px = event.getX();
                float py = event.getY();

                // The min thumb is tested first, so where both thumbs overlap the min thumb is
                // taken.
                if (!minThumb.pressed && minThumb.hitTest(px, py)) {
                    minThumb.pressed = true;
                    invalidate();
                } else if (!minThumb.pressed && maxThumb.hitTest(px, py)) {
                    maxThumb.pressed = true;
                    invalidate();
                }

                if (minThumb.pressed) {
                    touchOffset = event.getX() - leftPos;
                } else {
                    touchOffset = event.getX() - rightPos;
                }

                // The offset keeps the grab point under the finger, and anchorX is the thumb
                // position at touch down.
                anchorX = event.getX() - touchOffset;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The listener is notified before pressed is cleared, so a min-thumb drag still
                // ends with onMin.
                getParent().requestDisallowInterceptTouchEvent(false);

                px = event.getX();
                py = event.getY();

                updateBgRate();
                dispatchPriceChange();

                if (minThumb.pressed) {
                    minThumb.pressed = false;
                    invalidate();
                } else if (maxThumb.pressed) {
                    maxThumb.pressed = false;
                    invalidate();
                }

                touchOffset = 0;
                anchorX = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                px = event.getX() - touchOffset;
                // A move that puts the thumb centre off the track is ignored, but the parent is
                // still kept from stealing the gesture.
                if (px < thumbRadius || px > thumbRadius + trackWidth) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                int pLeft;
                int pRight;

                if (minThumb.pressed) {
                    // Prices from positions are truncated to int; with prices 0..100, a track of
                    // 800 and a radius of 30, px 430 gives 50.
                    pLeft = (int) ((px - thumbRadius) * (maxPrice - minPrice) / trackWidth + minPrice);
                    pRight = (int) ((rightPos - thumbRadius) * (maxPrice - minPrice) / trackWidth + minPrice);
                } else {
                    pLeft = (int) ((leftPos - thumbRadius) * (maxPrice - minPrice) / trackWidth + minPrice);
                    pRight = (int) ((px - thumbRadius) * (maxPrice - minPrice) / trackWidth + minPrice);
                }

                // A move that would bring the two prices closer than 10 is applied only when it
                // takes the pressed thumb away from the other one. The gap uses truncated int prices.
                int gap = pRight - pLeft;
                // Direction is measured from anchorX, the position at touch down, not from the
                // previous move; with the min thumb at 50 and the max at 55 (gap 5), the min thumb
                // moves only while left of where the drag began.
                if (gap >= 10 || minThumb.pressed && (px - anchorX < 0)
                        || maxThumb.pressed && (px - anchorX > 0)
                        ) {
                    LogUtils.writeLogLine("live range, x = " + px + " down = " + anchorX + " pl = " + pLeft + " pr = " + pRight + " gap = " + touchOffset);
                    if (minThumb.pressed) {
                        moveThumb(minThumb, px);
                        leftPos = px;
                    } else if (maxThumb.pressed) {
                        moveThumb(maxThumb, px);
                        rightPos = px;
                    }

                    updateBgRate();
                    dispatchPriceChange();
                }

                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
        }

        return false;
    }

    public final void moveThumb(RangeThumb thumb, float px) {
        // Clamps the centre to thumbRadius..thumbRadius + trackWidth; the caller stores leftPos or
        // rightPos separately.
        thumb.centerX = Math.min(Math.max(thumbRadius, px), trackWidth + thumbRadius);
        invalidate();
    }

    public final void updateBgRate() {
        // Passes the fraction of the track left of the min thumb and the fraction right of the max
        // thumb; positions 230 and 630 on a track of 800 with a radius of 30 give 0.25 and 0.25.
        bgView.setRangeRate(
                (leftPos - thumbRadius) / trackWidth,
                1 - (rightPos - thumbRadius) / trackWidth
        );
    }

    public final void dispatchPriceChange() {
        if (changeListener != null) {
            float fp = maxPrice - minPrice;
            float p2 = rightPos - thumbRadius;
            float priceMax = p2 * fp / trackWidth + minPrice;

            float p1 = leftPos - thumbRadius;
            float priceMin = p1 * fp / trackWidth + minPrice;
            // The steps keep priceMin at or above minPrice and not above the raw priceMax, then
            // raise priceMax to priceMin and cap it at maxPrice; positions 230 and 630 with prices
            // 0..100 give 25.0 and 75.0.
            priceMin = Math.min(priceMin, priceMax);

            priceMin = Math.max(priceMin, minPrice);
            priceMax = Math.max(priceMax, priceMin);
            priceMax = Math.min(priceMax, maxPrice);

            // The listener reads these clamped, unrounded prices back (the filter keeps them;
            // only the text shown is rounded).
            minPricePosition = priceMin;
            maxPricePosition = priceMax;
            // Any call without a pressed min thumb, including those from setSpecialPoint, goes to
            // onMax.
            if (minThumb != null && minThumb.pressed) {
                changeListener.onMin(this);
            } else {
                changeListener.onMax(this);
            }
        }
    }

    public float minPricePosition;
    public float maxPricePosition;

    public float getMinPricePosition() {
        return minPricePosition;
    }

    public float getMaxPricePosition() {
        return maxPricePosition;
    }

    public interface PriceRangeChangeListener {
        void onTouch(PriceRangeBar priceRangeBar);

        void onMin(PriceRangeBar priceRangeBar);

        void onMax(PriceRangeBar priceRangeBar);
    }
}

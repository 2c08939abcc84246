/*
 * A floating-heart animation. Each animateHeart call launches two image views that rise from near
 * the bottom centre to a random point on the top edge along a cubic Bézier curve with two random
 * control points. Each heart fades in and out over 3 seconds. Views are pooled in recycledViews:
 * two are made up front, more are added as children on demand until 100 have been created, and
 * each finished animation resets its view and offers it back. Positions use fixed dp sizes, not
 * the view's measured size.
 */
package com.ev.live.real.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util2.ScreenUtils;

import com.ev.live.R;

import java.util.concurrent.ConcurrentLinkedDeque;

public class FloatHeartView extends RelativeLayout {
    public int widthPx = ScreenUtils.dpToPx(162);//RelativeLayout 宽度
    public int heightPx = ScreenUtils.dpToPx(300);//RelativeLayout 高度
    public int heartSizePx = ScreenUtils.dpToPx(25);//图片宽高
    public int nextDrawableIndex = 0;
    /**
     * Images are handed out in turn by nextDrawableIndex at creation, and a pooled view keeps the
     * image it got then.
     */
    public int[] heartDrawables = new int[]{
            R.drawable.live_heart_0,
            R.drawable.live_heart_1,
            R.drawable.live_heart_3,
            R.drawable.live_heart_4,
            R.drawable.live_heart_5,
    };

    public FloatHeartView(Context context) {
        this(context, null);
    }

    public FloatHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < 2; i++) {
            recycledViews.offer(createHeartView());
        }
    }

    public ConcurrentLinkedDeque<View> recycledViews = new ConcurrentLinkedDeque<>();

    public int createdCount;

    /**
     * Returns null once the pool is empty and 100 views exist, so animateHeart skips that heart.
     */
    private View getView() {
        View view = recycledViews.poll();
        if (null == view) {
            // 回收池为空时新建，总数上限为 100
            if (createdCount < 100) {
                view = createHeartView();
            }
        }
        return view;
    }

    public ImageView createHeartView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(heartDrawables[nextDrawableIndex % heartDrawables.length]);
        imageView.setVisibility(INVISIBLE);
        LayoutParams layoutParams = new LayoutParams(heartSizePx, heartSizePx);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        addView(imageView, layoutParams);
        // createdCount only grows, so the cap of 100 limits the total number of heart children
        // ever added.
        nextDrawableIndex++;
        createdCount++;
        return imageView;
    }

    public void animateHeart() {
        for (int i = 0; i < 2; i++) {
            View heartView = getView();
            if (null != heartView) {
                // Each heart gets its own evaluator, so its two control points, and therefore its
                // path, differ from the other hearts.
                BezierEvaluator bezierEvaluator = new BezierEvaluator(getControlPoint(), getControlPoint());
                ValueAnimator animator = ValueAnimator.ofObject(bezierEvaluator, getStartPoint(), getEndPoint());
                animator.setDuration(3000);
                animator.addUpdateListener(new HeartUpdateListener(heartView));
                animator.addListener(new HeartAnimatorListener(heartView));
                animator.start();
            }
        }
    }

    /**
     * 三次贝塞尔曲线路径
     */
    public final class BezierEvaluator implements TypeEvaluator {
        public PointF controlPoint1;//中间控制点
        public PointF controlPoint2;//中间控制点

        public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
            this.controlPoint1 = controlPoint1;
            this.controlPoint2 = controlPoint2;
        }

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            PointF startPoint = (PointF) startValue;
            PointF endPoint = (PointF) endValue;
            //通过四个坐标参数，计算动画真实的x y坐标值
            float oneMinusT = 1 - t;
            PointF point = new PointF();
            //xy坐标值与时间t直接的公式
            point.x = oneMinusT * oneMinusT * oneMinusT * startPoint.x
                    + 3 * oneMinusT * oneMinusT * t * controlPoint1.x
                    + 3 * oneMinusT * t * t * controlPoint2.x
                    + t * t * t * endPoint.x;
            //xy坐标值与时间t直接的公式
            point.y = oneMinusT * oneMinusT * oneMinusT * startPoint.y
                    + 3 * oneMinusT * oneMinusT * t * controlPoint1.y
                    + 3 * oneMinusT * t * t * controlPoint2.y
                    + t * t * t * endPoint.y;
            return point;
        }
    }

    /**
     * 获取中间3次贝塞尔曲线的控制点
     */
    private PointF getControlPoint() {
        PointF point = new PointF();
        // heartSizePx / 2 is integer division. The control x runs from minus half a heart to the
        // width minus half a heart, and y anywhere in the height.
        point.x = (float) (Math.random() * widthPx) - heartSizePx / 2;
        point.y = (float) (Math.random() * heightPx);
        return point;
    }

    /**
     * 获取终点的坐标
     */
    private PointF getEndPoint() {
        PointF point = new PointF();
        point.x = (float) (Math.random() * widthPx) - heartSizePx / 2;
        point.y = 0;
        return point;
    }

    /**
     * 获取起始点的坐标
     */
    private PointF getStartPoint() {
        PointF point = new PointF();
        // Example at density 1: x = 81 - 12 = 69 and y = 300 - 50 = 250, two heart heights above
        // the bottom.
        point.x = widthPx / 2 - heartSizePx / 2;
        point.y = heightPx - heartSizePx * 2;
        return point;
    }

    public final class HeartUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final View heartView;

        public HeartUpdateListener(View heartView) {
            this.heartView = heartView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 获取动画更新出来的线性的x y坐标值.
            PointF pointF = (PointF) animation.getAnimatedValue();
            // 讲x y坐标值赋值给 view对用的 x y 值.
            float x = pointF.x + heartSizePx / 2;
            float y = pointF.y + heartSizePx / 2;
            heartView.setX(x);
            heartView.setY(y);

            // Fade out over the last 20%: fraction 0.9 gives alpha (1 - 0.9) / 0.2 = 0.5. Fade in
            // over the first 10%: fraction 0.05 gives 0.5.
            if (animation.getAnimatedFraction() > 0.8) {// 20% of time
                float rate = (float) ((1 - animation.getAnimatedFraction()) / 0.2);
                heartView.setAlpha(rate);
            } else if (animation.getAnimatedFraction() < 0.1) {// 10% of time
                float rate = (float) (animation.getAnimatedFraction() / 0.1);
                heartView.setAlpha(rate);
            } else {
                heartView.setAlpha(1.0f);
            }
        }
    }

    public final class HeartAnimatorListener implements ValueAnimator.AnimatorListener {
        public View heartView;

        public HeartAnimatorListener(View heartView) {
            this.heartView = heartView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Alpha starts at 0 so the reused view does not show at full opacity before the first
            // update.
            heartView.setAlpha(0f);
            heartView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Resetting the view to the start point and hiding it before pooling lets the next
            // animation begin from a clean state.
            heartView.setX(startPointOf(FloatHeartView.this).x);
            heartView.setY(startPointOf(FloatHeartView.this).y);
            heartView.setVisibility(INVISIBLE);
            recycledViews.offer(heartView);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public static PointF startPointOf(FloatHeartView view) {
        return view.getStartPoint();
    }
}

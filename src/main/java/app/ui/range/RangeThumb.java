package app.ui.range;

import app.util2.ScreenUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ev.live.R;

/**
 * A round thumb drawn at (centerX, centerY); centerY is fixed at construction and only centerX can
 * change.
 */
public final class RangeThumb {

    public float centerX;
    public final float centerY;

    //点击后,需要进行对比,超了就消费掉
    public int hitTolerance = 50;

    //按下状态
    public boolean pressed = false;

    //未点击时的小圈圈
    public int innerRadius = 18;
    public int pressedRingRadius = 16;

    //大圈圈
    public int outerRadius = 28;
    public int pressedInnerRadius = 24;

    public Paint outerPaint, innerPaint;

    public RangeThumb(Context context) {
        outerPaint = new Paint();
        outerPaint.setColor(context.getResources().getColor(R.color.color_965efb_121244));
        outerPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setColor(context.getResources().getColor(R.color.color_fff_965efb));
        innerPaint.setAntiAlias(true);

        // Replaces the field defaults above with density-scaled pixel values.
        hitTolerance = ScreenUtils.dp(24);

        Resources r = context.getResources();

        innerRadius = r.getDimensionPixelSize(R.dimen.range_thumb_inside_radius_unpressed);
        outerRadius = r.getDimensionPixelSize(R.dimen.range_thumb_outside_radius);
        pressedRingRadius = ScreenUtils.dp(10);
        pressedInnerRadius = ScreenUtils.dp(14);

        // Starts with the outer circle's left edge at x = 0.
        centerX = outerRadius;
        // Vertical centre is the curve height plus half the line height.
        centerY = r.getDimensionPixelSize(R.dimen.range_curve_height) + r.getDimensionPixelSize(R.dimen.range_line_height) / 2;
    }

    public final void draw(Canvas canvas) {
        if (pressed) {// 这里畫的實際上是在 outer 裏又畫了一個 inner
            canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
            canvas.drawCircle(centerX, centerY, pressedInnerRadius, innerPaint);
        } else {
            canvas.drawCircle(centerX, centerY, innerRadius, outerPaint);
            canvas.drawCircle(centerX, centerY, pressedRingRadius, innerPaint);
        }
    }

    /**
     * The hit area is a square, not a circle: with a 24dp tolerance, a touch up to 24dp off on
     * both axes still counts.
     */
    public final boolean hitTest(float x, float y) {
        return Math.abs(x - centerX) <= hitTolerance && Math.abs(y - centerY) <= hitTolerance;
    }
}

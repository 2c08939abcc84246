/*
 * Adds bottomOffset pixels under each TrendUserHolder row of a RecyclerView. It fills that space
 * with a #efefef strip drawn over the list between the parent's paddings.
 */
package app.trend.actions;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.trend.ui.TrendUserHolder;
import app.util2.ScreenUtils;

public final class DividerDecoration extends RecyclerView.ItemDecoration {

    public Paint dividerPaint;
    /**
     * Sets both the reserved gap and the drawn strip height.
     */
    public int bottomOffset = ScreenUtils.dp2px(0);

    public DividerDecoration() {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#efefef"));
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other holder types keep the offsets RecyclerView passes in.
        if (parent.getChildViewHolder(view) instanceof TrendUserHolder) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = bottomOffset;
        }
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        int width = parent.getWidth();
        int startX = parent.getPaddingLeft();
        int endX = width - parent.getPaddingRight();
        // The loop stops before the last attached child, so that row gets its gap reserved but no
        // strip drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildViewHolder(view) instanceof TrendUserHolder) {
                // The strip runs from the row's bottom edge down bottomOffset pixels.
                int top = view.getBottom();
                int bottom = top + bottomOffset;
                c.drawRect(startX, top, endX, bottom, dividerPaint);
            }
        }
    }
}

/*
 * Applies the same offset rules as MasterStripDecoration but with 10 dp between items: 25 dp
 * before the first, 25 dp after the last, 10 dp before each other item, and nothing above or
 * below. The edge value is static and computed once when the class loads, while the inner gap is
 * computed for each instance.
 */
package app.solraria;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import appcontext.AppContextHolder;
import app.util2.ScreenUtils;

public final class PhotoStripDecoration extends RecyclerView.ItemDecoration {
    public static int edgeSpacing = ScreenUtils.dpToPx(25);
    public final int innerSpacing;
    public Paint paint;

    public PhotoStripDecoration() {
        int color = AppContextHolder.context.getResources().getColor(R.color.white);
        this.innerSpacing = ScreenUtils.dpToPx(10);
        Paint newPaint = new Paint();
        this.paint = newPaint;
        newPaint.setAntiAlias(true);
        this.paint.setColor(color);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Without an adapter the count is -1, so the last-item branch never matches.
        int itemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : -1;
        // With three items: 0 gets left 25 dp, 1 gets left 10 dp, and 2 gets left 10 dp and right
        // 25 dp.
        if (childAdapterPosition == 0) {
            rect.left = edgeSpacing;
            rect.right = 0;
        } else if (childAdapterPosition == itemCount - 1) {
            rect.left = this.innerSpacing;
            rect.right = edgeSpacing;
        } else {
            rect.left = this.innerSpacing;
            rect.right = 0;
        }
        rect.bottom = 0;
        rect.top = 0;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
    }
}

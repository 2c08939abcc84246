/*
 * Sets gaps around the items of a RecyclerView strip: 25 dp before the first item, 25 dp after the
 * last, and 11 dp before every other item, with no top or bottom offset. Both spacings are static
 * and are converted to pixels once, when the class loads. Drawing is left to the base decoration.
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

public final class MasterStripDecoration extends RecyclerView.ItemDecoration {
    public static int edgeSpacing = ScreenUtils.dpToPx(25);
    public static int innerSpacing = ScreenUtils.dpToPx(11);
    public int dividerColor = AppContextHolder.context.getResources().getColor(R.color.white);
    public Paint paint;

    public MasterStripDecoration() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.dividerColor);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Without an adapter the count is -1, so itemCount - 1 is -2; no position matches, and
        // only the first-item or middle rule applies.
        int itemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : -1;
        // This check comes first, so in a one-item list position 0 gets only the left edge gap.
        // With four items: 0 gets left 25 dp, 1 and 2 get left 11 dp, and 3 gets left 11 dp and
        // right 25 dp.
        if (childAdapterPosition == 0) {
            rect.left = edgeSpacing;
            rect.right = 0;
        } else if (childAdapterPosition == itemCount - 1) {
            rect.left = innerSpacing;
            rect.right = edgeSpacing;
        } else {
            rect.left = innerSpacing;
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

/*
 * Adds horizontal gaps between RecyclerView items: 1dp before the first item, 3dp before each
 * later item and 1dp after the last, with no vertical offset.
 */
package live.decoration;

import app.util2.ScreenUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import appcontext.AppContextHolder;
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both spacings are converted to pixels once, when the class loads.
     */
    public static int edgeSpacing = ScreenUtils.dpToPx(1);
    public static int innerSpacing = ScreenUtils.dpToPx(3);
    public int color = AppContextHolder.appContext.getResources().getColor(R.color.white);
    public Paint paint;

    public SpacingItemDecoration() {
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        this.paint.setColor(this.color);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int iA = recyclerView.getChildAdapterPosition(view);
        // Without an adapter the count is -1, so the last-item test compares against -2 and no
        // real position matches it.
        int item_count = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : -1;
        // The first-item test wins, so a single-item list gets left 1dp and right 0. With 5 items,
        // position 4 gets left 3dp and right 1dp.
        if (iA == 0) {
            rect.left = edgeSpacing;
            rect.right = 0;
        } else if (iA == item_count - 1) {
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

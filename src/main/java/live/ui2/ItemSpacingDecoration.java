/*
 * Adds spacing around RecyclerView items: 20dp on the left and right, plus 15dp vertical gaps. The
 * vertical gaps are placed either above each item with an extra gap below the last, or, in
 * edge-only mode, below each item only.
 */
package live.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import appcontext.AppContextHolder;
import app.util2.ScreenUtils;

import com.ev.live.R;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Computed once when the class loads, in pixels from ScreenUtils.dp, and shared by every
     * instance.
     */
    public static int horizontalSpacing;
    public static int verticalSpacing;
    public int paintColor;
    /**
     * When true, every item gets only a bottom gap; when false, every item gets a top gap and the
     * last one also a bottom gap.
     */
    public boolean edgeOnly;
    public Paint paint;

    static {
        horizontalSpacing = ScreenUtils.dp(20);
        verticalSpacing = ScreenUtils.dp(15);
    }

    public ItemSpacingDecoration(final boolean edgeOnly) {
        this.paintColor = AppContextHolder.context.getResources().getColor(R.color.white);
        this.edgeOnly = edgeOnly;
        (this.paint = new Paint()).setAntiAlias(true);
        this.paint.setColor(this.paintColor);
    }

    @Override
    public final void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        final int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Stays -1 without an adapter, so itemCount - 1 is -2, which no adapter position equals.
        // The view type is then -1, so such items still get top and side spacing.
        int itemCount = -1;
        int itemViewType;
        if (recyclerView.getAdapter() != null) {
            itemCount = recyclerView.getAdapter().getItemCount();
            itemViewType = recyclerView.getAdapter().getItemViewType(childAdapterPosition);
        } else {
            itemViewType = -1;
        }
        if (this.edgeOnly) {
            rect.bottom = ItemSpacingDecoration.verticalSpacing;
            rect.top = 0;
        } else if (childAdapterPosition == itemCount - 1) {
            rect.bottom = ItemSpacingDecoration.verticalSpacing;
            rect.top = ItemSpacingDecoration.verticalSpacing;
        } else {
            rect.bottom = 0;
            rect.top = ItemSpacingDecoration.verticalSpacing;
        }
        // Items of view type 4 get no spacing at all
        if (itemViewType == 4) {
            rect.bottom = 0;
            rect.top = 0;
            rect.left = 0;
            rect.right = 0;
            return;
        }
        rect.right = ItemSpacingDecoration.horizontalSpacing;
        rect.left = ItemSpacingDecoration.horizontalSpacing;
    }

    @Override
    public final void onDraw(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
    }
}

/*
 * Lays out spacing for a grid RecyclerView. TrendUserHolder and TrendMasterHolder rows get only a
 * topSpacing gap. MasterViewHolder cells get a full edge gap on their outer side, a half gap
 * toward the neighbouring column and an edge gap below. The paint is set up with white, but onDraw
 * only defers to super, so nothing is drawn.
 */
package app.trend.actions;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import mastercard.MasterViewHolder;
import app.live.util.LogUtils;
import appcontext.AppContextHolder;
import app.trend.ui.TrendMasterHolder;
import app.trend.ui.TrendUserHolder;
import app.util2.ScreenUtils;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing = ScreenUtils.dp2px(12);
    public int color = AppContextHolder.context.getResources().getColor(R.color.white);
    public int topSpacing = ScreenUtils.dp2px(1);
    public int halfSpacing = ScreenUtils.dp2px(5);
    public Paint paint;

    public GridSpacingDecoration() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The view must use GridLayoutManager.LayoutParams, or this cast throws.
        int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        boolean isBanner = parent.getChildViewHolder(view) instanceof TrendUserHolder
                || parent.getChildViewHolder(view) instanceof TrendMasterHolder;
        if (isBanner) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            outRect.top = topSpacing;
        } else {
            // Holders other than MasterViewHolder and the banner types keep their offsets
            // unchanged.
            RecyclerView.ViewHolder provider = parent.getChildViewHolder(view);
            if (provider instanceof MasterViewHolder) {
                // An even span index gives left 12dp and right 5dp; an odd one gives left 5dp and
                // right 12dp. Two adjacent cells therefore sit 10dp apart, and each keeps 12dp at
                // the outer edges.
                if (column % 2 == 0) {
                    outRect.left = edgeSpacing;
                    outRect.right = halfSpacing;
                } else {
                    outRect.left = halfSpacing;
                    outRect.right = edgeSpacing;
                }
                outRect.top = 0;
                outRect.bottom = edgeSpacing;
            }
        }
        LogUtils.note("live holder, space = " + edgeSpacing + " half = " + halfSpacing + " isbanner = " + isBanner);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}

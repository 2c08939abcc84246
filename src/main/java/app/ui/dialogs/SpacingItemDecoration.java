/*
 * Gives RecyclerView items only horizontal offsets: top and bottom are always zero, and each side
 * gets either edgeSpacing (10dp) or itemSpacing (5dp), chosen by comparing the adapter position
 * with spanCount.
 */
package app.ui.dialogs;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ScreenUtils;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int edgeSpacing = ScreenUtils.dpToPx(10);
    public int itemSpacing = ScreenUtils.dpToPx(5);
    /**
     * spanCount defaults to 0 and is meant to be set by the caller before layout.
     */
    public int spanCount;

    // Outer edges get the wide spacing, gaps between items the narrow one.
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        rect.top = 0;
        rect.bottom = 0;
        // With one column, both sides get the wide spacing.
        if (spanCount == 1) {
            rect.left = edgeSpacing;
            rect.right = edgeSpacing;
        } else if (childAdapterPosition == 0) {
            rect.left = edgeSpacing;
            rect.right = itemSpacing;
        } else if (childAdapterPosition == spanCount - 1) {
            rect.left = itemSpacing;
            rect.right = edgeSpacing;
        } else {
            rect.left = itemSpacing;
            rect.right = itemSpacing;
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
    }
}

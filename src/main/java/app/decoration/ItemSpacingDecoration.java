/*
 * Gives each RecyclerView item one spacing unit of offset on its left and bottom edges, and none
 * on its top or right.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ScreenUtils;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static, so every instance shares one value, which is converted from 1 dp once when the class
     * loads.
     */
    public static int spacing = ScreenUtils.dpToPx(1);

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state)
    {
        recyclerView.getChildAdapterPosition(view);
        rect.top = 0;
        rect.left = spacing;
        rect.right = 0;
        rect.bottom = spacing;
    }
}

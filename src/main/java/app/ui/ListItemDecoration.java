/*
 * Sets left, right and bottom offsets for list or grid items from spanCount and itemCount. Both
 * start at 0 and must be set by the caller before layout.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ScreenUtils;

public final class ListItemDecoration extends RecyclerView.ItemDecoration {
  public int spanCount;
  public int edgeSpacing = ScreenUtils.dp(20);
  public int verticalSpacing = ScreenUtils.dp(10);
  public int innerSpacing = ScreenUtils.dp(10);
  public int itemCount;

  public ListItemDecoration() {
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int childAdapterPosition = parent.getChildAdapterPosition(view);

    // With spanCount 0 nothing is assigned, so outRect keeps whatever values it arrived with.
    if (spanCount == 0) {

    } else if (spanCount == 1) {
      outRect.left = edgeSpacing;
      outRect.right = edgeSpacing;
      outRect.top = 0;
      outRect.bottom = verticalSpacing;
    } else if (spanCount == 4) {
      outRect.top = 0;
      outRect.bottom = verticalSpacing;

      if (childAdapterPosition == 0) {
        outRect.left = edgeSpacing;
        outRect.right = 0;
      } else if (childAdapterPosition == itemCount - 1) {
        outRect.right = edgeSpacing;
        outRect.left = ScreenUtils.dp(25);
      } else {
        outRect.left = ScreenUtils.dp(25);
        outRect.right = 0;
      }
    } else {
      outRect.top = 0;
      outRect.bottom = verticalSpacing;

      if (childAdapterPosition < spanCount) {
        outRect.left = edgeSpacing;
        outRect.right = 0;
      } else {
        // lines is the starting row index of the last group. itemCount 10 and spanCount 3 give 3,
        // so positions 9 and up get the right edge; itemCount 9 gives 3-1=2, so positions 6 to 8
        // do.
        int lines = itemCount / spanCount;
        if (itemCount % spanCount == 0) {
          lines--;
        }

        if (childAdapterPosition >= lines * spanCount) {
          outRect.right = edgeSpacing;
        } else {
          outRect.right = 0;
        }

        outRect.left = innerSpacing;
      }
    }
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
  }
}

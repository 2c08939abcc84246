/*
 * Sets per-item spacing for a grid RecyclerView, picking offsets from the type of each child's
 * view holder and its span index. Banner and pager holders get only top spacing, and live holders
 * and the pull-to-refresh header get none. All other items get top spacing plus side margins that
 * mirror by span parity.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

import app.adapter2.MixedListAdapter;
import appcontext.AppContextHolder;
import app.home.live.LiveRecyclerViewHolder;
import app.home.live.SwitchPagerViewHolder;
import app.util2.ScreenUtils;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {

  public int wideSpacing = ScreenUtils.dp(20);
  public int topSpacing = ScreenUtils.dp(12);
  public Paint paint;
  /**
   * Read when the decoration is constructed, so AppContextHolder.context must already be set.
   */
  public int dividerColor = AppContextHolder.context.getResources().getColor(R.color.white);
  public int narrowSpacing = ScreenUtils.dp(5);

  public GridItemDecoration() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(dividerColor);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int spanPosition = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
    boolean isFullSpan = parent.getChildViewHolder(view) instanceof MixedListAdapter.SwitchBannerHolder
        || parent.getChildViewHolder(view) instanceof SwitchPagerViewHolder;
    boolean isRefreshHeader = view instanceof ArrowRefreshHeader;

    int left = 0;
    int right = 0;
    int bottom = 0;
    int top = 0;

    if (isFullSpan) {
      left = 0;
      right = 0;
      top = topSpacing;
    } else if (parent.getChildViewHolder(view) instanceof LiveRecyclerViewHolder || isRefreshHeader) {
      left = 0;
      right = 0;
    } else {
      // Even span indices take the wide gap on the left and odd ones on the right; in a two-column
      // grid that gives 20dp outer edges and a 5+5=10dp gap between columns.
      if (spanPosition % 2 == 0) {
        left = wideSpacing;
        right = narrowSpacing;
      } else {
        left = narrowSpacing;
        right = wideSpacing;
      }
      top = topSpacing;
    }

    outRect.left = left;
    outRect.right = right;
    // Bottom is 0 in every branch, so vertical gaps come only from top.
    outRect.bottom = bottom;
    outRect.top = top;
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
  }
}

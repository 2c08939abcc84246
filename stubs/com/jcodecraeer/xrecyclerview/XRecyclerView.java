// Stands in for com.jcodecraeer.xrecyclerview.XRecyclerView (com.jcodecraeer:xrecyclerview, not to be had here): a
// RecyclerView that wraps its adapter with a pull-to-refresh header (first row) and a loading-more footer (last
// row). Pulling the top down past the header's height and letting go calls LoadingListener.onRefresh; scrolling to
// the end calls onLoadMore until setNoMore(true). setSpanMap gives item view types their span in a grid.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import java.util.HashMap;
import java.util.Map;

public class XRecyclerView extends RecyclerView {
  private static final int TYPE_REFRESH_HEADER = 10000;
  private static final int TYPE_FOOTER = 10001;
  private static final float DRAG_RATE = 3;

  public interface LoadingListener {
    void onRefresh();

    void onLoadMore();
  }

  private ArrowRefreshHeader refreshHeader;
  private final LoadingMoreFooter footView;
  private LoadingListener loadingListener;
  private WrapAdapter wrapAdapter;
  private final Map<Integer, Integer> spanMap = new HashMap<>();
  private boolean pullRefreshEnabled = true;
  private boolean loadingMoreEnabled = true;
  private boolean isLoadingData;
  private boolean isNoMore;
  private float lastY = -1;

  /** Passes item positions on unchanged, as the library does: callers add the refresh header's 1 themselves. */
  private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
    @Override
    public void onChanged() {
      wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      wrapAdapter.notifyItemMoved(fromPosition, toPosition);
    }
  };

  public XRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    refreshHeader = new ArrowRefreshHeader(context);
    footView = new LoadingMoreFooter(context);
    footView.setVisibility(View.GONE);
  }

  public void setLoadingListener(LoadingListener listener) {
    loadingListener = listener;
  }

  public void setPullRefreshEnabled(boolean enabled) {
    pullRefreshEnabled = enabled;
  }

  public void setLoadingMoreEnabled(boolean enabled) {
    loadingMoreEnabled = enabled;
    if (!enabled) {
      footView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }
  }

  public void setRefreshHeader(ArrowRefreshHeader header) {
    refreshHeader = header;
  }

  public void setLoadingMoreProgressStyle(int style) {
    footView.setProgressStyle(style);
  }

  public LoadingMoreFooter getDefaultFootView() {
    return footView;
  }

  /** Span (in a GridLayoutManager) of the items of each view type; types not in the map take one span. */
  public void setSpanMap(Map<Integer, Integer> spans) {
    spanMap.clear();
    if (spans != null) {
      spanMap.putAll(spans);
    }
  }

  public void setNoMore(boolean noMore) {
    isLoadingData = false;
    isNoMore = noMore;
    footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
  }

  public void loadMoreComplete() {
    isLoadingData = false;
    footView.setState(LoadingMoreFooter.STATE_COMPLETE);
  }

  public void refreshComplete() {
    refreshHeader.refreshComplete();
    setNoMore(false);
  }

  @Override
  public void setAdapter(Adapter adapter) {
    if (wrapAdapter != null) {
      wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
    }
    if (adapter == null) {
      wrapAdapter = null;
      super.setAdapter(null);
      return;
    }
    wrapAdapter = new WrapAdapter(adapter);
    super.setAdapter(wrapAdapter);
    adapter.registerAdapterDataObserver(dataObserver);
  }

  /** The adapter given to setAdapter, not the wrapper around it. */
  @Override
  public Adapter getAdapter() {
    return wrapAdapter == null ? null : wrapAdapter.adapter;
  }

  @Override
  public void setLayoutManager(LayoutManager layout) {
    super.setLayoutManager(layout);
    if (layout instanceof GridLayoutManager) {
      final GridLayoutManager grid = (GridLayoutManager) layout;
      grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          if (wrapAdapter == null) {
            return 1;
          }
          int type = wrapAdapter.getItemViewType(position);
          if (type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER) {
            return grid.getSpanCount();
          }
          Integer span = spanMap.get(type);
          return span == null ? 1 : Math.min(span, grid.getSpanCount());
        }
      });
    }
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled || isNoMore
        || wrapAdapter == null || refreshHeader.getState() == ArrowRefreshHeader.STATE_REFRESHING) {
      return;
    }
    LayoutManager layout = getLayoutManager();
    int lastVisible;
    if (layout instanceof LinearLayoutManager) {
      lastVisible = ((LinearLayoutManager) layout).findLastVisibleItemPosition();
    } else if (layout instanceof StaggeredGridLayoutManager) {
      int[] last = ((StaggeredGridLayoutManager) layout).findLastVisibleItemPositions(null);
      lastVisible = 0;
      for (int position : last) {
        lastVisible = Math.max(lastVisible, position);
      }
    } else {
      return;
    }
    // the last row (the footer) is reached
    if (layout.getChildCount() > 0 && lastVisible >= wrapAdapter.getItemCount() - 1
        && wrapAdapter.getItemCount() >= layout.getChildCount()) {
      isLoadingData = true;
      footView.setState(LoadingMoreFooter.STATE_LOADING);
      loadingListener.onLoadMore();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (lastY == -1) {
      lastY = ev.getRawY();
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastY = ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        float deltaY = ev.getRawY() - lastY;
        lastY = ev.getRawY();
        if (pullRefreshEnabled && isOnTop()) {
          refreshHeader.onMove(deltaY / DRAG_RATE);
          if (refreshHeader.getVisibleHeight() > 0
              && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
            return false;
          }
        }
        break;
      default:
        lastY = -1;
        if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && loadingListener != null) {
          loadingListener.onRefresh();
        }
        break;
    }
    return super.onTouchEvent(ev);
  }

  private boolean isOnTop() {
    return refreshHeader.getParent() != null;
  }

  /** Puts the refresh header before and the footer after the user's items. */
  private final class WrapAdapter extends Adapter<ViewHolder> {
    final Adapter adapter;

    WrapAdapter(Adapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
      return adapter.getItemCount() + (loadingMoreEnabled ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
      if (position == 0) {
        return TYPE_REFRESH_HEADER;
      }
      if (position > adapter.getItemCount()) {
        return TYPE_FOOTER;
      }
      return adapter.getItemViewType(position - 1);
    }

    @Override
    public long getItemId(int position) {
      int inner = position - 1;
      return inner >= 0 && inner < adapter.getItemCount() ? adapter.getItemId(inner) : NO_ID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_REFRESH_HEADER) {
        detach(refreshHeader);
        return new ViewHolder(refreshHeader) {
        };
      }
      if (viewType == TYPE_FOOTER) {
        detach(footView);
        return new ViewHolder(footView) {
        };
      }
      return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      int inner = position - 1;
      if (inner >= 0 && inner < adapter.getItemCount()) {
        adapter.onBindViewHolder(holder, inner);
      }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
      int type = holder.getItemViewType();
      if (type != TYPE_REFRESH_HEADER && type != TYPE_FOOTER) {
        adapter.onViewRecycled(holder);
      }
    }

    private void detach(View view) {
      if (view.getParent() instanceof ViewGroup) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
    }
  }
}

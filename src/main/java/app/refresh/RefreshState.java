/*
 * Holds a PullRefreshLayout with its current and previous offset, both starting at zero.
 */
package app.refresh;

import com.ev.live.widget.refreshlayout.PullRefreshLayout;

/**
 * 状态
 */
public final class RefreshState {

    public int offset;
    public int lastOffset;
    public PullRefreshLayout layout;

    public RefreshState(PullRefreshLayout layout) {
        this.offset = 0;
        this.lastOffset = 0;
        this.layout = layout;
    }
}

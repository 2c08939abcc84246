/*
 * Tells the pull-refresh layout whether its content can still scroll by reading the Integer tag on
 * the host's app bar.
 */
package app.history;

import com.ev.live.widget.refreshlayout.PullRefreshLayout;

public final class ScrollCheckListener implements PullRefreshLayout.OnTargetScrollCheckListener {
    public final HomeFragment host;

    public ScrollCheckListener(HomeFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onCheckReset() {
    }

    @Override
    public final boolean canTargetScroll() {
        int expandedState = host.appBarLayout.getTag() instanceof Integer
                ? (Integer) host.appBarLayout.getTag()
                : 0;
        // A missing or non-Integer tag counts as 0 and gives false; any other value gives true.
        return expandedState != 0;
    }
}

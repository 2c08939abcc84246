/*
 * Hides the master view's new-message tips once a scroll the user started comes to rest at the end
 * of the list. It reads the shared userScrolled flag, recycler and adapter from LiveMsgMasterView,
 * and clears the flag when it hides the tips.
 */
package app.live.msg;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.real.community.msg.widget.LiveMsgMasterView;

public final class LiveMsgScrollListener extends RecyclerView.OnScrollListener {

    public final LiveMsgMasterView masterView;

    public LiveMsgScrollListener(LiveMsgMasterView view) {
        masterView = view;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state is checked, and only while userScrolled is set, so drag and settle
        // steps are ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && masterView.userScrolled) {
            // The cast assumes the recycler is laid out by a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) masterView.recycler.getLayoutManager();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int itemCount = masterView.adapter.getItemCount();
            // 已滚到底部（最多剩一条）时隐藏提示
            if (itemCount - lastPosition <= 1) {
                // Example: with 20 items and last visible position 19, 20 - 19 = 1, so the tips
                // hide. With position 17 the result is 3, and the tips stay.
                masterView.userScrolled = false;
                masterView.tipsView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}

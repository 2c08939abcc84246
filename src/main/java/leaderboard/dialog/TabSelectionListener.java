/*
 * Restyles the custom tab views inflated by LeaderBoardDialog as the selection moves. A selected
 * tab's name gets the selection background, a fixed text color and full opacity. An unselected one
 * loses its background and turns white (-1 is 0xFFFFFFFF) at half opacity. Reselection and tabs
 * without a custom view are ignored.
 */
package leaderboard.dialog;

import android.view.View;
import android.widget.TextView;

import com.ev.live.R;
import com.google.android.material.tabs.TabLayout;

/**
 * tab选中事件的处理
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        // The custom view must contain leader_board_tab_name_tv, or the calls below fail on null.
        TextView tvTabName = tabView.findViewById(R.id.leader_board_tab_name_tv);
        tvTabName.setBackgroundResource(R.drawable.leader_board_tab_sel_bg);
        tvTabName.setTextColor(-6661121);
        tvTabName.setAlpha(1.0f);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        TextView tvTabName = tabView.findViewById(R.id.leader_board_tab_name_tv);
        tvTabName.setBackground(null);
        tvTabName.setTextColor(-1);
        tvTabName.setAlpha(0.5f);
    }
}

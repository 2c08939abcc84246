/*
 * Shows a bottom dialog with a two-page ViewPager and a custom tab strip: page 0 is a
 * LiveRewardView and page 1 is a LiveConsumeTopView. Nothing here assigns the public fields
 * rtmEventVM, masterId, dataList and tipStr, but onCreateDialog reads them, so they must be set
 * before it runs. When masterId is "0", the tabs and background are hidden and swiping is off,
 * which leaves only the reward page. Otherwise both tabs show and the consume page receives the
 * master id and list.
 */
package leaderboard.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.ev.live.R;
import com.ev.live.real.community.leaderboard.widget.LiveConsumeTopView;
import com.ev.live.real.community.leaderboard.widget.LiveRewardView;
import com.ev.live.real.widget.CustomHeightViewPager;
import com.ev.live.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import app.livechat.rtm.LiveRtmViewModel;

import live.dialog2.StateSafeDialogFragment;

import live.ranking.ViewPagerAdapter;

import java.util.ArrayList;

public class LeaderBoardDialog extends StateSafeDialogFragment {
    public BaseActivity activity;
    public Dialog dialog;

    public LiveRtmViewModel rtmEventVM;
    public String[] tabTitles;
    public String masterId;
    public TabLayout tabLayout;
    public CustomHeightViewPager viewPager;
    public ArrayList pages = new ArrayList<>();
    public TabSelectionListener tabListener = new TabSelectionListener();
    public View bgView;
    public LinearLayout tabContainer;
    public String tipStr;

    public ArrayList dataList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.fragment_leader_board_layout, null);
        bgView = customView.findViewById(R.id.board_viewpager_bg_tv);
        tabContainer = customView.findViewById(R.id.leader_board_tab_layout);
        tabLayout = customView.findViewById(R.id.board_tab_layout);
        viewPager = customView.findViewById(R.id.board_viewpager);

        // autoRefresh false keeps adapter changes from rebuilding the tab strip, so the custom
        // tabs added below survive.
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.addOnTabSelectedListener(tabListener);
        LiveRewardView rewardView = new LiveRewardView(activity);
        rewardView.setRtmEventVM(rtmEventVM);
        LiveConsumeTopView consumeTopView = new LiveConsumeTopView(activity);
        // Cleared so that building the dialog again does not append duplicates. The code below
        // relies on index 0 being the reward view and index 1 the consume view.
        pages.clear();
        pages.add(rewardView);
        pages.add(consumeTopView);

        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        // One title per page, in page order.
        tabTitles = new String[]{getResources().getString(R.string.leader_board_tab_normal), getResources().getString(R.string.leader_board_tab_sponsors)};

        // Drops any tabs already in the layout, so the loop leaves exactly one custom-view tab per
        // title.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.leader_board_tab_item, null);
            TextView tvTabName = tabView.findViewById(R.id.leader_board_tab_name_tv);
            if (tabTitles.length > i) {
                tvTabName.setText(tabTitles[i]);
            }
            // attach the custom view to the tab and refresh it
            tab.setCustomView(tabView);
            // The first tab added to an empty TabLayout becomes selected, so tabListener styles it
            // as selected right away.
            tabLayout.addTab(tab);
        }
        viewPager.setCurrentItem(0);

        if (pages != null && pages.size() > 0) {
            View topView = (View) pages.get(0);
            if (topView instanceof LiveRewardView) {
                LiveRewardView liveRewardView = (LiveRewardView) topView;
                liveRewardView.setDataList(dataList);
                liveRewardView.setTipStr(tipStr);
            }
        }

        // With masterId "0", for example, only the reward list shows and the user cannot swipe to
        // the consume page.
        if (TextUtils.equals("0", masterId)) {
            tabContainer.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            viewPager.setIsCanScroll(false);
        }else {
            bgView.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.VISIBLE);
            viewPager.setIsCanScroll(true);
            if (pages != null && pages.size() > 1) {
                View bottomView = (View) pages.get(1);
                if (bottomView instanceof LiveConsumeTopView) {
                    LiveConsumeTopView liveConsumeTopView = (LiveConsumeTopView) bottomView;
                    // The consume page gets the same dataList instance as the reward page.
                    liveConsumeTopView.setMasterId(masterId, dataList);
                }
            }
        }

        // Height -2 is WRAP_CONTENT, so the sheet is only as tall as its content. The content view
        // is set outside this block, so a reused Dialog still shows the freshly inflated layout.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.no_dim_dialog);
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(80);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        dialog.setContentView(customView);
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

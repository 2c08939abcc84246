/*
 * Shows the master's home screen and keeps it filled from the home details request. onCreateView
 * builds the views, registers the state, income and message helpers as lifecycle observers, and
 * observes the activity-scoped RoomViewModel.joinResult. MasterRequests.requestHomeDetails posts
 * into joinResult, and it is called both from pull-to-refresh and from onResume.
 * AppBarOffsetTagListener copies the app bar's offset into the bar's tag, and the pull-to-refresh
 * layout reads that tag to decide whether the content can still scroll up. Clicks open settings or
 * the more-actions dialog, or mask and unmask the income figures held by the income helper.
 */
package app.master.home2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import api.model.HomePageData;

import app.apksig.ApkSignatureUtils;
import app.chat2.MessageSender;
import app.live.util.LogUtils;
import app.observer.ObserverDispatcher;
import app.ui.GifLoadingDialog;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.StatusBarUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.home.helper.MasterIncomeHelper;
import com.ev.live.master.home.helper.MasterMsgHelper;
import com.ev.live.master.home.helper.MasterStateHelper;
import com.ev.live.master.home.widget.MasterMsgView;
import com.ev.live.template.widget.MyBehavior;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.chattab.master.ContactsInit_master;
import com.ev.live.widget.refreshlayout.PullRefreshLayout;
import com.ev.live.widget.refreshlayout.house.StoreHouseHeader;
import com.google.android.material.appbar.AppBarLayout;

import appcontext.AppContextHolder;
import master.action.MasterMoreActionDialog;

import viewmodel2.RoomViewModel;

public class MasterHomeFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set true once the view exists (onViewCreated) or when a visibility hint arrives while the
     * view is attached and visible; onResume requests fresh data only while it is true.
     */
    public boolean visibleReady = false;
    public BaseActivity activity;
    public PullRefreshLayout swipeRefreshLayout;
    public View rootView;
    public View messageIcon;
    public View topView;
    public AppBarLayout appBarLayout;
    /**
     * Starts at -2 so that a first applyTopBarState call with -1, 0 or 1 always passes the
     * equality check.
     */
    public int offsetState = -2;
    /**
     * Set true by the drag callback installed for state -1 each time the behavior asks whether
     * dragging is allowed.
     */
    public boolean pendingScroll;
    public ContactsInit_master contactsInit;
    public RoomViewModel viewModel;
    public ImageView masterHeaderImg;
    public View discountLayout;
    public String label;
    public GifLoadingDialog profileModel;
    public MasterStateHelper stateHelper;


    public MasterIncomeHelper incomeHelper;
    public MasterMsgHelper msgHelper;

    /**
     * Acts only when state differs from the last one applied. State -1 installs a drag callback
     * that leaves canDrag unchanged and returns it at drag time; any other state sets canDrag
     * directly, so 0 allows dragging and 1 forbids it. offsetState is recorded before the behavior
     * check, so a repeated state is skipped even if no MyBehavior was present. Exceptions from the
     * behavior are ignored.
     */
    public void applyTopBarState(int state) {
        if (offsetState == state) {
            return;
        }
        offsetState = state;
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        MyBehavior behavior = (MyBehavior) lp.getBehavior();
        if (behavior != null) {
            try {
                if (state == -1) {
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            pendingScroll = true;
                            return behavior.canDrag;
                        }
                    });
                } else {
                    behavior.canDrag = state < 1;
                }
            } catch (Exception e) {
            }
        }
    }


    public View showIncomeView;
    public View hideIncomeView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // The hint can arrive before the view exists or while it is detached, so a refresh
            // starts only when the fragment is added and shown and its root view is attached to a
            // window and visible.
            boolean viewCreated = isAdded()
                    && !isHidden() // not hidden
                    && rootView != null
                    && rootView.getWindowToken() != null
                    && rootView.getVisibility() == View.VISIBLE;
            if (viewCreated) {
                // start an automatic refresh when the layout is idle
                if (swipeRefreshLayout.refreshEnabled && !swipeRefreshLayout.isRefreshing()
                        && swipeRefreshLayout.target != null) {
                    // Mimics a user pull: it clears the drag and cancel flags, marks the refresh
                    // as automatic, starts from offset 0 and animates to refreshOffset. This is
                    // skipped while a refresh is running or when the layout has no target.
                    swipeRefreshLayout.ensureTarget();
                    swipeRefreshLayout.dragged = false;
                    swipeRefreshLayout.released = false;
                    swipeRefreshLayout.autoRefresh = true;
                    swipeRefreshLayout.cancelled = false;
                    swipeRefreshLayout.currentOffset = 0;
                    swipeRefreshLayout.animateOffsetTo(swipeRefreshLayout.refreshOffset);
                }

                visibleReady = true;
                return;
            }
        }
        // Reached when the fragment becomes invisible or its view is not ready, which stops
        // onResume from requesting.
        visibleReady = false;
    }

    /**
     * Does nothing unless SessionHelper.isLoggedIn() holds. The avatar is always reloaded; states are pushed only
     * when home data and its master are both present.
     */
    public void refreshHeader() {
        if (SessionHelper.isLoggedIn()) {
            HomePageData homePageData = AppContextHolder.homePageData;


            String realAvatar = SessionHelper.getAvatar();
            ImageLoader.loadImage(R.drawable.user_default, getContext(), masterHeaderImg, realAvatar);


            if (homePageData != null) {


                if (homePageData.master != null) {


                    if (stateHelper != null) {
                        stateHelper.updateStates(homePageData.master.phoneState,
                                homePageData.master.chatState,
                                homePageData.master.jaltaVikState,
                                homePageData.master.firstSpecialState, homePageData.master.firstFreeState
                        );
                    }
                }


            }


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1100 is the request code used when the message icon opens SettingActivity, so returning
        // from settings reloads the avatar and states; every result is logged.
        if (requestCode == 1100) {

            refreshHeader();


        }
        LogUtils.writeLogLine("user fragment result ---request = " + requestCode + " result = " + resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because onCreateView uses it as the ViewModelProvider owner, which shares
        // one RoomViewModel with everything else scoped to this activity.
        activity = (BaseActivity) getActivity();
    }

    public MasterHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.master_home_fragment, null);


        viewModel = new ViewModelProvider(activity).get(RoomViewModel.class);


        stateHelper = new MasterStateHelper(rootView);
        // Each helper is built from the root view and then follows this fragment's lifecycle
        // events.
        getLifecycle().addObserver(stateHelper);


        incomeHelper = new MasterIncomeHelper(rootView);
        getLifecycle().addObserver(incomeHelper);


        msgHelper = new MasterMsgHelper(rootView);
        getLifecycle().addObserver(msgHelper);

        topView = rootView.findViewById(R.id.top_view);


        masterHeaderImg = rootView.findViewById(R.id.master_header_img);
        discountLayout = rootView.findViewById(R.id.discount_layout);


        messageIcon = rootView.findViewById(R.id.message_icon);


        TextView versionTextView = rootView.findViewById(R.id.setting_version);
        versionTextView.setText(new StringBuilder().append("Version: ").append(AppUtils.getVersionName(activity)).toString());


        showIncomeView = rootView.findViewById(R.id.show_income);
        hideIncomeView = rootView.findViewById(R.id.hide_income);
        showIncomeView.setOnClickListener(this);
        hideIncomeView.setOnClickListener(this);


        messageIcon.setOnClickListener(this);


        rootView.findViewById(R.id.master_top_action_more).setOnClickListener(this);


        swipeRefreshLayout = rootView.findViewById(R.id.master_home_swipe_refresh_layout);


        appBarLayout = rootView.findViewById(R.id.master_home_top_app_bar_layout);


        StoreHouseHeader header = new StoreHouseHeader(this.getActivity());
        // setPadding takes pixels, so the 20 is not scaled by screen density.
        header.setPadding(0, 20, 0, 20);
        header.initHeader();
        header.setTextColor(0xFFF7F3FF);
        swipeRefreshLayout.setHeaderView(header);


        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Expands the app bar at once, without animation, so the refreshed content is
                // shown from its top.
                appBarLayout.setExpanded(true, false);


                // The result arrives through joinResult, which is observed below through
                // ObserverDispatcher.
                MasterRequests.requestHomeDetails(viewModel.joinResult);


                if (msgHelper != null) {  // 重置物理位置
                    if (msgHelper.viewListPagerAdapter != null) {
                        int count = msgHelper.viewListPagerAdapter.getCount();
                        // Scrolls each MasterMsgView page's list to its first item; pages of other
                        // types, or pages without a RecyclerView, are skipped.
                        for (int i = 0; i < count; i = i + 1) {
                            if (msgHelper.viewListPagerAdapter.getView(i) instanceof MasterMsgView) {
                                RecyclerView recyclerView = ((MasterMsgView) msgHelper.viewListPagerAdapter.getView(i)).recyclerView;
                                if (recyclerView != null) {
                                    recyclerView.scrollToPosition(0);
                                }
                            }
                        }
                    }
                }


            }
        });


        // Every offset change is stored as the app bar's tag, and canChildScrollUp below reads it
        // back.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetTagListener(DEFAULT_VALUE));


        swipeRefreshLayout.setOnTargetScrollCheckListener(new PullRefreshLayout.OnTargetScrollCheckListener() {
            @Override
            public boolean canChildScrollUp() {


                Object tag = appBarLayout.getTag();
                // A missing or non-Integer tag counts as 0. Offset 0 means the bar is fully
                // expanded; any other value, for example -120 after scrolling, reports that the
                // child can still scroll up, so the layout treats the content as not at its top.
                int real = tag instanceof Integer ? (Integer) tag : 0;
                return real != 0;
            }

            @Override
            public void onTargetScrollStart() {
            }
        });


        // The top view is pushed below the status bar by a top margin equal to the status bar
        // height, with its other margins set to 0, and is then passed to
        // StatusBarUtils.applyStatusBarPadding.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = topView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams realLP = (ViewGroup.MarginLayoutParams) lp;
            realLP.setMargins(0, statusBarHeight, 0, 0);
            topView.requestLayout();
        }
        StatusBarUtils.applyStatusBarPadding(topView);


        // Observes with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and a new one is added with the next view.
        viewModel.joinResult.observe(this.getViewLifecycleOwner(), new ObserverDispatcher(this, 1));


        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.message_icon:
                // Opens SettingActivity with request code 1100, which onActivityResult answers by
                // refreshing the header.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 1100);
                break;
            case R.id.master_top_action_more:


                MasterMoreActionDialog dialog = new MasterMoreActionDialog();
                dialog.show(activity.getSupportFragmentManager(), "master_top_action");


                break;


            case R.id.show_income:


                // Clicking show_income hides it, shows hide_income and masks the figures with
                // asterisks; the real values stay in incomeHelper.userInfo.
                showIncomeView.setVisibility(View.GONE);
                hideIncomeView.setVisibility(View.VISIBLE);


                if (incomeHelper != null) {
                    incomeHelper.dayIncomeText.setText("* * *");
                    incomeHelper.incomeRupeeText.setText("* * *");
                    incomeHelper.incomeIntlText.setText("* * *");
                    incomeHelper.yesterdayText.setText("Yesterday * * *");
                }
                break;


            case R.id.hide_income:


                // Restores the figures from the last data the income helper holds: today's income
                // formatted with formatIndianNumberString, the yesterday line only when that
                // income is above 0, then the balances through showIncome. With no userInfo yet,
                // only the buttons swap and the masked text remains.
                showIncomeView.setVisibility(View.VISIBLE);
                hideIncomeView.setVisibility(View.GONE);
                if (incomeHelper != null) {
                    if (incomeHelper.userInfo != null) {
                        if (incomeHelper.userInfo.master != null) {
                            incomeHelper.dayIncomeText.setText(ApkSignatureUtils.formatIndianNumberString(incomeHelper.userInfo.master.todayIncome));
                            if (incomeHelper.userInfo.master.yesterdayIncome > 0) {
                                incomeHelper.yesterdayText.setVisibility(View.VISIBLE);
                                incomeHelper.yesterdayText.setText("Yesterday " + incomeHelper.userInfo.master.yesterdayIncome);
                            } else {
                                incomeHelper.yesterdayText.setVisibility(View.GONE);
                            }
                        }
                        incomeHelper.showIncome(incomeHelper.userInfo.title, incomeHelper.userInfo.subtitle);
                    }
                }


                break;

            default:
                break;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.writeLogLine("user fragment view created ---");
        // Fills the avatar and states from the cached home data before any new request returns.
        refreshHeader();


        contactsInit = new ContactsInit_master();
        getLifecycle().addObserver(contactsInit);


        // Lets the first onResume, which follows onViewCreated, request home details.
        visibleReady = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed: an invisible hint clears visibleReady, and viewModel is set only
        // in onCreateView.
        if (visibleReady) {
            if (viewModel != null) {
                MasterRequests.requestHomeDetails(viewModel.joinResult);
            }
        }

    }


}

/*
 * Two-page message panel with a TabLayout over a ViewPager. The isMasterMode styled attribute
 * decides whether both pages are LiveMsgMasterView or LiveMsgUserView. The constructor builds the
 * pages and starts with the tab row hidden and paging locked on page 0. setRtmInfo then hands the
 * RTM objects to each page and observes the view model's message list. When a roomState is given,
 * it also observes micMuted or micLocked, depending on mode. showTabs(true) rebuilds the tabs with
 * custom views, may post a hint message, and moves to page 1; showTabs(false) hides the row and
 * returns to page 0.
 */
package com.ev.live.real.community.msg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import app.util2.ImageLoader;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.real.feed.widget.LiveMsgUserView;
import com.ev.live.real.widget.CustomHeightViewPager;
import com.google.android.material.tabs.TabLayout;

import app.livechat.rtm.LiveRtmViewModel;

import app.live.click.LiveMessageAdapter;
import app.live.click.ViewListPagerAdapter;

import app.live.TaggedObserver;
import app.live.msg.LiveLinkStateObserver;
import app.live.msg.LiveMsgUpdateObserver;

import app.live.fragments.AppStyleables;

import app.model3.ChatMessage;
import app.model3.LiveRoom;

import app.viewmodel2.LiveViewModel;

import app.live.util.LogUtils;

import live.sytato.SytaToMasterManager;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

import java.util.ArrayList;

public class LiveMsgView extends FrameLayout implements ViewPager.OnPageChangeListener {

    public TabLayout tabLayout;
    public CustomHeightViewPager viewPager;
    public Context context;
    public LiveRoom liveRoomDto;
    public LifecycleOwner lifecycleOwner;
    public LiveRtmViewModel rtmViewModel;

    public LiveMsgMasterView masterAll;
    public LiveMsgMasterView masterVip;
    public LiveMsgUserView userAll;
    public LiveMsgUserView userVip;

    public ImageView tabRedDot;
    public String[] tabTitles;
    public boolean isMasterMode = false;
    public boolean isLinkMe = false;
    /**
     * Holds exactly two page views created in the constructor; setRtmInfo reads indexes 0 and 1.
     */
    public ArrayList viewList = new ArrayList();
    public TabSwitchListener tabListener = new TabSwitchListener();
    public RelativeLayout tabContainer;
    /**
     * Starts empty, and only showTabs(true) changes it; isCurrentTab compares against it.
     */
    public String selectedUserId = "";
    public ChatMessage latestMsg;

    public LiveMsgView(Context context) {
        this(context, null);
    }

    public LiveMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.LiveMsgView);
        // Reads index 0 of the styleable array; a missing attribute means user mode.
        this.isMasterMode = ta.getBoolean(0, false);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.real_msg_layout, this, true);
        tabLayout = findViewById(R.id.real_msg_tab_layout);
        tabContainer = findViewById(R.id.real_msg_rl);
        tabRedDot = findViewById(R.id.tab_message_iv);
        viewPager = findViewById(R.id.real_msg_viewpager);
        tabLayout.addOnTabSelectedListener(tabListener);
        tabLayout.setupWithViewPager(viewPager, false);
        // Both branches fill the list the same way: the "all" page at index 0 and the second page
        // at index 1.
        if (this.isMasterMode) {
            viewList.clear();
            LiveMsgMasterView allView = new LiveMsgMasterView(this.context);
            LiveMsgMasterView vipView = new LiveMsgMasterView(this.context);
            viewList.add(allView);
            viewList.add(vipView);
        } else {
            viewList.clear();
            LiveMsgUserView allView = new LiveMsgUserView(this.context);
            LiveMsgUserView vipView = new LiveMsgUserView(this.context);
            viewList.add(allView);
            viewList.add(vipView);
        }
        ViewListPagerAdapter viewAdapter = new ViewListPagerAdapter(viewList);
        viewPager.setAdapter(viewAdapter);
        viewPager.addOnPageChangeListener(this);
        // The tab row starts hidden. showTabs(false, null) only changes the pager and the
        // container, so passing null is fine here.
        tabContainer.setVisibility(View.GONE);
        this.showTabs(false, null);
        // The TypedArray is recycled only after its value has been read above.
        ta.recycle();
    }

    public void setLiveRoomDto(LiveRoom liveRoomDto) {
        this.liveRoomDto = liveRoomDto;
    }

    /**
     * Only LiveMsgUserView pages take the listener, so in master mode this call changes nothing.
     */
    public void setMsgBtnCallback(LiveMessageAdapter.MessageItemListener listener) {
        if (viewList != null && viewList.size() > 0) {
            for (int i = 0; i < viewList.size(); i++) {
                View v = (View) viewList.get(i);
                if (v instanceof LiveMsgUserView) {
                    ((LiveMsgUserView) v).setMsgBtnCallback(listener);
                }
            }
        }
    }

    public void setRtmInfo(LifecycleOwner owner, RtmClient rtmClient, RtmChannel rtmChannel,
                           LiveRtmViewModel rtmViewModel, LiveViewModel roomState) {
        this.lifecycleOwner = owner;
        this.rtmViewModel = rtmViewModel;
        // If there are fewer than two pages, none are bound, but the message list below is still
        // observed.
        if (viewList != null && viewList.size() >= 2) {
            View v1 = (View) viewList.get(0);
            if (v1 instanceof LiveMsgMasterView) {
                masterAll = (LiveMsgMasterView) v1;
                masterAll.setRtmInfo(owner, rtmClient, rtmChannel, rtmViewModel);
            } else if (v1 instanceof LiveMsgUserView) {
                userAll = (LiveMsgUserView) v1;
                userAll.setRtmInfo(owner, rtmClient, rtmChannel, rtmViewModel, roomState);
                // The pages get isLinkMe's value at the time of this call.
                userAll.setIsLinkMe(isLinkMe);
            }
            View v2 = (View) viewList.get(1);
            if (v2 instanceof LiveMsgMasterView) {
                masterVip = (LiveMsgMasterView) v2;
                masterVip.setRtmInfo(owner, rtmClient, rtmChannel, rtmViewModel);
            } else if (v2 instanceof LiveMsgUserView) {
                userVip = (LiveMsgUserView) v2;
                userVip.setRtmInfo(owner, rtmClient, rtmChannel, rtmViewModel, roomState);
                userVip.setIsLinkMe(isLinkMe);
            }
        }
        // rtmViewModel is dereferenced here without a check, so a non-null view model is required.
        this.rtmViewModel.messageList.observe(this.lifecycleOwner, new LiveMsgUpdateObserver(this, roomState));
        if (roomState != null) {
            if (isMasterMode) {
                // Master mode observes micMuted; user mode observes micLocked with a different
                // observer type.
                roomState.micMuted.observe(this.lifecycleOwner, new TaggedObserver(1, this, roomState));
            } else {
                roomState.micLocked.observe(this.lifecycleOwner, new LiveLinkStateObserver(this, roomState));
            }
        } else {
            // Without a room state, the tabs stay hidden and paging stays locked on page 0.
            this.showTabs(false, null);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Only moving to page 1 clears the red dot; going back to page 0 leaves it as it is.
        if (position == 1 && tabRedDot != null) {
            tabRedDot.setVisibility(View.GONE);
        }

        // Any position other than 0 is tracked as the vip switch.
        String event = position == 0 ? "live_msg_switch_all" : "live_msg_switch_vip";
        Analytics.track(getBaseBundle(), event);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Both keys are filled only when a LiveRoom was set; otherwise an empty Bundle is tracked.
     */
    private Bundle getBaseBundle() {
        Bundle extras = new Bundle();
        if (liveRoomDto != null) {
            extras.putInt("category_id", liveRoomDto.liveType);
            extras.putInt("plus", liveRoomDto.isSubscribeMaster);
        }
        return extras;
    }

    /**
     * A master caller always matches. An empty userId never matches, even if selectedUserId is
     * also empty. For example, selectedUserId "42" with userId "42" returns true, and with "7"
     * returns false.
     */
    public final boolean isCurrentTab(String userId, boolean isMaster) {
        if (isMaster) {
            return true;
        } else if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            if (TextUtils.equals(userId, this.selectedUserId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public final void showTabs(boolean show, LiveViewModel roomState) {
        if (show) {
            ChatMessage msg = new ChatMessage();
            String userId;
            // The hint message is built first but posted only if the selected user changes below.
            msg.messageType = 8;
            if (isMasterMode) {
                userId = SytaToMasterManager.getInstance().masterUserId;
                msg.title = getResources().getString(R.string.real_msg_master_hint);
                this.tabTitles = new String[]{getResources().getString(R.string.real_msg_tab_all), SytaToMasterManager.getInstance().masterUserName};
            } else {
                if (roomState == null) {
                    userId = "";
                } else {
                    // The numeric hostId is turned into a string by concatenation. A null
                    // roomState gives an empty id, which isCurrentTab never treats as current, so
                    // the hint is posted on every call.
                    userId = roomState.helper.hostId + "";
                }
                msg.title = getResources().getString(R.string.real_msg_paid_user_hint);
                this.tabTitles = new String[]{getResources().getString(R.string.real_msg_tab_all), getResources().getString(R.string.real_msg_tab_user)};
            }
            // Repeated showTabs(true) calls for the same user post the hint only once. The first
            // call with "42" posts it; a second call with "42" does not.
            if (!isCurrentTab(userId, false)) {
                rtmViewModel.messageList.setValue(msg);
            }

            // selectedUserId is updated only after the comparison, so the check above uses the
            // previous value.
            selectedUserId = userId;
            // All tabs are removed and rebuilt on each call, so changed titles, such as a new
            // master name, take effect.
            tabLayout.removeAllTabs();
            for (int i = 0; i < tabTitles.length; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                View customView = LayoutInflater.from(getContext()).inflate(R.layout.real_msg_tab_item, null);
                TextView tabName = customView.findViewById(R.id.real_msg_tab_name_tv);
                ImageView tabImage = customView.findViewById(R.id.real_msg_tab_iv);
                if (tabTitles.length > i) {
                    tabName.setText(tabTitles[i]);
                    if (isMasterMode) {
                        // In master mode only the second tab shows the master's avatar; the first
                        // tab's image keeps its layout visibility.
                        if (i == 1) {
                            tabImage.setVisibility(View.VISIBLE);
                            ImageLoader.load(context, LogUtils.buildUserHeadUrl(SytaToMasterManager.getInstance().masterUserId)
                                    , SytaToMasterManager.getInstance().masterTimestamp, R.drawable.user_default, tabImage);
                        }
                    } else {
                        // User mode hides the image on every tab.
                        tabImage.setVisibility(View.GONE);
                    }
                }
                tab.setCustomView(customView);
                tabLayout.addTab(tab);
            }
            // Paging is unlocked only while the tab row is shown, and showing it lands on page 1.
            viewPager.setCurrentItem(1);
            viewPager.setIsCanScroll(true);
            tabContainer.setVisibility(View.VISIBLE);
        } else {
            viewPager.setCurrentItem(0);
            viewPager.setIsCanScroll(false);
            tabContainer.setVisibility(View.GONE);
        }
    }
}

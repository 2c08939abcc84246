/*
 * Drives a vertical feed of live rooms: a ViewPager2 pages through LiveRoom items held by
 * LiveFeedAdapter, and each page change moves one shared RtcEngine to the selected room. onCreate
 * seeds the adapter from an intent list, a restored room or a single LiveDto, then asks the server
 * for the room list with a session token built from the static LiveViewModel.sharedTimer user. The
 * page callback compares the fragments at the old and new positions to decide which room to reset,
 * bind and join. currentPosition, isJoined and currentLive are the state shared between the
 * callback, joinRtcChannel and the lifecycle methods. A single-thread scheduler runs
 * RoomRefreshTask every 180 seconds until onDestroy shuts it down.
 */
package com.ev.live.real.feed;

import app.util2.BackgroundExecutor;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import app.ui.OkDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import analytics.Analytics;

import livecall.vm.LiveCallViewModel;
import app.live.callback2.CallbackDispatcher;
import appcontext.AppContextHolder;
import live.dto.LiveDto;
import events.LiveEventBus;
import live.feed.LiveFeedAdapter;
import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;
import app.live.util.LogUtils;
import app.live.dialog2.LiveMicFragment;
import app.model3.GiftListResponse;
import app.model3.LiveRoom;
import app.model3.LiveRoomList;
import app.model3.RealUser;
import app.master.home2.LiveEventObserver;
import app.payment.PaymentOrder;
import app.live2.GiftListCallback;
import app.live2.LiveRequests;
import app.rtc2.RtcHelper;
import app.viewmodel2.LiveViewModel;
import app.util5.ApiClient;
import app.util5.MainActivityLauncher;
import app.live.task.BackgroundTask;
import app.live.task.RoomRefreshTask;
import user.info.UserCoreInfo;
import app.viewmodel5.ResultViewModel;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.master.activity.RealBaseActivity;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Also receives payment results, which it forwards as PaymentOrder events on LiveEventBus, and the
 * OkDialog confirmation, which leaves through an app scheme.
 */
public class RealListActivity extends RealBaseActivity implements PaymentResultWithDataListener, OkDialog.OkListener{
    public static final int INITIAL_INDEX = 0;

    public boolean userScrolling = false;  //用户拖动中
    public boolean hasDataList;  //是否有传参数列表

    public ViewPager2 viewPager;
    public LiveFeedAdapter adapter;
    public RtcEngine rtcEngine;

    public ResultViewModel feedViewModel;
    public LiveCallViewModel liveViewModel;

    public LiveRoom currentLive;  //当前直播live对象

    public ScheduledExecutorService scheduler;
    public long startTime;
    public boolean isResumed;
    public String liveId = ""; //房间id
    public String lastLiveId = "";
    public String sessionId;
    public VideoCanvas localCanvas;
    public VideoCanvas remoteCanvas;
    /**
     * Only carried through onSaveInstanceState and restored in onCreate; it defaults to 0 when no
     * state was saved.
     */
    public int isFirstLink = 0;
    public boolean isVisitor = false;
    public boolean noLiveData; //无任何live进入

    /**
     * 页面滚动状态、滚动和选中的回调：选中新页面时切换直播间。
     */
    public ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        // The flag set here is read by onPageScrolled: DRAGGING sets it, and SETTLING clears it
        // again once the pager starts moving toward a page.
        @Override
        public void onPageScrollStateChanged(int state) {
            //state的取值： SCROLL_STATE_SETTLING 快到位前 ，  SCROLL_STATE_DRAGGING 用户拖动， SCROLL_STATE_IDLE到位后。
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                //有拖动时标记为true
                userScrolling = true;
            } else if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                //快到位时标记为false
                userScrolling = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 当滑动回弹时（滑动不足松开，自动回弹到原位）,由于上面有按下，会标记userScrolling为true,需要手动设为false
            if (0 == positionOffset && 0 == positionOffsetPixels) {
                // A drag that comes to rest at offset zero without passing through SETTLING leaves
                // the flag true. In that case the user pulled against an end of the list. For
                // example, with 5 rooms maxIdx is 4, so at position 0 the top-end toast is shown
                // and at position 4 the bottom-end toast is shown.
                if (userScrolling) {
                    if (null != feedViewModel && null != feedViewModel.resultLiveData) {
                        LiveRoomList value = feedViewModel.resultLiveData.getValue();
                        if (null != value &&
                                null != value.rooms &&
                                value.rooms.size() > 0) {
                            // When the list has a single room, maxIdx is 0. This is checked first
                            // because position 0 would otherwise also match the top-end case.
                            int maxIdx = value.rooms.size() - 1;
                            if (maxIdx == 0) {
                                //只有一个
                                ToastUtil.show(R.string.feed_slid_only);
                            } else if (position == 0) {
                                ToastUtil.show(R.string.feed_slid_top);
                            } else if (position == maxIdx) {
                                ToastUtil.show(R.string.feed_slid_bottom);
                            }
                        } else {
                            //没有列表数据
                            ToastUtil.show(R.string.feed_slid_only);
                        }
                    } else {
                        //没有列表数据
                        ToastUtil.show(R.string.feed_slid_only);
                    }
                    // Clearing the flag here makes the toast fire once per drag, not on every
                    // later onPageScrolled call at offset zero.
                    userScrolling = false;
                }
            }
        }

        @Override
        public void onPageSelected(int selectedPosition) {
            // currentPosition still holds the previous page at this point, because it is updated
            // only at the end of this method. It starts at -1 before the first selection.
            LogUtils.writeLogLine( "live list1, selected = " + selectedPosition +
                    " lst pos = " + currentPosition);
            LiveFeedAdapter ad = (LiveFeedAdapter) viewPager.getAdapter();

            //去拿唯一liveid
            String curLiveId = "";
            // The bounds check keeps curLiveId empty when the position is outside the adapter
            // list. An empty id never matches lastSelectedId, so the switch logic below still
            // runs.
            if (selectedPosition >= 0 && selectedPosition < ad.items.size()) {
                curLiveId = ad.items.get(selectedPosition).roomId;
            }

            //本次与上次room一样，直接跳出，不响应
            if (!TextUtils.isEmpty(curLiveId) && curLiveId.equals(lastSelectedId)) {
                LogUtils.writeLogLine("live list1, selected do nothing  = ");
            } else {
                // Looks up the fragment of the page being left. When nothing was selected yet
                // (-1), or that fragment is not a LiveMicFragment, lastFp stays null.
                LiveMicFragment lastFp = null;
                if (currentPosition >= 0) {
                    Fragment f = ad.findFragmentAt(currentPosition);
                    if (f instanceof LiveMicFragment) {
                        lastFp = (LiveMicFragment) f;
                    }
                }

                LiveMicFragment post = null;
                Fragment f = ad.findFragmentAt(selectedPosition);
                if (f instanceof LiveMicFragment) {
                    post = (LiveMicFragment) f;
                }

                // Case 1: no previous fragment but the new page's fragment already exists. The
                // room is bound to it directly and the RTC channel is joined.
                if (lastFp == null && post != null) {
                    //case1: 第一次
                    LiveRoom live = ad.items.get(selectedPosition);
                    post.bindLiveInfo(live);
                    currentLive = live;
                    joinRtcChannel(live);
                    LogUtils.writeLogLine("live list1, selected 111= ");
                } else if (lastFp != null && post != null &&
                        lastFp.liveInfo != null && lastFp.liveInfo.roomId != null &&
                        !lastFp.liveInfo.roomId.equals(post.liveInfo != null ? post.liveInfo.roomId : null)) {
                    //case2:有切换，且上下不同room
                    LogUtils.writeLogLine("live list1, selected 222= " +
                            (lastFp.liveInfo != null ? lastFp.liveInfo.masterName : null) + " "
                            + (post.liveInfo != null ? post.liveInfo.masterName : null));
                    // Case 2 runs only when both fragments exist and their bound room ids differ.
                    // If the new fragment has no liveInfo, the comparison is against null, which
                    // still counts as different.
                    LiveRoom live = ad.items.get(selectedPosition);
                    currentLive = live;
                    //上一个房间退出，刷新状态
                    lastFp.resetLiveState();
                    //更新下一个房间数据到界面上
                    post.bindLiveInfo(live);
                    //进下一个房间推流
                    joinRtcChannel(live);
                } else {
                    //case3:其他情况
                    if (post == null) {
                        // Case 3: the new page's fragment is not created yet. The old room is
                        // still reset and the channel still switches. pendingLiveId keeps the room
                        // id, because bindLiveInfo cannot be called on a fragment that does not
                        // exist.
                        if (lastFp != null) {
                            lastFp.resetLiveState();
                        }
                        // When both fragments exist but neither case 1 nor case 2 matched (for
                        // example, the same room id on both pages), nothing is rebound or joined.
                        // Only the analytics and currentPosition below run.
                        LiveRoom live = ad.items.get(selectedPosition);
                        pendingLiveId = live.roomId;
                        currentLive = live;
                        joinRtcChannel(live);
                        LogUtils.writeLogLine("live list1, selected 333 = ");
                    }
                }
            }
            //埋点数据
            if (currentPosition >= 0 && selectedPosition != currentPosition) {
                // A swipe is logged only after a first selection exists. Moving from 2 to 3 logs
                // "live_swipe_next", and moving from 3 to 2 logs "live_swipe_last".
                Analytics.logEvent(null, (selectedPosition > currentPosition) ? "live_swipe_next" : "live_swipe_last", true);
            }

            // Must stay last, since every branch above reads the previous value as the page being
            // left.
            currentPosition = selectedPosition;
        }
    };
    /**
     * -1 means no page has been selected yet. onPageSelected and getFragmentAt both treat it as
     * having no current fragment.
     */
    public int currentPosition = -1;
    /**
     * Compared against the selected room id in onPageSelected to ignore reselecting the same room.
     */
    public String lastSelectedId = "";
    /**
     * Set only in case 3 of onPageSelected, when the selected page's fragment did not exist yet.
     */
    public String pendingLiveId = "";

    /**
     * Starts this activity for one room. onCreate reads the passed LiveDto only when no
     * "extra_data_list" extra is present.
     */
    public static void launch(Context context, LiveDto live, String source) {
        LogUtils.writeLogLine("live push list, start id = " + (live != null ? live.liveId : null));
        Intent intent = new Intent(context, RealListActivity.class);

        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        if (live != null) {
            intent.putExtra("extra_live_dto", live);
        }
        intent.putExtra("extra_source", source);
        context.startActivity(intent);
    }

    /**
     * Fills the static sharedTimer user. A logged-in user gets the session id, name and a
     * timestamp. A visitor gets a generated name and id, created only if empty so they persist
     * across calls, and a createTime of 0.
     */
    public static void initUserSession() {
        if (SessionHelper.isLoggedIn()) {
            LiveViewModel.sharedTimer.id = SessionHelper.getUserId();
            LiveViewModel.sharedHelper.selfUserId = LiveViewModel.sharedTimer.id;
            LiveViewModel.sharedTimer.name = SessionHelper.getUserName();
            LiveViewModel.sharedTimer.createTime = AppContextHolder.getTimestamp();
        } else {
            if (TextUtils.isEmpty(LiveViewModel.sharedTimer.visitorName)) {
                LiveViewModel.sharedTimer.visitorName = FeeUtils.generateVisitorName();
            }
            if (TextUtils.isEmpty(LiveViewModel.sharedTimer.visitorId)) {
                RealUser state = LiveViewModel.sharedTimer;
                String time = String.valueOf(System.currentTimeMillis());
                // (int)(Math.random() * 100.0) yields 0 to 99, used as a two-digit prefix for the
                // visitor id.
                int prefix = (int) (Math.random() * 100.0);
                // Single-digit values are widened to two digits. For example, 3 gives tens = 30
                // and then 3 + 30 + nextInt(9), which is 33 to 41. A value of 0 is first bumped to
                // 1, which gives 11 to 19.
                if (prefix < 10) {
                    if (prefix == 0) {
                        prefix++;
                    }
                    int tens = prefix * 10;
                    prefix += new Random().nextInt(9) + tens;
                } else if (prefix == 100) {
                    prefix--;
                }
                //两位随机数 + 时间戳中的6位
                state.visitorId = prefix + time.substring(7, 13);
            }
            LiveViewModel.sharedTimer.createTime = 0L;
        }
    }

    /**
     * Despite its parameter name, pos is matched against each item's masterUserId, not an index. A
     * fragment is returned only when that host's item is the currently selected page. For example,
     * if the host is at index 2 and currentPosition is 2, the fragment at 2 is returned. Otherwise
     * the result is null.
     */
    public final Fragment getFragmentAt(int pos) {
        int selected = -1;
        ViewPager2 mPage = viewPager;
        LiveFeedAdapter ad = (LiveFeedAdapter) mPage.getAdapter();

        if (ad.items != null && ad.items.size() > 0) {
            for (int i = 0, len = ad.items.size(); i < len; i++) {
                if (pos == ad.items.get(i).masterUserId) {
                    selected = i;
                    break;
                }
            }
        }

        if (selected >= 0) {
            //对应的fragment已经弹起，且同index匹配
            if (selected == currentPosition) {
                return ad.findFragmentAt(selected);
            }
        }
        return null;
    }

    /**
     * Moves the single RtcEngine to the given room. A private room leaves the channel and clears
     * isJoined. The next public room then needs a full joinChannel, while later public rooms use
     * switchChannel.
     */
    public final void joinRtcChannel(LiveRoom room) {
        LogUtils.writeLogLine("live list1, join rtc, user id = " + room.masterUserId + " " + isJoined + room.isPrivate);
        if (!room.isPrivate) {
            if (!isJoined) {
                // Passes the room's token, its liveRoom as the channel name, empty optional info
                // and the room's uid. isJoined is set regardless of the returned code, which is
                // only logged.
                int result = rtcEngine.joinChannel(room.rtcToken, room.liveRoom, "", room.rtcTokenUid);
                isJoined = true;
                LogUtils.writeLogLine("live list1, join rtc, joinChannel = " + result);
            } else {
                int result = rtcEngine.switchChannel(room.rtcToken, room.liveRoom);
                LogUtils.writeLogLine("live list1, join rtc, switchChannel = " + result);
            }
        } else {
            // The rooms that onCreate builds from a restored room or a LiveDto are marked private,
            // so selecting them takes this branch.
            int result = rtcEngine.leaveChannel();
            isJoined = false;
            LogUtils.writeLogLine("live list1, join rtc, leaveChannel = " + result);
        }
    }


    /**
     * Read and written only by joinRtcChannel, which uses it to choose between joinChannel and
     * switchChannel.
     */
    public boolean isJoined = false; //房间信号加入状态

    /**
     * Shows the loading dialog until the in-progress room list arrives; its observer dismisses it.
     */
    public final void prepareLiveRoom() {
        showTipDialog();
    }

    /**
     * Builds the session token and requests the room list into feedViewModel.resultLiveData, where
     * the LiveEventObserver registered in onCreate receives it. It must run after initUserSession
     * and after feedViewModel is assigned, since it reads both.
     */
    public final void initVisitorSession() {
        String name;
        // Used only when isVisitor is true: "VisitorChange" followed by 0 to 9999.
        String visitorName = "VisitorChange" + (int) (Math.random() * 10000.0);
        if (!isVisitor) {
            name = SessionHelper.isLoggedIn() ? LiveViewModel.sharedTimer.name : LiveViewModel.sharedTimer.visitorName;
        } else {
            name = visitorName;
        }
        String id = SessionHelper.isLoggedIn() ? LiveViewModel.sharedTimer.id : LiveViewModel.sharedTimer.visitorId;
        long createAt = SessionHelper.isLoggedIn() ? LiveViewModel.sharedTimer.createTime : 0;
        // The third argument is 2 for a logged-in user with hasMoney, and 1 for anyone else,
        // visitors included.
        sessionId = FeeUtils.encodeVersionCode(name,
                id,
                SessionHelper.isLoggedIn() ? (LiveViewModel.sharedTimer.hasMoney ? 2 : 1) : 1,
                "",
                createAt);

        LiveViewModel.sharedTimer.tokenId = sessionId;
        LiveViewModel.sharedTimer.callAvailable = SessionHelper.isLoggedIn();

        LiveRequests.requestAvailLiveList(feedViewModel.resultLiveData, sessionId, LiveViewModel.sharedTimer.visitorId);
    }

    @Override
    public final void finish() {
        // Drops the room reference before finishing, as onDestroy also does.
        currentLive = null;
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_real_list_activity);
        // 防止息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passing false here asks StatusBarUtils not to use the light status-bar style.
        StatusBarUtils.setLightStatusBar(this, false);

        Intent intent = getIntent();
        ArrayList<LiveRoom> dataList = null;
        Bundle bundle= intent.getExtras();
        LiveDto first = null;

        // A passed room list takes priority. In that case the single LiveDto extra is not read at
        // all.
        if (bundle != null && bundle.containsKey("extra_data_list")) {
            hasDataList = true;
            dataList = (ArrayList<LiveRoom>)bundle.getSerializable("extra_data_list");
        } else {
            first = (LiveDto) intent.getSerializableExtra("extra_live_dto");
        }
        //恢复场景
        if (null != savedInstanceState) {
            // The keys read here are the same keys written in onSaveInstanceState.
            currentLive = (LiveRoom)savedInstanceState.getSerializable("extra_live_dto");
            liveId = savedInstanceState.getString("extra_live_id");
            isFirstLink = savedInstanceState.getInt("extra_is_first_link", 0);
        }

        source = intent.getStringExtra("extra_source");

        viewPager = findViewById(R.id.live_list_view_pager);
        // Keeps one page on each side of the current page alive, so the fragments at neighbouring
        // positions usually already exist when onPageSelected looks them up.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(pageChangeListener);

        adapter = new LiveFeedAdapter(this, viewPager);
        viewPager.setAdapter(adapter);

        // Runs before the RTC setup and before initVisitorSession, which reads the ids and names
        // set here.
        initUserSession();

        GiftQueueManager.getInstance(this).resetPlayState();

        //初始化rtc
        LogUtils.writeLogLine("live call, init rtc");
        // Both ViewModels are scoped to this activity, so they outlive a recreate() from
        // onUserInfoChanged.
        liveViewModel = new ViewModelProvider(RealListActivity.this).get(LiveCallViewModel.class);
        rtcEngine = RtcHelper.getRtcEngine(liveViewModel.rtcEventHandler);

        // A second attempt is made if the first call returned null. If it still fails, a network
        // error is shown, the failure is logged and the activity finishes.
        if (rtcEngine == null) {
            rtcEngine = RtcHelper.getRtcEngine(liveViewModel.rtcEventHandler);
        }
        if (rtcEngine == null) {
            ToastUtil.show(R.string.network_error);
            Analytics.logSimpleEvent("rtc_init_error_finish");
            finish();
        }

        // The second argument, 7, is passed unchanged to CallbackDispatcher, and the same value
        // goes to LiveEventObserver below.
        liveViewModel.remoteVideoStateLiveData.observe(this, new CallbackDispatcher(this, 7));
        //列表数据监听
        feedViewModel = new ViewModelProvider(RealListActivity.this).get(ResultViewModel.class);
        feedViewModel.resultLiveData.observe(RealListActivity.this, new LiveEventObserver(this, 7));

        //初始化
        if (hasDataList) {
            // With a passed list, the adapter shows it as is. No loading dialog is shown and no
            // server list request is made.
            adapter.items.clear();
            adapter.items.addAll(dataList);
            adapter.notifyDataSetChanged();
        } else {
            // A room restored from saved state is rebuilt field by field. It is marked private, so
            // joinRtcChannel leaves any channel rather than joining for it.
            if (null != currentLive) {
                //恢复currentLive对象
                LiveRoom copy = new LiveRoom();
                copy.roomId = currentLive.roomId;
                copy.liveRoom = currentLive.liveRoom;
                copy.masterId = currentLive.masterId;
                copy.masterName = currentLive.masterName;
                copy.masterHash = currentLive.masterHash;
                copy.backgroundImage = currentLive.backgroundImage;
                copy.masterUserId = currentLive.masterUserId;

                copy.liveState = currentLive.liveState;
                copy.liveType = currentLive.liveType;
                copy.reportConsultState = currentLive.reportConsultState;

                copy.isPrivate = true;
                copy.shareContent = currentLive.shareContent;
                copy.shareImageUrl = currentLive.shareImageUrl;
                copy.sharePageUrl = currentLive.sharePageUrl;
                copy.liveShareId = currentLive.liveShareId;
                //设置第一个房间
                adapter.items.clear();
                adapter.items.add(copy);
                adapter.notifyDataSetChanged();
            } else if (null != first) {
                // Same mapping as above, but from the launching LiveDto: liveId becomes roomId and
                // masterAvatar becomes masterHash. masterUserId is not set here.
                LiveRoom copy = new LiveRoom();
                copy.roomId = first.liveId;
                copy.liveRoom = first.liveRoom;
                copy.masterId = first.masterId;
                copy.masterName = first.masterName;
                copy.masterHash = first.masterAvatar;
                copy.backgroundImage = first.backgroundImage;
                copy.liveState = first.liveState;
                copy.liveType = first.liveType;
                copy.reportConsultState = first.reportConsultState;

                copy.isPrivate = true;
                copy.shareContent = first.shareContent;
                copy.shareImageUrl = first.shareImageUrl;
                copy.sharePageUrl = first.sharePageUrl;
                copy.liveShareId = first.liveShareId;

                //设置第一个房间
                adapter.items.clear();
                adapter.items.add(copy);
                adapter.notifyDataSetChanged();
            } else {
                // Neither a list, a restored room nor a LiveDto was given. The adapter stays empty
                // until the server list arrives.
                noLiveData = true;
            }

            // The dialog must be shown before the request below, so the list observer can dismiss
            // it when the response comes in.
            prepareLiveRoom();

            initVisitorSession();
        }

        GiftQueueManager queue = GiftQueueManager.getInstance(this);
        MutableLiveData<GiftListResponse> data = queue.giftLiveData;

        // Gift list results are delivered into the shared GiftQueueManager LiveData. Server time
        // sync starts right after; neither call is awaited here.
        String url = ApiClient.buildSignedUrl("/Livegift/get_live_gift_list", null);
        ApiClient.getWithSimpleCallback(url, new GiftListCallback(data));

        LiveRequests.syncServerTime();

        //麦克风权限处理
        boolean granted = true;
        // Stops at the first audio permission not yet granted.
        for (String perm : RealActivity.audioPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (!granted) {
            // Permissions are requested unless the source is "go_direct" and the system says a
            // rationale should be shown. For example, a normal launch always asks, while a
            // "go_direct" launch after one denial does not.
            if (!"go_direct".equals(source) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this, RealActivity.audioPermissions, 10089);
            }
        }

        // Records when the activity started, after all setup above.
        startTime = System.currentTimeMillis();
        // 创建定时任务，每隔180s启动一次
        scheduler = Executors.newScheduledThreadPool(1);
        // First run after 180000 ms, then every 180000 ms. It runs on the scheduler thread, not
        // the main thread.
        scheduler.scheduleAtFixedRate(new RoomRefreshTask(this), 180000L, 180000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void onDestroy() {
        // Clearing the list value stops a later observer of this ViewModel from getting the old
        // room list.
        if (null != feedViewModel) {
            if (null != feedViewModel.resultLiveData) {
                //feed列表置空
                feedViewModel.resultLiveData.setValue(null);
            }
        }

        //销毁时资源清理
        if (null != rtcEngine) {
            // Leaves the current RTC channel before the engine reference is dropped below.
            rtcEngine.leaveChannel();
        }

        BackgroundExecutor.get().execute(new BackgroundTask(0));
        rtcEngine = null;

        if (scheduler != null) {
            // shutdownNow cancels the periodic RoomRefreshTask and interrupts a run that is in
            // progress.
            scheduler.shutdownNow();
        }
        currentLive = null;
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current room and the two values that onCreate restores under the same keys.
        outState.putSerializable("extra_live_dto", currentLive);
        outState.putString("extra_live_id", liveId);
        outState.putInt("extra_is_first_link", isFirstLink);
    }

    @Override
    public final void onBackPressed() {
        LiveFeedAdapter ad = (LiveFeedAdapter) viewPager.getAdapter();
        // "f" plus the item id is the tag that ViewPager2's FragmentStateAdapter gives the
        // fragments it adds. This finds the fragment of the current page.
        String tag = "f" + ad.getItemId(ad.viewPager.getCurrentItem());
        Fragment f = ad.activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f instanceof LiveMicFragment) {
            ((LiveMicFragment)f).handleBackPress();
        } else {
            // super.onBackPressed is not called. Back either goes to the room fragment's own
            // handler or opens the main activity.
            MainActivityLauncher.openMainActivity(this);
        }
    }

    @Override
    public final void onUserInfoChanged(UserCoreInfo userInfo, int type) {
        // Refreshes sharedTimer first. recreate() then saves state and runs onCreate again with
        // the new session.
        initUserSession();
        recreate();
    }

    @Override
    public final void onOk() {
        // Confirming the dialog opens this app scheme and then closes the feed.
        String openSdkUrl = "guruji://main/live";
        SessionHelper.openScheme(this, openSdkUrl);
        finish();
    }

    @Override
    public void onPaymentError(int code, String message, PaymentData paymentData) {
        // Status 2 marks a failure. The error message is stored in orderId and the error code in
        // amount.
        PaymentOrder po = new PaymentOrder();
        po.status = 2;
        po.orderId = message;
        po.amount = code;
        po.paymentData = paymentData;
        LiveEventBus.getInstance().postEvent(po);
    }

    @Override
    public void onPaymentSuccess(String orderId, PaymentData paymentData) {
        // Status 1 marks success, and carries the payment id with its data to LiveEventBus
        // listeners.
        PaymentOrder po = new PaymentOrder();
        po.status = 1;
        po.orderId = orderId;
        po.paymentData = paymentData;
        LiveEventBus.getInstance().postEvent(po);
    }
}

/*
 * Hosts one live room page inside the RealListActivity pager. onCreate reads the LiveRoom and
 * position from the arguments and builds the mic and gift stores. onCreateView hands those same
 * stores to the view helpers and the RTM helper, and onViewCreated binds the room when the
 * activity has marked it pending. bindLiveInfo starts a visit: it copies room fields into the view
 * model, wires the gift animation views, starts observing mic state and logs entry. resetLiveState
 * ends it: it logs the stay, clears the RTM stores, stops the tip and share executors and detaches
 * the observers. While the master is online or a mic seat is active, UserInputObserver locks pager
 * swiping and onTouch consumes touches.
 */
package app.live.dialog2;

import app.ui.ConfirmDialog;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.ToastUtil;
import app.model3.InviteInfo;
import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.model3.MicUser;
import app.live.fragments.BaseLiveFragment;
import app.live.fragments.ObserverDispatcher;
import app.livechat.rtm.LiveRtmViewModel;
import app.viewmodel2.LiveViewModel;
import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;
import app.util3.AppHelpers;
import app.gift.anim.GiftAnimController;
import app.live.mic.MasterDtoStore;
import app.live.mic.MicSeatList;
import app.live.mic.RewardList;
import app.live.util.LogUtils;
import app.live2.LiveRequests;
import app.live.observer.LiveEventObserver;
import live.invite.LiveJumpTask;
import live.observer.ResultObserver;
import livehelper.GiftIconCache;
import user.info.UserCoreInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import com.bumptech.glide.Glide;
import com.ev.live.R;
import com.ev.live.real.community.gift.GiftAnimView;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.real.feed.helper.LiveViewHelper;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.feed.rtc.RtcViewHelper_feed;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.real.feed.widget.LinkUserVideoView;
import com.ev.live.real.widget.SvgaAnimView;

import appcontext.AppContextHolder;
import imagetask.GifLoadTask;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the root view's touch listener in onCreateView, so drags on the page can be
 * consumed while a mic session is active.
 */
public class LiveMicFragment extends BaseLiveFragment implements View.OnTouchListener {
    public FrameLayout videoGridLayout;
    public LinkUserVideoView userVideoView;
    public RealFragmentView feedView;
    /**
     * These four stores are created once in onCreate and passed by reference to RealFragmentView,
     * SytaToHelper_feed and RtmViewHelper_feed, so every helper works on the same master and
     * mic-seat state.
     */
    public MasterDtoStore micSeatState;
    public MicSeatList micListState;
    public GiftAnimController giftViewState;
    public RewardList micEventHandler;
    public RtmViewHelper_feed rtmHelper;
    public RtcViewHelper_feed rtcHelper;
    public SytaToHelper_feed sytaToHelper;
    public LiveViewHelper liveViewHelper;

    /**
     * Comes from the "item_position" argument and is only written to the creation log here.
     */
    public int itemPosition;
    // live room info data
    public LiveRoom liveInfo;
    /**
     * Lets bindLiveInfo post orderInfo once per visit; resetLiveState clears it, but only when
     * liveViewModel exists.
     */
    public boolean hasLoadedLiveInfo = false;
    /**
     * Set at the end of bindLiveInfo. resetLiveState reports whole seconds since then, e.g.
     * entering at 10000 ms and leaving at 75500 ms reports 65 because integer division drops the
     * half second.
     */
    public long enterTime = 0L;
    public LiveViewModel liveViewModel;
    public LiveRtmViewModel rtmViewModel;

    public static final int DEFAULT_VALUE = 0;
    public RealListActivity activity;
    /**
     * One instance observes both the master and mic-seat live data, so a change to either
     * re-evaluates the pager lock; resetLiveState removes the same instance from both.
     */
    public UserInputObserver userInputObserver;

    @Override
    public final void onStateChanged(UserCoreInfo userCoreInfo, int i) {
        if (sytaToHelper != null && sytaToHelper.rtmViewModel != null) {
            sytaToHelper.rtmViewModel.attributeSnapshot.setValue(null);
        }
    }

    /**
     * The stay event is built first, while liveInfo and the channel info still describe the
     * departing room, so category, plus flag and session id belong to that room; the duration is
     * left out when no visit was bound.
     */
    public final void resetLiveState() {
        Bundle bundle = createAnalyticsBundle();
        if (liveViewModel != null && liveViewModel.helper != null) {
            bundle.putString("session_id", liveViewModel.helper.liveRoomId);
        }
        if (enterTime > 0) {
            bundle.putLong("duration", (System.currentTimeMillis() - enterTime) / 1000L);
        }
        Analytics.logEvent(bundle, "live_user_stay_duration");

        // Clearing orderInfo and the loaded flag lets the next bindLiveInfo post the room's order
        // info again.
        if (liveViewModel != null) {
            liveViewModel.orderInfo.setValue(null);
            hasLoadedLiveInfo = false;
        }

        if (rtcHelper != null) {
            rtcHelper.mode = 4;
        }
        // Empties the video grid and puts the user video view back to its hint state before the
        // RTM stores are reset.
        videoGridLayout.removeAllViews();
        userVideoView.setUserVideoHint();

        // rtm data reset
        LogUtils.writeLogLine("live mic list, rtm clean data");
        // The master store gets an empty uid and a fresh MicUser and then notifies its listeners,
        // so anything watching it sees the emptied master.
        MasterDtoStore masterStore = rtmHelper.tarotProvider;
        masterStore.masterUid = "";
        masterStore.masterDto = new MicUser();
        masterStore.notifyMasterChanged();
        // The mic list is replaced and its live data set to null, which also wakes
        // UserInputObserver until it is removed further down.
        MicSeatList micStore = rtmHelper.dataProvider;
        micStore.micList = new ArrayList<>();
        ((MutableLiveData) micStore.micLiveData).setValue(null);
        if (rtmHelper.roomViewModel != null) {
            rtmHelper.roomViewModel.resetDefaults();
        }
        if (rtmHelper.liveViewModel != null) {
            rtmHelper.liveViewModel.clearOrderState();
        }

        // stop both helper executors
        LogUtils.writeLogLine("LiveViewHelper, shutdown executor ---");
        // Each executor is shut down and nulled. The null tipExecutor is what lets bindLiveInfo
        // schedule a new tip on the next visit, and shutdownNow cancels a tip still waiting its 90
        // seconds.
        if (liveViewHelper.tipExecutor != null) {
            liveViewHelper.tipExecutor.shutdownNow();
        }
        liveViewHelper.tipExecutor = null;
        LogUtils.writeLogLine("LiveViewHelper, shutdown executor ---");
        if (liveViewHelper.shareExecutor != null) {
            liveViewHelper.shareExecutor.shutdownNow();
        }
        liveViewHelper.shareExecutor = null;
        liveViewHelper.shareButton.setImageResource(R.drawable.live_main_share);

        // onUserLeave runs only when the master store reports online or a mic seat is active, the
        // same test used by onTouch and UserInputObserver.
        activity.rtcEngine.setClientRole(2);
        if (micSeatState.isMasterOnline() || micListState.getActiveMic() != null) {
            sytaToHelper.onUserLeave();
        }

        // Pairs with the observe calls at the end of bindLiveInfo, so after leaving, this page's
        // mic state no longer drives the pager lock.
        micSeatState.masterLiveData.removeObserver(userInputObserver);
        ((MutableLiveData) micListState.micLiveData).removeObserver(userInputObserver);
        GiftQueueManager.getInstance(null).resetPlayState();
        if (activity != null) {
            activity.liveId = ""; // feed reset live ID
        }
    }

    /**
     * Starts a visit. The liveInfo field is replaced by liveRoom only when the field is private
     * and liveRoom is public. Viewer updates and session sync read liveInfo, while the guide, the
     * workshop tip and the entry session id read liveRoom. Must run after onCreateView, because it
     * observes with the view lifecycle owner and uses liveViewHelper.
     */
    public final void bindLiveInfo(LiveRoom liveRoom) {
        // replace a private room placeholder with the public room info
        if (liveInfo.isPrivate && !liveRoom.isPrivate) {
            liveInfo = liveRoom;
        }
        // update viewers
        if (liveInfo != null && !liveInfo.isPrivate) {
            activity.lastSelectedId = liveInfo.roomId;
            LiveRequests.updateViewers(liveInfo.roomId);
            if (feedView != null) {
                Fragment fragment = feedView.fragment;
                if (fragment != null && feedView.giftIcon != null && AppUtils.isActivityAlive(fragment.getActivity())) {
                    LiveRoom roomInfo = feedView.roomInfo;
                    if (roomInfo != null) {
                        // With a GIF URL, a bundled GIF is shown at once and the remote GIF is
                        // loaded 500 ms later. Without one, the static icon is set and the session
                        // is still recorded, so a later bind of that session starts no remote
                        // load.
                        if (!TextUtils.isEmpty(roomInfo.giftGifUrl)) {
                            Glide.with(feedView.context).load(R.drawable.live_gift_btn_gif).into(feedView.giftIcon);
                            FragmentActivity fragmentActivity = feedView.fragment.getActivity();
                            ImageView giftButton = feedView.giftIcon;
                            String gifUrl = feedView.roomInfo.giftGifUrl;
                            String sessionId = feedView.roomInfo.liveRoom;
                            // load the animated gift icon only once per session
                            if (AppUtils.isActivityAlive(fragmentActivity) && !TextUtils.equals(GiftIconCache.lastSessionId, sessionId)) {
                                GiftIconCache.lastSessionId = sessionId;
                                BackgroundExecutor.getInstance().postDelayed(new GifLoadTask(1, fragmentActivity, gifUrl, giftButton), 500L);
                            }
                        } else {
                            feedView.giftIcon.setImageResource(R.drawable.live_gift_btn);
                            GiftIconCache.lastSessionId = feedView.roomInfo.liveRoom;
                        }
                    }
                }
            }
        }
        if (liveViewModel != null) {
            // the room's own values (voice-mic terms, master user id) replace the seed's
            syncSessionInfo(liveInfo);
            // orderInfo is posted only when the room carries an RTM token and has not been posted
            // this visit. The shared timer's sortWeight is set first, so observers called from
            // setValue already see it.
            if (!TextUtils.isEmpty(liveInfo.rtmToken) && !hasLoadedLiveInfo) {
                LiveViewModel.sharedTimer.sortWeight = liveInfo.isSubscribeMaster;
                liveViewModel.orderInfo.setValue(liveInfo);
                hasLoadedLiveInfo = true;
            }
            if (feedView != null) {
                // The top view becomes the controller's primary animation and the bottom view its
                // secondary; both report back to the same controller, which also owns the SVGA
                // view.
                GiftAnimView bottomView = (GiftAnimView) feedView.rootView.findViewById(R.id.live_anim_view_bottom);
                GiftAnimView topView = (GiftAnimView) feedView.rootView.findViewById(R.id.live_anim_view_top);
                SvgaAnimView svgaView = (SvgaAnimView) feedView.rootView.findViewById(R.id.real_svga_anim);
                GiftAnimController controller = feedView.giftViewModel;
                controller.svgaView = svgaView;
                controller.secondaryAnim = bottomView;
                controller.primaryAnim = topView;
                bottomView.setGiftViewCallback(controller);
                controller.primaryAnim.setGiftViewCallback(controller);
            }
        }
        // Observing with the view lifecycle owner ties these registrations to the page's view;
        // resetLiveState removes them earlier when the page is left.
        micSeatState.masterLiveData.observe(getViewLifecycleOwner(), userInputObserver);
        ((MutableLiveData) micListState.micLiveData).observe(getViewLifecycleOwner(), userInputObserver);

        liveViewHelper.showLiveGuide(liveRoom.isPrivate, liveRoom.isWorkshop == 1);
        boolean isWorkshop = liveRoom.isWorkshop == 1;
        boolean showSpecialCharge = liveRoom.showSpecialCharge == 1;
        LogUtils.writeLogLine(new StringBuilder().append("LiveViewHelper, init executor ---").append(isWorkshop).append(showSpecialCharge).append(
                liveViewHelper.tipShown).toString());
        // Schedules LiveJumpTask 90000 ms, i.e. 90 seconds, after entry, but only for a workshop
        // room with special charge whose tip was not yet shown and has no pending executor. For
        // example, isWorkshop 1 and showSpecialCharge 1 with tipShown false schedules it once per
        // visit.
        if (isWorkshop && showSpecialCharge && !liveViewHelper.tipShown && liveViewHelper.tipExecutor == null) {
            LogUtils.writeLogLine("LiveViewHelper, shutdown executor ---");
            if (liveViewHelper.tipExecutor != null) {
                liveViewHelper.tipExecutor.shutdownNow();
            }
            liveViewHelper.tipExecutor = null;
            liveViewHelper.tipExecutor = Executors.newScheduledThreadPool(1);
            liveViewHelper.tipExecutor.schedule(new LiveJumpTask(liveViewHelper), 90000L, TimeUnit.MILLISECONDS);
        }
        liveViewHelper.startSharePendingAction();
        // Logs live_enter_ongoing only for a public room with liveState 1, and only while
        // activity.isResumed is false; setting it true keeps later binds from logging again.
        if (activity != null && !activity.isResumed && liveInfo.liveState == 1 && !liveInfo.isPrivate) {
            Analytics.logEvent(createAnalyticsBundle(), "live_enter_ongoing");
            activity.isResumed = true;
        }
        // Starts the stay timer read by resetLiveState and logs entry under liveRoom's session id,
        // which can differ from liveInfo when the private placeholder was kept.
        enterTime = System.currentTimeMillis();
        Bundle bundle = createAnalyticsBundle();
        bundle.putString("session_id", liveRoom.liveRoom);
        Analytics.logEvent(bundle, "live_user_enter");
    }

    /**
     * source is always present; category_id and plus are added only when liveInfo is non-null, so
     * events fired before a room is known carry only the source.
     */
    public final Bundle createAnalyticsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("source", activity.source);
        if (liveInfo != null) {
            bundle.putInt("category_id", liveInfo.liveType);
            bundle.putInt("plus", liveInfo.isSubscribeMaster);
        }
        return bundle;
    }

    /**
     * True only when the invite belongs to the current room, SessionHelper.isLoggedIn() holds, and the invite user
     * matches SessionHelper.getUserId(). The invite must also be less than 30 past startTime. When message is 0, the
     * current time is server time in seconds. With startTime 1000, a current time of 1029 gives
     * true and 1030 gives false. A current time earlier than startTime also gives true.
     */
    public final boolean isRecentSelfMessage(InviteInfo inviteInfo, long message) {
        if (inviteInfo == null || liveViewModel.helper == null || TextUtils.isEmpty(liveViewModel.helper.liveRoomId)
                || !TextUtils.equals(liveViewModel.helper.liveRoomId, inviteInfo.liveRoomId)
                || !com.bumptech.glide.manager.SessionHelper.isLoggedIn()
                || TextUtils.isEmpty(inviteInfo.inviteUserId)
                || !TextUtils.equals(inviteInfo.inviteUserId, com.bumptech.glide.manager.SessionHelper.getUserId()))
            return false;
        // Any nonzero message value is used as the current time as it stands, so callers passing
        // it must use seconds like startTime.
        long current = message == 0 ? FeeUtils.currentServerTime() / 1000L : message;
        return (current - inviteInfo.startTime) < 30;
    }

    /**
     * With source "go_direct" the screen exits at once and logs the landing exit. Otherwise a
     * confirm dialog is picked: one for users on the mic, one offering follow-and-leave for
     * non-followers when SessionHelper.isLoggedIn() holds, and a plain one for the rest. The exit click is logged on
     * every path, even after finish.
     */
    public final void handleBackPress() {
        if (!"go_direct".equals(activity.source)) {
            if (micSeatState.isMasterOnline() || micListState.getActiveMic() != null) {
                // joined the link mic
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setTitleRes(R.string.live_mic_leave_user);
                dialog.setPositiveText(R.string.live_leave);
                dialog.setNegativeText(R.string.live_stay);
                dialog.listener = new ExitDialogCallback(this, dialog);
                dialog.show();
            } else if (liveInfo.isFollowMaster != 1 && com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setTitleRes(R.string.live_room_leave_confir_text);
                dialog.setPositiveText(R.string.live_follow_and_leave);
                dialog.setNegativeText(R.string.live_leave);
                dialog.listener = new ExitMasterCallback(this, dialog);
                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setTitleRes(R.string.live_room_leave_confir_text);
                dialog.setPositiveText(R.string.live_leave);
                dialog.setNegativeText(R.string.live_stay);
                dialog.listener = new ExitUserCallback(this, dialog);
                dialog.show();
            }
        } else {
            // The direct-landing exit logs key_duration and then, through reportDuration,
            // live_user_duration before finishing, so this path emits both duration events.
            Bundle exitBundle = createAnalyticsBundle();
            exitBundle.putLong("key_duration", (System.currentTimeMillis() - activity.startTime) / 1000L);
            Analytics.logEvent(exitBundle, "live_directlanding_exit");
            reportDuration();
            activity.finish();
        }
        Analytics.logClickEvent(createAnalyticsBundle(), "live_user_exitclick");
        LogUtils.writeLogLine("live master, onBackPressed ---");
    }

    /**
     * Logs whole seconds since activity.startTime, e.g. 125999 ms elapsed gives 125; nothing is
     * logged when startTime is zero or negative.
     */
    public final void reportDuration() {
        if (activity.startTime > 0) {
            Bundle bundle = createAnalyticsBundle();
            long duration = (System.currentTimeMillis() - activity.startTime) / 1000L;
            bundle.putLong("duration", duration);
            Analytics.logEvent(bundle, "live_user_duration");
        }
    }

    /**
     * Copies the room into the view model's channel info, writing several fields from one source
     * value. masterId feeds masterId and channelId, masterHash feeds four image fields, liveRoom
     * feeds three id fields, and voiceMicTime feeds three time fields. userId gets the text form
     * of masterUserId. A null room leaves the channel info untouched; liveViewModel and its helper
     * must already exist.
     */
    public final void syncSessionInfo(LiveRoom liveRoom) {
        if (liveRoom == null) {
            return;
        }
        LiveChannelInfo liveChannelInfo = liveViewModel.helper;
        liveChannelInfo.masterId = liveRoom.masterId;
        liveChannelInfo.channelId = liveRoom.masterId;
        liveChannelInfo.roomId = liveRoom.roomId;
        liveChannelInfo.masterUserId = liveRoom.masterUserId;
        liveChannelInfo.hostId = liveRoom.masterUserId;
        liveChannelInfo.userId = String.valueOf(liveRoom.masterUserId);
        liveChannelInfo.masterName = liveRoom.masterName;
        liveChannelInfo.userName = liveRoom.masterName;
        liveChannelInfo.masterHash = liveRoom.masterHash;
        liveChannelInfo.masterImg = liveRoom.masterHash;
        liveChannelInfo.headUrl = liveRoom.masterHash;
        liveChannelInfo.avatarUrl = liveRoom.masterHash;
        liveChannelInfo.backgroundImage = liveRoom.backgroundImage;
        liveChannelInfo.backgroundUrl = liveRoom.backgroundImage;
        liveChannelInfo.liveRoomId = liveRoom.liveRoom;
        liveChannelInfo.channelName = liveRoom.liveRoom;
        liveChannelInfo.liveId = liveRoom.liveRoom;
        liveChannelInfo.voiceMicTime = liveRoom.voiceMicTime;
        liveChannelInfo.timeLimit = liveRoom.voiceMicTime;
        liveChannelInfo.normalTime = liveRoom.voiceMicTime;
        liveChannelInfo.voiceMicCharge = liveRoom.voiceMicCharge;
        liveChannelInfo.price = liveRoom.voiceMicCharge;
        liveChannelInfo.voiceMicRupeeCharge = liveRoom.voiceMicRupeeCharge;
        liveChannelInfo.voiceMicHistoryCharge = liveRoom.voiceMicHistoryCharge;
        liveChannelInfo.priceOrigin = liveRoom.voiceMicHistoryCharge;
        liveChannelInfo.liveType = liveRoom.liveType;
        liveChannelInfo.limitMoneyTime = liveRoom.limitMoneyTime;
        liveChannelInfo.priorityState = liveRoom.priorityState;
        liveChannelInfo.voiceMicDebugTime = liveRoom.voiceMicDebugTime;
        liveChannelInfo.debugTime = liveRoom.voiceMicDebugTime;
        liveChannelInfo.voiceMicGraceTime = liveRoom.voiceMicGraceTime;
        liveChannelInfo.graceTime = liveRoom.voiceMicGraceTime;
        liveChannelInfo.isForbidUser = liveRoom.isForbidUser;
        liveChannelInfo.userState = liveRoom.isForbidUser;
        liveChannelInfo = liveViewModel.helper;
        liveChannelInfo.isSubscribeMaster = liveRoom.isSubscribeMaster;
        liveChannelInfo.sortWeight = liveRoom.isSubscribeMaster;
        liveChannelInfo.masterPlus = liveRoom.isSubscribeMaster;
        liveChannelInfo.isConsumeTop = liveRoom.isConsumeTop;
        liveChannelInfo.isFollowMaster = liveRoom.isFollowMaster;
        liveChannelInfo.isHaveTopList = liveRoom.isHaveTopList;
        liveChannelInfo.type = liveRoom.isHaveTopList;
        liveChannelInfo.showSpecialCharge = liveRoom.showSpecialCharge;
        liveChannelInfo.lookFaceState = liveRoom.lookFaceState;
        liveChannelInfo.isCategoryMatch = liveRoom.isCategoryMatch;
        liveChannelInfo.isDoctor = liveRoom.isCategoryMatch;
        liveChannelInfo.rtmToken = liveRoom.rtmToken;
        liveChannelInfo.rtmUid = liveRoom.rtmTokenUid;
    }

    // ------------------------Fragment lifecycle----------------------------

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1890 with result 1891 applies a follow change, but only when the returned detail
        // id matches this room's master. The boolean extra becomes 1 or 0, e.g. true gives 1 and
        // the followed icon, and is written to the icon, channel info, liveInfo and the activity's
        // current live when it has the same master.
        if (requestCode == 1890 && resultCode == 1891) {
            if (data != null && liveInfo.masterId != null && liveInfo.masterId.equals(data.getStringExtra("detail_id_key"))) {
                int isFollow = data.getBooleanExtra("extra_is_follow", false) ? 1 : 0;
                feedView.followIcon.setImageResource(isFollow == 1 ? R.drawable.live_followed_icon : R.drawable.live_follow_icon);
                liveViewModel.helper.isFollowMaster = isFollow;
                liveInfo.isFollowMaster = isFollow;
                if (activity != null && activity.currentLive != null && liveInfo.masterId.equals(activity.currentLive.masterId)) {
                    activity.currentLive.isFollowMaster = isFollow;
                }
            }
        } else if (requestCode == 1001 && resultCode == 2001) {
            // For request 1001 with result 2001, a non-subscribed type-six room restarts the
            // visitor session and stops there. Otherwise a matching master id marks the
            // subscription as 1 on the room info and on the channel-info fields subscription,
            // sortWeight and masterPlus, then posts true to isInviteShown.
            if (data != null && liveInfo != null && liveInfo.isSubscribeMaster != 1 && AppHelpers.isTypeSix(liveInfo.liveType)) {
                activity.initVisitorSession();
                return;
            }
            if (data != null
                    && liveInfo != null
                    && !TextUtils.isEmpty(liveInfo.masterId)
                    && TextUtils.equals(liveInfo.masterId, data.getStringExtra("detail_id_key"))
                    && feedView != null) {
                if (feedView.roomInfo != null) {
                    feedView.roomInfo.isSubscribeMaster = 1;
                }
                if (feedView.roomViewModel != null) {
                    feedView.roomViewModel.helper.isSubscribeMaster = 1;
                    feedView.roomViewModel.helper.sortWeight = 1;
                    feedView.roomViewModel.helper.masterPlus = 1;
                    feedView.roomViewModel.isInviteShown.postValue(true);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle onCreate) {
        super.onCreate(onCreate);
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveInfo = (LiveRoom) bundle.getSerializable("common_key");
            itemPosition = bundle.getInt("item_position");
        }
        activity = (RealListActivity) getActivity();
        micSeatState = new MasterDtoStore();
        micListState = new MicSeatList();
        giftViewState = new GiftAnimController();
        userInputObserver = new UserInputObserver();
        micEventHandler = new RewardList(giftViewState);
        LogUtils.writeLogLine(new StringBuilder("live list1, fragment oncreate ")
                .append(liveInfo.masterName).append(" pos = ").append(itemPosition).toString());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle onCreateView) {
        View rootView = inflater.inflate(R.layout.live_real_fragment, viewGroup, false);
        videoGridLayout = rootView.findViewById(R.id.live_video_grid_layout);
        userVideoView = rootView.findViewById(R.id.live_video_user_layout);

        feedView = new RealFragmentView(this, rootView, giftViewState, micSeatState, micListState);
        feedView.rtcEngine = activity.rtcEngine;

        sytaToHelper = new SytaToHelper_feed(rootView, micSeatState, micListState);
        liveViewHelper = new LiveViewHelper(rootView, activity);
        getLifecycle().addObserver(feedView);
        getLifecycle().addObserver(sytaToHelper);
        getLifecycle().addObserver(liveViewHelper);
        liveViewModel = new ViewModelProvider(this).get(LiveViewModel.class);

        rtmViewModel = new ViewModelProvider(this).get(LiveRtmViewModel.class);
        RtmClientListener clientListener = rtmViewModel.clientListener;

        RtmClient rtmClient = null;
        // Creating the RTM client catches both exceptions and errors and logs them under
        // rtm_init_error with "1" or "2". On failure rtmClient stays null and is still passed to
        // RtmViewHelper_feed.
        try {
            Context context = AppContextHolder.context;
            rtmClient = RtmClient.createInstance(context,
                    context.getString(R.string.agora_app_id_real),
                    clientListener);
        } catch (Exception e) {
            Analytics.logError("rtm_init_error", e.getMessage(), "1");
        } catch (Error e) {
            Analytics.logError("rtm_init_error", e.getMessage(), "2");
        }

        rtmHelper = new RtmViewHelper_feed(rootView, liveViewModel, rtmViewModel, rtmClient,
                micSeatState, micListState, giftViewState, micEventHandler);
        getLifecycle().addObserver(rtmHelper);

        rtcHelper = new RtcViewHelper_feed(rootView, liveViewModel, activity.rtcEngine, this);
        getLifecycle().addObserver(rtcHelper);
        rtmViewModel.messageList.observe(getViewLifecycleOwner(), new ResultObserver(this, 7));
        rtmViewModel.selfMessage.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 8));

        rtmViewModel.peerInfo.observe(getViewLifecycleOwner(), new LiveEventObserver(this, 5));

        syncSessionInfo(liveInfo);
        // Its scaled touch slop sets the drag threshold in onTouch.
        viewConfig = ViewConfiguration.get(getActivity());
        rootView.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (feedView != null && feedView.activity != null && !TextUtils.isEmpty(feedView.activity.lastLiveId)
                && feedView.roomInfo != null && feedView.roomInfo.liveType == 4
                && TextUtils.equals(feedView.activity.lastLiveId, feedView.roomInfo.liveRoom)) {
            feedView.enterMic();
            feedView.activity.lastLiveId = "";
        }
    }

    public ViewConfiguration viewConfig;
    /**
     * Per-gesture touch state: the start Y is set on down and, with the tip flag, reset on up or
     * cancel.
     */
    public float touchStartY = 0.0F;
    public int touchPointerId = -1;
    public boolean swipeTipShown = false;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean sytaTo = micSeatState.isMasterOnline() || micListState.getActiveMic() != null;
        if (!sytaTo) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swipeTipShown && !activity.viewPager.isUserInputEnabled() && Math.abs(event.getY() - touchStartY) > 3 * viewConfig.getScaledTouchSlop()) {
                    ToastUtil.show(R.string.live_mic_swipe_away_tips);
                    swipeTipShown = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swipeTipShown = false;
                touchStartY = 0;
                break;
        }
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedViewCreate) {
        super.onViewCreated(view, savedViewCreate);
        feedView.setRoomInfo(liveInfo);
        if (!TextUtils.isEmpty(activity.pendingLiveId) && activity.pendingLiveId.equals(liveInfo.roomId)) {
            bindLiveInfo(liveInfo);
            activity.pendingLiveId = "";
        }
    }

    /**
     * Ignores the changed value and re-reads both stores: pager swiping is turned off while the
     * master is online or a mic seat is active, and back on otherwise. Nothing changes while a
     * store, the activity or its pager is null.
     */
    public final class UserInputObserver implements Observer<Object> {
        @Override
        public final void onChanged(Object o) {
            if (micSeatState != null && micListState != null && activity != null && activity.viewPager != null) {
                if (micSeatState.isMasterOnline() || micListState.getActiveMic() != null) {
                    // disable slide
                    activity.viewPager.setUserInputEnabled(false);
                } else {
                    activity.viewPager.setUserInputEnabled(true);
                }
            }
        }
    }
}

/*
 * Binds the live-room overlay inside a LiveMicFragment's root view to a LiveRoom and routes taps
 * on that overlay to the follow, gift, share, report, mic-link, tarot and subscription flows. The
 * constructor finds the views, sets this object as their click listener, and observes the gift
 * controller, view models and gift queue with the fragment as lifecycle owner. setRoomInfo then
 * fills the views, but waits until viewsReady is true. Most handlers and buildStatsBundle read the
 * shared roomInfo, and onClick ignores every tap until it is set. canFollow and sharedChannels
 * keep follow requests and share syncs from repeating.
 */
package com.ev.live.real.feed.fragment;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.BitmapTransform;
import app.util2.ImageLoader;
import app.util2.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import text.StringUtils;

import analytics.Analytics;

import api.model.ShareParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.ev.live.R;
import com.ev.live.real.community.help.widget.LiveHelpView;
import com.ev.live.real.community.msg.widget.LiveMsgView;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.real.feed.widget.NorveRiaView;
import com.ev.live.real.feed.widget.MicLinkStateView_feed;
import com.ev.live.real.widget.LiveMuteView;
import com.ev.live.real.widget.LiveTypeView;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.videoreport.activity.VideoReportActivity;
import com.ev.live.ui.vip.PlusBuyActivity;

import appcontext.AppContextHolder;
import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;

import app.live.click.LiveMessageAdapter;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;

import app.model3.LiveRoom;
import app.model3.MicUser;

import app.live.util.LogUtils;

import app.live.dialog2.LiveMicFragment;
import app.live.dialog2.ViewBindingObserver;
import app.live.dialog2.AvatarLoadCallback;

import app.live.mic.MicSeatList;
import app.live.mic.MasterDtoStore;

import app.util5.FileUtils;

import share2.ShareDialog;
import share2.ShareUtils;

import app.master.home2.ResultObserver;

import app.dispatch.DispatchObserver;

import app.observer.ObserverDispatch;
import app.observer.ObserverDispatcher;

import app.util3.AppHelpers;

import app.viewmodel2.LiveViewModel;

import app.livechat.rtm.LiveRtmViewModel;

import app.gift.anim.GiftAnimController;

import app.follow2.FollowManager;

import app.live2.LiveRequests;

import sytato.SytaToConfirmDialog;
import sytato.TarotTipsDialog;

import live.gift.GiftDialogFragment;

import app.payment2.TaskDispatcher;

import format.CurrencyFormatter;

import app.device.DeviceInfo;

/**
 * Acts as click listener, share-dialog listener and message-button callback for the overlay. Of
 * its lifecycle callbacks, only onDestroy does any work.
 */
public class RealFragmentView implements DefaultLifecycleObserver, View.OnClickListener, ShareDialog.ShareResultListener, LiveMessageAdapter.MessageItemListener, ShareDialog.ShareSelectedListener {
    public LinearLayout leftLayout;
    public FrameLayout videoGridLayout;
    public RealListActivity activity;
    public Context context;
    public LiveMicFragment fragment;
    public TextView userNameView;
    public LiveViewModel roomViewModel;
    public LiveRtmViewModel micViewModel;
    public GiftAnimController giftViewModel;
    public LiveTypeView typeView;
    public LiveHelpView helpView;

    /**
     * Asked by enterMic for the mic seat that is currently active, if there is one.
     */
    public MicSeatList micStateSource;
    /**
     * Holds the room from the latest setRoomInfo call and stays null before that. Most handlers
     * dereference it without a check, so they depend on onClick's early return or on their own
     * guards.
     */
    public LiveRoom roomInfo;
    public ImageView nameBoardIcon;
    public TextView buyPlusView;
    public NorveRiaView payView;
    public RtcEngine rtcEngine;
    public ImageView followIcon;
    public ImageView giftIcon;
    public MicLinkStateView_feed micLinkView;
    public LiveMuteView muteView;
    /**
     * Set to false while a follow request is in flight, and set back to true by any of the three
     * listener callbacks. This drops extra taps until the request finishes.
     */
    public boolean canFollow = true;

    /**
     * Raw list of channel names whose share has already been synced for this room. A channel is
     * added only after its first successful share.
     */
    public ArrayList sharedChannels = new ArrayList();
    public View rootView;
    /**
     * Supplies the masterState copied into a newly built MicUser in enterMic.
     */
    public MasterDtoStore micConfigHolder;
    public TextView reportOfferView;
    public View reportView;
    public View reportIcon;

    /**
     * Must run before any other method, because every view field is assigned here.
     */
    public RealFragmentView(LiveMicFragment fragment, View root, GiftAnimController giftViewModel, MasterDtoStore micConfigViewModel, MicSeatList micStateSource) {
        this.fragment = fragment;
        // The cast requires the fragment to be hosted by RealListActivity; any other host throws
        // ClassCastException here.
        this.activity = (RealListActivity) fragment.getActivity();
        this.context = fragment.getContext();
        this.rootView = root;
        // Scoping both view models to the fragment gives this object the same instances as any
        // other code that asks the same fragment for these classes.
        roomViewModel = new ViewModelProvider(fragment).get(LiveViewModel.class);
        micViewModel = new ViewModelProvider(fragment).get(LiveRtmViewModel.class);
        this.giftViewModel = giftViewModel;
        this.micStateSource = micStateSource;
        this.micConfigHolder = micConfigViewModel;

        View topLayout = root.findViewById(R.id.live_head_layout);
        leftLayout = root.findViewById(R.id.live_left_layout);
        videoGridLayout = root.findViewById(R.id.live_video_grid_layout);
        userNameView = root.findViewById(R.id.live_user_name);
        nameBoardIcon = root.findViewById(R.id.live_name_board_icon);
        View nameLayout = root.findViewById(R.id.live_master_name_layout);
        nameBoardIcon.setOnClickListener(this);
        nameLayout.setOnClickListener(this);

        buyPlusView = root.findViewById(R.id.live_buy_plus_tv);
        buyPlusView.setOnClickListener(this);

        payView = root.findViewById(R.id.live_pay_layout);
        followIcon = root.findViewById(R.id.live_follow_state_iv);
        followIcon.setOnClickListener(this);

        View closeIcon = root.findViewById(R.id.live_room_close);
        closeIcon.setOnClickListener(this);

        giftIcon = root.findViewById(R.id.live_msg_gift_icon);
        giftIcon.setOnClickListener(this);

        muteView = root.findViewById(R.id.real_sound_mute);
        reportView = root.findViewById(R.id.live_report_tv);

        reportIcon = root.findViewById(R.id.live_report_iv);
        reportOfferView = root.findViewById(R.id.live_report_offer_tv);
        // The report entrance starts hidden and is shown only by setRoomInfo when
        // reportConsultState is 1.
        reportView.setVisibility(View.GONE);
        reportView.setOnClickListener(this);

        typeView = root.findViewById(R.id.live_type_view);
        helpView = root.findViewById(R.id.live_need_help_view);

        micLinkView = root.findViewById(R.id.live_mic_state_view);
        // The mic-link view gets the fragment here; its timer is stopped later in onDestroy.
        micLinkView.setFragment(fragment);
        View tarotEnter = root.findViewById(R.id.live_tarot_enter);
        tarotEnter.setOnClickListener(this);

        View micEnter = root.findViewById(R.id.live_video_iv);
        micEnter.setOnClickListener(this);

        View shareIcon = root.findViewById(R.id.live_msg_share_icon);
        shareIcon.setOnClickListener(this);

        LiveMsgView liveMsgView = rootView.findViewById(R.id.live_msg_view);
        liveMsgView.setMsgBtnCallback(this);

        View bottomLayout = rootView.findViewById(R.id.live_bottom_layout);
        View hideGiftView = rootView.findViewById(R.id.live_hot_view);

        // Every observer below uses the fragment as owner, so LiveData delivers values only while
        // the fragment is at least started and drops the observer when the fragment is destroyed.
        this.giftViewModel.visible.observe(fragment, new ViewBindingObserver(this, liveMsgView, bottomLayout, hideGiftView, 0));


        this.giftViewModel.paused.observe(fragment, new DispatchObserver(this, 9));


        this.giftViewModel.muted.observe(fragment, new ObserverDispatcher(this, 9));

        // Views are ready from this point. If setRoomInfo ran earlier, it only stored the room in
        // pendingRoom, so the room is replayed now to fill the views.
        viewsReady = true;
        if (null != pendingRoom) {
            setRoomInfo(pendingRoom);
        }

        // The master-online and gift-queue observers are registered after the replay, so the views
        // are already filled when they first fire.
        roomViewModel.isMasterOnline.observe(fragment, new ObserverDispatch(this, 8));


        GiftQueueManager.getInstance(activity).giftLiveData.observe(fragment, new ResultObserver(this, 8));
    }


    /**
     * Logs analytics for every successful share, but syncs a channel with the server only once.
     * For example, if channel A succeeds twice, the first success logs, syncs and marks the order
     * active, while the second only logs.
     */
    @Override
    public final void onShareResult(String channel, boolean success) {
        LogUtils.writeLogLine("live share, channel = " + channel);
        if (success) {
            Bundle params = buildStatsBundle();
            if (!TextUtils.isEmpty(channel)) {
                params.putString("channel", channel);
            }
            Analytics.logEvent(params, "live_share_success");
        }
        // A failed share of a new channel falls through but changes nothing. An empty channel or
        // one already synced returns here.
        if (TextUtils.isEmpty(channel) || sharedChannels.contains(channel)) {
            return;
        }

        if (success) {
            sharedChannels.add(channel);
            String channelCode = ShareUtils.channelCode(channel);
            // Needs roomInfo to be set. Type "2" is sent along with the code that ShareUtils maps
            // from the channel name.
            LiveRequests.syncLikeShareData(roomInfo.masterId, roomInfo.liveRoom, "2", channelCode);
            if (roomViewModel != null && roomViewModel.isOrderActive != null) {
                // The order flag is posted only when it is currently false, so repeat shares add
                // no redundant emissions.
                if (!roomViewModel.isOrderActive.getValue()) {
                    roomViewModel.isOrderActive.postValue(true);
                }
            }
        }
    }

    /**
     * Runs when the user picks a channel in the share dialog. It shows the activity's tip dialog
     * and logs the room's share page together with the helper's master and room identifiers.
     */
    @Override
    public final void onShareSelected(String channel) {
        if (roomInfo == null || TextUtils.isEmpty(channel)) {
            return;
        }
        activity.showTipDialog();
        ShareUtils.logEvent(roomInfo.sharePageUrl, ShareParams.buildLiveShareMap(roomInfo.liveShareId, roomViewModel.helper.masterId, roomViewModel.helper.masterName, roomViewModel.helper.liveRoomId));
    }

    /**
     * Stays false until the constructor has found every view. While it is false, setRoomInfo only
     * records the room.
     */
    public boolean viewsReady;
    /**
     * Holds the room to replay once the views exist. After that it also tracks the latest room.
     */
    public LiveRoom pendingRoom;


    /**
     * Fills the overlay from a room snapshot and may be called again with a newer one. Each call
     * re-applies every view state and schedules another delayed task.
     */
    public final void setRoomInfo(LiveRoom entity) {
        roomInfo = entity;

        if (!viewsReady) {
            pendingRoom = roomInfo;
            return;
        }
        pendingRoom = roomInfo;
        userNameView.setText(roomInfo.masterName);

        ImageLoader.load(R.drawable.user_default, context, nameBoardIcon, roomInfo.masterHash);


        typeView.setLiveType(roomInfo.liveType, activity);

        // The viewer count from the room seeds the join count in the RTM view model.
        micViewModel.joinCount.setValue(roomInfo.viewers);


        helpView.setHelpViewShow(roomInfo, roomInfo.liveGuideUrl, fragment.getChildFragmentManager(), rtcEngine);

        // When reportConsultState is 1, the report entrance is shown and an exposure event is
        // logged. Any other value hides the entrance.
        if (roomInfo != null && roomInfo.reportConsultState == 1) {
            reportView.setVisibility(View.VISIBLE);
            Bundle params = buildStatsBundle();
            Analytics.logEvent(params, "live_vr_entrance_exp");

            String reportOffer = roomInfo.showReportConsultDiscount;
            // The discount text replaces the report icon only when it is non-empty and the session
            // is not in master mode. Otherwise the plain icon is shown.
            if (!TextUtils.isEmpty(reportOffer) && !com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                reportIcon.setVisibility(View.GONE);
                reportOfferView.setVisibility(View.VISIBLE);
                reportOfferView.setText(reportOffer);
            } else {
                reportIcon.setVisibility(View.VISIBLE);
                reportOfferView.setVisibility(View.GONE);
            }
        } else {
            reportView.setVisibility(View.GONE);
        }

        // Mic-link controls and link pricing appear only for live type 4 or a type that
        // AppHelpers.isTypeSix accepts. Every other type hides the mic-link view.
        if (Boolean.valueOf(roomInfo.liveType == 4) || AppHelpers.isTypeSix(roomInfo.liveType)) {
            micLinkView.setVisibility(View.VISIBLE);
            typeView.setLiveLinkPrice(roomInfo.voiceMicCharge, roomInfo.voiceMicHistoryCharge,
                    roomInfo.voiceMicTime, roomInfo.showSpecialCharge);
        } else {
            micLinkView.setVisibility(View.GONE);
        }

        // An isFollowMaster of 0 shows the follow icon; any other value shows the followed icon.
        followIcon.setImageResource(roomInfo.isFollowMaster == 0 ? R.drawable.live_follow_icon : R.drawable.live_followed_icon);

        // Looks for a cached image named share_<masterId>.jpg in the guru directory. Only a file
        // with a size above zero is decoded, compressed at 100 and used as the grid background.
        String sharePath = CurrencyFormatter.joinPath(FeeUtils.getGuruDir(), StringUtils.concat("share_", roomViewModel.helper.masterId, ".jpg"));

        if (FileUtils.getFileSize(sharePath) > 0) {
            Bitmap b = null;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(sharePath);
                if (bitmap != null) {
                    b = FileUtils.compressBitmap(100, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
            }
            if (b != null) {
                Drawable backgroundDraw = new BitmapDrawable(activity.getResources(), b);
                videoGridLayout.setBackground(backgroundDraw);
            }
        }

        // This step runs after the cached-image step and can override it. An empty backgroundUrl
        // puts the static room background in its place.
        if (TextUtils.isEmpty(roomViewModel.helper.backgroundUrl)) {
            videoGridLayout.setBackgroundResource(R.drawable.live_room_bg);
        } else {

            // submit() runs the load without binding it to a view, so the loaded drawable reaches
            // only the listener chain wrapped in BitmapTransform.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(roomViewModel.helper.backgroundUrl).listener(new BitmapTransform(new AvatarLoadCallback(this)));
            requestBuilder.submit();
        }

        payView.setFragment(fragment);
        // The pay view is given the room together with the charge held on the shared timer.
        payView.setLiveRoomDto(roomInfo, LiveViewModel.sharedTimer.charge);

        if (entity.isLive) {
            ToastUtil.show(R.string.live_master_leave_tips);
        }

        // Subscription support of 1 shows the buy-Plus entrance and logs its exposure with the
        // room as session_id.
        buyPlusView.setVisibility(Boolean.valueOf(roomInfo.isSupportSubscribe == 1) ? View.VISIBLE : View.GONE);

        if (roomInfo.isSupportSubscribe == 1) {
            Bundle params = buildStatsBundle();
            params.putString("session_id", roomInfo.liveRoom);
            Analytics.logEventWithFlag(params, "plus_live_exp", true);
        }


        // Each call posts a new task with code 1 holding this object and the given entity, to run
        // 3000 ms later.
        BackgroundExecutor.getInstance().postDelayed(new TaskDispatcher(1, this, entity), 3000);

    }

    /**
     * Rebuilds the left column in a fixed order. When showOrientation is true, the pay view and
     * buy-Plus view are left out. Each view added must be parentless or a child of leftLayout,
     * otherwise addView throws IllegalStateException.
     */
    public final void refreshLeftLayout(boolean showOrientation) {
        if (leftLayout == null) {
            return;
        }
        leftLayout.removeAllViews();
        if (showOrientation) {
            leftLayout.addView(typeView);
            leftLayout.addView(reportView);
            leftLayout.addView(helpView);
            return;
        }
        leftLayout.addView(payView);
        leftLayout.addView(buyPlusView);
        leftLayout.addView(typeView);
        leftLayout.addView(reportView);
        leftLayout.addView(helpView);
    }


    // 关注用户
    public final void followMaster() {
        // The click event is logged even when the room is already followed or a request is
        // pending.
        Bundle params = buildStatsBundle();
        if (roomInfo != null) {
            params.putString("session_id", roomInfo.liveRoom);
            params.putString("master_id", roomInfo.masterId);
        }
        Analytics.logClickEvent(params, "live_u_follow_guru_click");

        if (AppContextHolder.isInvalid(fragment.getActivity())) return;

        // Requires roomInfo. A request is sent only when the room is unfollowed and no request is
        // in flight.
        if (roomInfo.isFollowMaster == 0 && canFollow) {
            canFollow = false;
            FollowManager followManager = new FollowManager();
            followManager.followMaster(roomInfo.masterId, "2", new FollowManager.FollowListener() {
                @Override
                public final void onError() {
                    canFollow = true;
                }

                @Override
                public final void onFailure() {
                    canFollow = true;
                }

                @Override
                public final <T> void onResult(T result) {
                    canFollow = true;
                }
            });

            // The room, the helper and the icon switch to followed right away, without waiting for
            // the callback. The callbacks only reopen canFollow.
            roomInfo.isFollowMaster = 1;
            roomViewModel.helper.isFollowMaster = 1;
            followIcon.setImageResource(R.drawable.live_followed_icon);
            ToastUtil.show(R.string.live_user_follow_master);
            if (roomViewModel != null) {
                roomViewModel.isLoading.postValue(true);
            }
        }
    }


    /**
     * Builds the base analytics bundle that most events start from. It is empty when roomInfo is
     * null, and callers add keys to it or overwrite them, as enterMic does with master_id.
     */
    public final Bundle buildStatsBundle() {
        Bundle bundle = new Bundle();

        if (roomInfo != null) {
            bundle.putInt("category_id", roomInfo.liveType);
            bundle.putInt("plus", roomInfo.isSubscribeMaster);
            bundle.putString("master_id", roomInfo.masterId);
            bundle.putString("live_room_id", roomInfo.liveRoom);
        }
        return bundle;
    }

    /**
     * The entrance number is logged as a string, so 0 becomes "0". The purchase screen is launched
     * with source 3 and the room's master.
     */
    public final void openPlusBuy(int entranceFrom) {
        Bundle params = new Bundle();
        params.putString("Entrance", String.valueOf(entranceFrom));
        params.putString("session_id", roomInfo.liveRoom);
        Analytics.logEventWithFlag(params, "plus_live_click", true);

        PlusBuyActivity.launch(3, activity, roomInfo.masterId);
    }

    /**
     * Opens the gift dialog for the current room and sets the gift controller's visible flag to
     * true. The observer registered in the constructor reacts to that flag.
     */
    public final void showGiftPanel() {
        GiftDialogFragment giftDialog = new GiftDialogFragment();
        Bundle args = new Bundle();
        args.putString("live_room_id_key", roomInfo.liveRoom);
        args.putString("master_id", roomInfo.masterId);
        args.putInt("is_plus", roomInfo.isSubscribeMaster);
        args.putInt("live_type", roomInfo.liveType);

        giftDialog.setArguments(args);
        giftDialog.show(fragment.getChildFragmentManager(), "gift_show");

        giftViewModel.visible.setValue(true);

        Bundle params = buildStatsBundle();
        Analytics.logEvent(params, "live_gift_panel_show");


    }

    /**
     * A fast click or a dead activity returns before any analytics. Every other path, including
     * the not-live toast, logs the click at the end.
     */
    public final void enterMic() {
        if (AppUtils.isFastClick() || !AppUtils.isActivityAlive(this.activity)) return;

        // 直播中才可以进入麦位
        LiveRoom liveData = null;
        if (null != roomViewModel) {
            liveData = roomViewModel.orderInfo.getValue();
        }
        // The mic dialog opens only if the order's liveState is 1 or the RTM join has succeeded. A
        // null join value counts as not joined.
        if ((liveData != null && liveData.liveState == 1) || (null != micViewModel.joinSuccess.getValue()
                && micViewModel.joinSuccess.getValue())) {

            MicUser dto = micStateSource.getActiveMic();
            // With no active seat, the user's own MicUser is built from the shared timer fields
            // and starts unmuted.
            if (dto == null) {
                String uid = LiveViewModel.sharedTimer.id;
                String userName = LiveViewModel.sharedTimer.name;
                String headPic = LiveViewModel.sharedTimer.tokenId;
                MicUser micUserDto = new MicUser(DeviceInfo.getVersionCode(), uid, userName, headPic);
                micUserDto.userHeadNum = LiveViewModel.sharedTimer.createTime;
                micUserDto.masterState = micConfigHolder.getMasterDto().masterState;
                micUserDto.isMuted = false;
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Bundle dialogArgs = new Bundle();
                dialogArgs.putSerializable("extra_mic_dto", micUserDto);
                SytaToConfirmDialog micDialog = new SytaToConfirmDialog();
                micDialog.setArguments(dialogArgs);
                micDialog.show(childFragmentManager, "mic_user_dialog");
            } else {
                // With an active seat, that MicUser object from micStateSource is marked muted in
                // place before it is passed to the dialog.
                dto.isMuted = true;
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Bundle dialogArgs = new Bundle();
                dialogArgs.putSerializable("extra_mic_dto", dto);
                SytaToConfirmDialog micDialog = new SytaToConfirmDialog();
                micDialog.setArguments(dialogArgs);
                micDialog.show(childFragmentManager, "mic_user_dialog");
            }

            LogUtils.writeLogLine("live mic, enter --- master available");
        } else {
            ToastUtil.show(R.string.live_user_no_schedule);
            LogUtils.writeLogLine("live mic, enter --- master no live");
        }

        Bundle bundle = buildStatsBundle();
        bundle.putString("price", roomViewModel.helper.price);
        bundle.putString("master_id", roomViewModel.helper.masterId);
        Analytics.logEventWithFlag(bundle, "livec_user_click", true);
    }

    /**
     * Rooms of the type accepted by isTypeSix refuse Plus purchase while micLocked is true. If
     * roomViewModel is null, such rooms do nothing at all.
     */
    public final void buyPlusOrConsume(int from) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (AppContextHolder.isInvalid(fragment.getActivity())) {
            return;
        }
        if (AppHelpers.isTypeSix(roomInfo.liveType)) {
            if (null != roomViewModel) {
                Boolean aBoolean = roomViewModel.micLocked.getValue();
                if (aBoolean != null && aBoolean) {
                    ToastUtil.show(R.string.live_mic_min_link_no_consumption);
                } else {
                    openPlusBuy(from);
                }
            }
        } else {
            openPlusBuy(from);
        }
    }

    // 分享
    public final void showShare() {
        // Ignores fast clicks, a dead activity and a missing room. Otherwise it opens the share
        // dialog with source 6 and this object as result listener.
        if (AppUtils.isFastClick() || !AppUtils.isActivityAlive(this.activity) || roomInfo == null) {
            return;
        }
        Bundle params = buildStatsBundle();
        Analytics.logEvent(params, "live_share_click");
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.liveRoom = roomInfo;
        shareDialog.shareFrom = 6;
        shareDialog.shareListener = this;
        shareDialog.show(fragment.getChildFragmentManager(), "share");
    }


    /**
     * Every tap is ignored until a room has been set. After that, the view id picks the flow.
     */
    @Override
    public final void onClick(View v) {

        LiveRoom liveData = roomInfo;
        if (liveData == null)
            return;

        int id = v.getId();
        if (id == R.id.live_master_name_layout || id == R.id.live_name_board_icon) {
            Bundle params = new Bundle();
            params.putString("detail_id_key", roomInfo.masterId);
            params.putBoolean("extra_is_from_live", true);
            Intent intent = new Intent(fragment.getContext(), MasterDetailActivity.class);
            intent.putExtras(params);
            // The master detail screen is opened for a result with request code 1890.
            fragment.startActivityForResult(intent, 1890);
        } else if (id == R.id.live_follow_state_iv) {
            followMaster();
        } else if (id == R.id.live_msg_gift_icon) {
            // Private rooms ignore the gift icon. Rooms of the type accepted by isTypeSix show a
            // toast instead of the panel while micLocked is true.
            if (!roomInfo.isPrivate) {
                if (AppHelpers.isTypeSix(roomInfo.liveType)) {
                    if (null != roomViewModel) {
                        Boolean aBoolean = roomViewModel.micLocked.getValue();
                        if (aBoolean != null && aBoolean) {
                            ToastUtil.show(R.string.live_mic_min_link_no_consumption);
                        } else {
                            showGiftPanel();
                        }
                    }
                } else {
                    showGiftPanel();
                }
            }
        } else if (id == R.id.live_msg_share_icon) {
            showShare();
        } else if (id == R.id.live_room_close) {
            this.fragment.handleBackPress();
        } else if (id == R.id.live_report_tv) {
            onReportClick();
        } else if (id == R.id.live_video_iv) {
            enterMic();
        } else if (id == R.id.live_buy_plus_tv) {
            buyPlusOrConsume(0);
        } else if (id == R.id.live_tarot_enter) {
            // The tarot dialog takes the gift controller directly, and its arguments come from the
            // view model helper rather than from roomInfo.
            TarotTipsDialog giftDialog = new TarotTipsDialog(giftViewModel);
            Bundle args = new Bundle();
            args.putString("extra_master_img", roomViewModel.helper.masterImg);
            args.putString("extra_master_name", roomViewModel.helper.masterName);
            args.putString("live_room_id_key", roomViewModel.helper.liveRoomId);
            args.putInt("extra_live_type", roomViewModel.helper.liveType);
            args.putString("extra_master_id", roomViewModel.helper.masterId);
            giftDialog.setArguments(args);
            giftDialog.show(fragment.getChildFragmentManager(), "tarot_gift");
        }
    }

    /**
     * Stops if the activity is invalid or onlookers are blocked. Otherwise it logs the entrance
     * click, then opens the video report screen for the room's master if the activity is still
     * alive.
     */
    private void onReportClick() {
        if (AppContextHolder.isInvalid(activity)) {
            return;
        }
        if (FeeUtils.isOnlookerBlocked()) {
            return;
        }
        Bundle params = buildStatsBundle();
        Analytics.logEvent(params, "live_vr_enter_click");
        if (!AppUtils.isActivityAlive(activity)) {
            return;
        }
        if (roomInfo != null) {
            Intent intent = new Intent(activity, VideoReportActivity.class);
            intent.putExtra("detail_id_key", roomInfo.masterId);
            intent.putExtra("detail_id_name", roomInfo.masterName);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {

    }

    @Override
    public final void onStart(LifecycleOwner owner) {

    }

    @Override
    public final void onResume(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    /**
     * Stops the mic-link view's timer when the observed owner is destroyed.
     */
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        if (null != this.micLinkView) {
            this.micLinkView.stopTimer();
        }
    }
}

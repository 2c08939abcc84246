/*
 * Runs the chat side of a mic-seat live room over an RTM channel. It sends text, like and chart
 * messages, echoes the user's own text into the local message list, opens the comment input and
 * chart dialogs, and merges members' profile attributes into a reward list. onCreate binds the
 * views and registers observers on the room, live and gift view models, and those observers drive
 * the rest of the flow. The channel field is not assigned in this class, and every send path
 * checks rtmClient and channel first. onDestroy leaves and releases the channel, then logs out and
 * releases the client.
 */
package com.ev.live.real.feed.rtm;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import appcontext.AppContextHolder;
import app.solraria.SolraRiaDialog;

import api.model.BirthChart;

import com.ev.live.R;
import com.ev.live.real.community.birth.LiveBirthInfoView;
import com.ev.live.real.community.leaderboard.widget.LiveHeadListView;
import com.ev.live.real.community.msg.widget.LiveMsgView;
import com.ev.live.real.widget.FloatHeartView;

import live.ui.CommentInputDialog;

import app.observer.ObserverDispatcher;

import app.live.rtc.FeeUtils;

import app.gift.anim.GiftAnimController;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.util.List;

import app.master.home2.ResultObserver;
import app.master.home2.EventDispatcher;

import app.live.dialog2.LiveMicFragment;

import app.model3.ChatMessage;
import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.model3.MicUser;
import app.model3.RealUser;

import app.dispatch.Dispatcher;
import app.dispatch.DispatchObserver;

import app.live2.LiveRequests;

import app.live.fragments.LiveDataDispatcher;

import app.live.util.LogUtils;

import app.util4.AppUtils;

import app.live.mic.MasterDtoStore;
import app.live.mic.MicSeatList;
import app.live.mic.RewardList;

import app.util3.AppHelpers;

import host.RtmHostHolder;

import rc.GiftObserver;
import rc.ChannelJoinObserver;
import rc.BirthInfoObserver;
import rc.RtmUserAttrObserver;
import rc.RtmTokenObserver;
import rc.RtmMessageSender;
import rc.RtmLoginObserver;

import app.livechat.rtm.LiveRtmViewModel;

import app.util2.ToastUtil;

import app.viewmodel2.LiveViewModel;

public class RtmViewHelper_feed implements DefaultLifecycleObserver, View.OnClickListener,
        CommentInputDialog.InputListener, LiveBirthInfoView.MasterSendCallback {

    public LiveMicFragment hostFragment;
    public LiveMsgView msgView;
    public TextView hotCountView;
    public TextView inputEditView;
    public ImageView inputTypeIcon;
    public Resources resources;
    public LiveHeadListView headListView;
    public FloatHeartView heartView;
    public LiveBirthInfoView birthInfoView;
    public boolean isMcMode;
    public RtmClient rtmClient;
    public LiveRtmViewModel roomViewModel;
    public LiveViewModel liveViewModel;
    public RtmChannel channel;
    public boolean likeSent;
    public View rootView;
    public GiftAnimController chatViewModel;
    public MicSeatList dataProvider;
    public RewardList listener;
    public boolean isReady;
    public String pendingText;
    public boolean isTarotOpen;
    public MasterDtoStore tarotProvider;
    public boolean solraRiaShown = false;

    /**
     * Builds a RealUser from one member's RTM attributes and passes it to the reward list. The
     * member's full RTM user id becomes tokenId and its last segment becomes id.
     */
    public final class UserInfoCallback implements ResultCallback<List<RtmAttribute>> {

        public String userId;

        public UserInfoCallback(String userId) {
            this.userId = userId;
        }

        @Override
        public final void onSuccess(List<RtmAttribute> responseInfo) {
            RealUser mergeUser = new RealUser();
            mergeUser.tokenId = this.userId;
            mergeUser.id = FeeUtils.lastSegment(mergeUser.tokenId);
            mergeUser.name = AppHelpers.getRtmAttributeValue(
                    "attr_user_name", responseInfo);
            String masterPlus = AppHelpers.getRtmAttributeValue(
                    "attr_user_now_master_plus", responseInfo);
            String headCount = AppHelpers.getRtmAttributeValue(
                    "attr_user_head_url_num", responseInfo);
            // Numeric attributes that are missing or not parseable stay 0 instead of failing the
            // callback: "12" becomes 12, while "" or "abc" stays 0. The head-url count is stored
            // in createTime and the master-plus value in sortWeight.
            long value = 0;
            if (!TextUtils.isEmpty(headCount)) {
                try {
                    value = Long.parseLong(headCount);
                } catch (Exception e) {
                }
            }
            mergeUser.createTime = value;
            int plus = 0;
            if (!TextUtils.isEmpty(masterPlus)) {
                try {
                    plus = Integer.parseInt(masterPlus);
                } catch (Exception e) {
                }
            }
            mergeUser.sortWeight = plus;
            // The local user, or an id with no last segment, is never merged, so only other
            // members reach the reward list.
            if (mergeUser.id == null || mergeUser.id.equals(
                    LiveViewModel.sharedHelper.selfUserId)) {
                return;
            }
            if (listener != null) {
                listener.mergeReward(mergeUser);
            }
        }

        @Override
        public final void onFailure(ErrorInfo errorInfo) {
        }
    }

    /**
     * Only stores dependencies; views and observers are bound later in onCreate, so onClick and
     * showInputDialog rely on onCreate having run.
     */
    public RtmViewHelper_feed(View rootView, LiveViewModel liveViewModel, LiveRtmViewModel rtmViewModel, RtmClient client, MasterDtoStore tarotProvider, MicSeatList dataProvider, GiftAnimController chatViewModel, RewardList listener) {
        this.rootView = rootView;
        roomViewModel = rtmViewModel;
        this.liveViewModel = liveViewModel;
        rtmClient = client;
        this.tarotProvider = tarotProvider;
        this.dataProvider = dataProvider;
        this.chatViewModel = chatViewModel;
        this.listener = listener;
    }

    /**
     * Sends raw text with no local echo and no analytics, unlike sendMsg. It does nothing when the
     * client or the channel is missing.
     */
    @Override
    public final void send(String text) {
        if (rtmClient != null && channel != null) {
            RtmMessage rtmMessage = rtmClient.createMessage(
                    AppHelpers.bits1111, text);
            channel.sendMessage(rtmMessage, roomViewModel.sendMsgCallback);
        }
    }

    /**
     * Without a host fragment or live info the bundle stays empty, and events built from it are
     * still logged.
     */
    public final Bundle buildReportBundle() {
        Bundle bundle = new Bundle();
        if (hostFragment != null && hostFragment.liveInfo != null) {
            LiveRoom liveInfo = hostFragment.liveInfo;
            bundle.putInt("category_id", liveInfo.liveType);
            bundle.putInt("plus", hostFragment.liveInfo.isSubscribeMaster);
        }
        return bundle;
    }

    public final void showInputDialog() {
        String hint = resources.getString(R.string.live_input_hint);
        // Hint text counts as an empty draft, so only text the user actually typed is passed to
        // the dialog as extra_origin_text.
        String text = hint.equals(inputEditView.getText().toString()) ?
                "" : inputEditView.getText().toString();
        FragmentManager manager = hostFragment.getChildFragmentManager();
        GiftAnimController viewModel = chatViewModel;
        LogUtils.writeLogLine("live dialog EditTextDialog");
        LogUtils.writeLogLine("live dialog 111");
        CommentInputDialog mInputDialog = new CommentInputDialog();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(text)) {
            args.putString("extra_origin_text", text);
        }
        mInputDialog.setArguments(args);
        // The dialog reports back through this helper, which implements its input listener.
        mInputDialog.listener = this;
        mInputDialog.viewModel = viewModel;
        mInputDialog.show(manager, "edit_dialog");
        LogUtils.writeLogLine("edit text dialog open --- size = ");
    }

    /**
     * Sends a chat message and then adds a local copy to messageList, so the sender sees their own
     * text even when the channel send was skipped. A missing client or channel returns before
     * either step.
     */
    public final void sendMsg(int msgType, String msgText, boolean shouldSend) {
        if (rtmClient == null || channel == null) {
            LogUtils.writeLogLine("live msg, client or channel is null");
            return;
        }
        LogUtils.writeLogLine("live send msg = " + msgText);
        // The channel send happens only when hostFlag is not true (a null value counts as false),
        // userState is not 1 and shouldSend is true.
        if ((roomViewModel.hostFlag.getValue() == null ||
                !roomViewModel.hostFlag.getValue().booleanValue()) &&
                liveViewModel.helper.userState != 1 &&
                shouldSend) {
            String jsonMsg = AppUtils.buildMessageJson(
                    msgType,
                    liveViewModel.helper.level,
                    liveViewModel.helper.count,
                    msgText,
                    LiveViewModel.sharedTimer.hasMoney
            );
            // The JSON body, not the plain text, is what goes to the channel; it carries level,
            // count and hasMoney from shared state.
            RtmMessage rtmMessage = rtmClient.createMessage(
                    AppHelpers.bits110, jsonMsg);
            channel.sendMessage(rtmMessage, roomViewModel.sendMsgCallback);
        } else {
            LogUtils.writeLogLine("live msg, the use is muted ---");
        }
        // A logged-in user is labelled with their name and a visitor with the visitor name.
        String loginTitle = com.bumptech.glide.manager.SessionHelper.isLoggedIn() ?
                LiveViewModel.sharedTimer.name : LiveViewModel.sharedTimer.visitorName;
        boolean hasMoney = LiveViewModel.sharedTimer.hasMoney;
        long currentTime = System.currentTimeMillis();
        ChatMessage newMessage = new ChatMessage();
        newMessage.messageType = msgType;
        newMessage.title = loginTitle;
        newMessage.text = msgText;
        newMessage.hasMoney = hasMoney;
        // The send time in milliseconds also serves as the sequence value of the local copy.
        newMessage.sequence = currentTime;
        newMessage.isRead = true;
        // When SessionHelper.isLoggedIn() is false, userId is empty and msgTime is 0.
        newMessage.userId = com.bumptech.glide.manager.SessionHelper.isLoggedIn() ?
                LiveViewModel.sharedTimer.id : "";
        newMessage.msgTime = com.bumptech.glide.manager.SessionHelper.isLoggedIn() ?
                LiveViewModel.sharedTimer.createTime : 0L;
        // Level and count keep their defaults when no channel info is attached.
        if (liveViewModel != null && liveViewModel.helper != null) {
            LiveChannelInfo helper = liveViewModel.helper;
            newMessage.level = helper.level;
            newMessage.count = helper.count;
        }
        LogUtils.writeLogLine("live msg list update 666");
        // LiveData.setValue must run on the main thread, so sendMsg has to be called from it.
        roomViewModel.messageList.setValue(newMessage);
        Analytics.logBundleEvent(buildReportBundle(),
                "live_user_msg");
    }

    public final void showTarotDialog() {
        // Once a dialog has been shown this returns early; nothing in this class sets the flag
        // back to false.
        if(solraRiaShown) return;
        SolraRiaDialog dialog = new SolraRiaDialog();
        Bundle args = new Bundle();
        args.putBoolean("extra_is_tarot", true);
        dialog.setArguments(args);
        dialog.listener = new SolraRiaDialog.BirthChartListener() {
            @Override
            public final void onBirthInfoSaved(BirthChart chart) {
            }

            @Override
            public final void onChartSubmitted(String tarot) {
                LogUtils.writeLogLine("live tarot = " + tarot);
                // With tarot open, the chart is placed on the master's seat DTO and published
                // through inviteUser instead of being sent. In mic-chat mode it goes out as a
                // channel message, followed by a toast and an analytics event.
                if (isTarotOpen) {
                    MicUser masterDto =
                            tarotProvider.getMasterDto();
                    masterDto.birthChart = tarot;
                    liveViewModel.inviteUser.setValue(masterDto);
                } else if (isMcMode && rtmClient != null && channel != null) {
                    LogUtils.writeLogLine("live send tarot msg = " + tarot);
                    RtmMessage rtmMessage = rtmClient.createMessage(
                            AppHelpers.bits0111, tarot);
                    channel.sendMessage(rtmMessage, roomViewModel.sendMsgCallback);
                    ToastUtil.showToast(R.string.live_user_birth_info_sent);
                    Analytics.logActionEvent(null,
                            "live_tarot_birth");
                } else {
                    LogUtils.writeLogLine("live msg, client or channel is null");
                }
            }
        };
        dialog.searchHost = new RtmHostHolder(this, 1);
        // Showing after the state is saved would throw, so the dialog is skipped and the flag
        // stays false, which lets a later tap try again.
        if (hostFragment != null && !hostFragment.isDetached() && !hostFragment
                .getChildFragmentManager().isStateSaved()) {
            dialog.show(hostFragment.getChildFragmentManager(), "birth_chat");
            solraRiaShown = true;
        }
    }

    @Override
    public final void onClick(View v) {
        boolean isGone;
        switch (v.getId()) {
            case R.id.live_input_layout: {
                LogUtils.writeLogLine("live input enter clicked ---");
                isGone = AppContextHolder.isActivityGone(
                        hostFragment.getActivity());
                if (!isGone) {
                    showInputDialog();
                }
                break;
            }
            case R.id.live_input_type_icon: {
                isGone = AppContextHolder.isActivityGone(
                        hostFragment.getActivity());
                if (!isGone) {
                    // In mic-chat mode, or with tarot open, the icon opens the chart dialog;
                    // otherwise it opens the same text input as the input row.
                    if (isMcMode || isTarotOpen) {
                        showTarotDialog();
                    } else {
                        showInputDialog();
                    }
                }
                break;
            }
            case R.id.live_msg_hot_icon: {
                // Only the analytics event name depends on the feature flag; the animation and
                // channel like follow in both cases.
                if (FeeUtils.featureEnabled) {
                    Analytics.logBundleEvent(buildReportBundle(),
                            "live_mc_like");
                } else {
                    Analytics.logBundleEvent(buildReportBundle(),
                            "live_user_like");
                }
                heartView.animateHeart();
                // A like message goes to the channel on every tap whenever a client, channel and
                // room view model exist.
                if (rtmClient != null && channel != null &&
                        roomViewModel != null) {
                    RtmMessage rtmMessage = rtmClient.createMessage(AppHelpers.bits111);
                    channel.sendMessage(rtmMessage, roomViewModel.sendMsgCallback);
                }
                // The like is synced with the server once per helper instance; later taps only
                // animate and send channel likes.
                if (likeSent) {
                    return;
                }
                likeSent = true;
                LiveRequests.syncLikeShareData(liveViewModel.helper.masterId,
                        liveViewModel.helper.roomId, "1", "0");
            }
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner must be a LiveMicFragment, and every view looked up below must exist in
        // rootView.
        hostFragment = (LiveMicFragment) owner;
        msgView = rootView.findViewById(R.id.live_msg_view);
        hotCountView = rootView.findViewById(R.id.live_hot_count);
        headListView = rootView.findViewById(R.id.live_head_img_list);
        inputEditView = rootView.findViewById(R.id.live_msg_input_edit_text);
        heartView = rootView.findViewById(R.id.live_hot_view);
        birthInfoView = rootView.findViewById(R.id.live_birth_info_view);
        birthInfoView.setMasterSendMsgCallback(this);
        View inputHintView = rootView.findViewById(R.id.live_input_layout);
        inputTypeIcon = rootView.findViewById(R.id.live_input_type_icon);
        View addView = rootView.findViewById(R.id.live_msg_hot_icon);
        inputHintView.setOnClickListener(this);
        inputTypeIcon.setOnClickListener(this);
        addView.setOnClickListener(this);
        headListView.setOnHeadClickListener(new EventDispatcher(this, 1));
        // Resources come from the application context; showInputDialog reads its hint string from
        // them.
        resources = AppContextHolder.context.getResources();
        if (hostFragment != null) {
            msgView.setLiveRoomDto(hostFragment.liveInfo);
        }
        // Room and order state are reset before any observer below is attached.
        if (roomViewModel != null) {
            roomViewModel.resetDefaults();
        }
        if (liveViewModel != null) {
            liveViewModel.clearOrderState();
        }
        // The first four observers follow the owner passed in, the rest follow hostFragment, which
        // is the same object after the cast. messageList alone follows the fragment's view
        // lifecycle, so its observer is removed once the view is destroyed.
        liveViewModel.orderInfo.observe(owner, new RtmLoginObserver(this, 0));
        roomViewModel.loginState.observe(owner, new ObserverDispatcher(this, 12));
        roomViewModel.joinSuccess.observe(owner, new ChannelJoinObserver(this, owner));
        roomViewModel.channelAttributes.observe(owner, new ResultObserver(this, 10));
        roomViewModel.memberLeft.observe(hostFragment, new RtmLoginObserver(this, 1));
        roomViewModel.joinedUserId.observe(hostFragment, new RtmUserAttrObserver(this, 1));
        roomViewModel.joinCount.observe(hostFragment, new BirthInfoObserver(this, 1));
        roomViewModel.memberCount.observe(hostFragment, new RtmTokenObserver(this, 1));
        chatViewModel.message.observe(hostFragment, new RtmMessageSender(this, 1));
        roomViewModel.broadcastText.observe(hostFragment, new GiftObserver(this, 1));
        chatViewModel.count.observe(hostFragment, new RtmUserAttrObserver(this, 0));
        roomViewModel.messageList.observe(hostFragment.getViewLifecycleOwner(), new BirthInfoObserver(this, 0));
        liveViewModel.orderRtmToken.observe(hostFragment, new RtmTokenObserver(this, 0));
        liveViewModel.inviteUser.observe(hostFragment, new RtmMessageSender(this, 0));
        liveViewModel.micLocked.observe(hostFragment, new GiftObserver(this, 0));
        liveViewModel.isLoading.observe(hostFragment, new LiveDataDispatcher(this, 10));
        // When an order becomes active, the share text is sent as a type 9 message with shouldSend
        // true, then echoed locally like any other message.
        liveViewModel.isOrderActive.observe(hostFragment, shared -> { if (shared != null && shared) sendMsg(9, hostFragment.getActivity().getString(R.string.live_user_share), true); });
        liveViewModel.isInviteShown.observe(hostFragment, new Dispatcher(this, 7));
        ((MutableLiveData) listener.rewardLiveData).observe(hostFragment, new DispatchObserver(this, 11));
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

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        LogUtils.writeLogLine("live list, fragment tm view helper onDestroy ---");
        // The channel is left and released before the client logs out. Both fields are cleared, so
        // later send calls hit the null checks and return.
        if (channel != null) {
            channel.leave(null);
            channel.release();
            channel = null;
        }
        if (rtmClient != null) {
            rtmClient.logout(null);
            rtmClient.release();
            rtmClient = null;
        }
    }
}

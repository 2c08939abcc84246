/*
 * Binds the live-room chat overlay to an Agora RTM client. On the owner's create event it finds
 * the message list, hot count, viewer head list, input box, birthday panel and floating hearts,
 * wires their clicks, creates the RtmClient and subscribes to many LiveData fields of two view
 * models. Chat text comes back from an EditTextDialog: onSend sends it over the channel and also
 * appends a local ChatMessage, while the hot icon animates hearts and sends a like message. The
 * client and channel are shared by every send path. channel is never assigned in this class, so
 * each send path checks it for null, and onDestroy releases both.
 */
package com.ev.live.real.rtm.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import app.model3.RealUser;

import java.util.List;

import analytics.Analytics;
import appcontext.AppContextHolder;
import app.dispatch.Dispatcher;
import app.dispatch.DispatchObserver;
import app.live.fragments.LiveDataDispatcher;
import app.live.observer.LiveEventObserver;
import app.live.rtc.FeeUtils;
import app.live.rtc.NativeLibrarySplits;
import app.live.util.LogUtils;
import app.livechat.rtm.LiveRtmViewModel;
import cd.RtmBirthCallback;
import cd.RtmGiftCallback;
import cd.RtmInviteCallback;
import cd.RtmLoginCallback;
import cd.RtmMicCallback;
import cd.RtmTokenCallback;
import cd.TaggedListener;

import app.model3.ChatMessage;
import app.util3.AppHelpers;
import app.util4.AppUtils;
import app.viewmodel2.LiveViewModel;
import sytato.EditTextDialog;
import brideDor.MultiCaseObserver;

import com.ev.live.R;
import com.ev.live.real.community.birth.LiveBirthInfoView;
import com.ev.live.real.community.leaderboard.widget.LiveHeadListView;
import com.ev.live.real.community.msg.widget.LiveMsgView;
import com.ev.live.real.widget.FloatHeartView;
import com.ev.live.ui.BaseActivity;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

/**
 * The owner passed to onCreate must be a BaseActivity, and it must also be a FragmentActivity
 * because showInputDialog casts it to that type.
 */
public class RtmViewHelper implements DefaultLifecycleObserver,
        View.OnClickListener, EditTextDialog.EditTextListener, LiveBirthInfoView.MasterSendCallback {
    public LifecycleOwner lifecycleOwner;
    public Context context;
    public BaseActivity activity;
    public View rootView;

    public LiveMsgView msgView;
    public TextView hotCountView;
    public LiveHeadListView headListView;
    public TextView inputEditText;
    public LiveBirthInfoView birthInfoView;
    public FloatHeartView heartView;

    public ImageView inputTypeIcon;

    public LiveViewModel liveRoomViewModel;
    public LiveRtmViewModel liveViewModel;
    public RtmClient client;
    public RtmChannel channel;

    public String rtmChannelName;
    public String rtmUserId;

    /**
     * Only stores references; views, client and observers are set up in onCreate, so no other
     * method may run before that lifecycle event.
     */
    public RtmViewHelper(View rootView, LiveViewModel liveRoomViewModel, LiveRtmViewModel liveViewModel) {
        this.rootView = rootView;
        this.liveViewModel = liveViewModel;
        this.liveRoomViewModel = liveRoomViewModel;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        // Both casts throw ClassCastException if the owner is not an activity.
        context = (Context) owner;
        activity = (BaseActivity) owner;

        msgView = rootView.findViewById(R.id.live_msg_view);
        hotCountView = rootView.findViewById(R.id.live_hot_count);
        headListView = rootView.findViewById(R.id.live_head_img_list);
        inputEditText = rootView.findViewById(R.id.live_msg_input_edit_text);
        heartView = rootView.findViewById(R.id.live_hot_view);
        birthInfoView = rootView.findViewById(R.id.live_birth_info_view);
        // The birthday panel sends its text back through send(String) below.
        birthInfoView.setMasterSendMsgCallback(this);

        View inputLayout = rootView.findViewById(R.id.live_input_layout);
        inputTypeIcon = rootView.findViewById(R.id.live_input_type_icon);
        View hotIcon = rootView.findViewById(R.id.live_msg_hot_icon);

        inputLayout.setOnClickListener(this);
        inputTypeIcon.setOnClickListener(this);
        hotIcon.setOnClickListener(this);

        headListView.setOnHeadClickListener(new TaggedListener(this, 0));

        // If createInstance throws, the exception is logged and client stays null. The send paths
        // check client for null and then skip sending.
        try {
            client = RtmClient.createInstance(AppContextHolder.appContext,
                    AppContextHolder.appContext.getString(R.string.agora_app_id_real), this.liveViewModel.clientListener);
        } catch (Exception e) {
            LogUtils.writeLogLine("live rtm, create client failed: " + e);
        }
        if (liveViewModel != null) {
            liveViewModel.resetDefaults();
        }
        
        if (liveRoomViewModel != null) {
            liveRoomViewModel.clearOrderState();
        }

        // owner and activity are the same object, so the observers bound to either one follow the
        // same lifecycle.
        liveRoomViewModel.orderStatus.observe(owner, new RtmLoginCallback(this, 0));
        liveRoomViewModel.isMicActive.observe(owner, new Dispatcher(this, 9));

        // rtm related data observe
        liveViewModel.loginState.observe(owner, new DispatchObserver(this, 14));
        liveViewModel.joinSuccess.observe(owner, new MultiCaseObserver(2, this, owner));
        liveViewModel.channelAttributes.observe(owner, new RtmLoginCallback(this, 1));
        liveViewModel.memberLeft.observe(owner, new RtmGiftCallback(this, 1));
        liveViewModel.joinedUserId.observe(owner, new RtmBirthCallback(this, 1));
        liveViewModel.joinCount.observe(owner, new RtmTokenCallback(this, 1));
        liveViewModel.memberCount.observe(owner, new RtmInviteCallback(this, 1));
        liveViewModel.peerMessage.observe(owner, new RtmMicCallback(this, 1));
        liveViewModel.broadcastText.observe(owner, new RtmGiftCallback(this, 0));

        liveViewModel.messageList.observe(activity, new RtmBirthCallback(this, 0));
        liveRoomViewModel.orderRtmToken.observe(activity, new RtmTokenCallback(this, 0));
        liveViewModel.peerInfo.observe(activity, new RtmInviteCallback(this, 0));
        liveRoomViewModel.micUser.observe(activity, new RtmMicCallback(this, 0));
        liveRoomViewModel.giftCount.observe(activity, new LiveEventObserver(this, 8));
        liveRoomViewModel.micUsers.observe(activity, new app.live.masterblock.DispatchObserver(this, 10));
        liveRoomViewModel.micOrderNext.observe(activity, new LiveDataDispatcher(this, 13));

        // The paying viewers of the room fill the head list.
        ((MutableLiveData<List<RealUser>>) NativeLibrarySplits.getInstance().eventData).observe(activity, users -> headListView.setDataList(users));
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    /**
     * The channel is left and released before the client logs out. Both fields are set to null so
     * the null checks in the send paths stop any use after destroy.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        LogUtils.writeLogLine("live list, rtm view helper onDestroy ---");
        if (channel != null) {
            channel.leave(null);
            channel.release();
            channel = null;
        }

        if (client != null) {
            client.logout(null);
            client.release();
            client = null;
        }
    }

    public void showInputDialog() {
        String msg = context.getString(R.string.live_input_hint);
        String originText = "";
        // If the box still shows the hint string, the dialog opens empty. Otherwise it opens with
        // the current draft, so a cancelled edit can be restored.
        if (!msg.equals(inputEditText.getText().toString())) {
            originText = inputEditText.getText().toString();
        }
        EditTextDialog.open(((FragmentActivity) lifecycleOwner).getSupportFragmentManager(), originText, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_input_layout:
                LogUtils.writeLogLine("live input enter clicked ---");
                // Restricted users get no dialog; the return leaves onClick at once.
                if (AppContextHolder.isRestricted(context)) return;
                showInputDialog();
                break;
            case R.id.live_input_type_icon:
                if (AppContextHolder.isRestricted(context)) return;
                showInputDialog();
                break;
            case R.id.live_msg_hot_icon:
                if (FeeUtils.featureEnabled) {
                    Analytics.track(null, "live_mc_like");
                } else {
                    Analytics.track(null, "live_user_like");
                }
                // The hearts animate even when the like cannot be sent because client, channel or
                // view model is missing.
                heartView.animateHeart();
                if (client != null && channel != null && liveViewModel != null) {
                    // The like is a fixed payload with no text.
                    RtmMessage message = client.createMessage(AppHelpers.bits111);

                    channel.sendMessage(message, liveViewModel.sendMsgCallback);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSend(String text) {
        // If client or channel is missing, nothing is sent or echoed locally, but the input box is
        // still cleared below.
        if (client != null && channel != null) {
            String message = AppUtils.buildMessageJson(3, 0, 0, text, true);
            RtmMessage rtmMessage = client.createMessage(AppHelpers.bits110, message);
            channel.sendMessage(rtmMessage, liveViewModel.sendMsgCallback);

            // Local echo: the sender's own message goes straight into messageList with sequence
            // set to the local time in milliseconds.
            ChatMessage msg = new ChatMessage();
            msg.messageType = 3;
            msg.title = LiveViewModel.sharedHelper.currentUserId;
            msg.text = text;
            msg.hasMoney = true;
            msg.extra = "0";
            msg.sequence = System.currentTimeMillis();
            msg.isRead = true;

            // LiveData.setValue must be called on the main thread.
            liveViewModel.messageList.setValue(msg);
            Analytics.track(null, "live_mc_msg");
        } else {
            LogUtils.writeLogLine("live msg, client or channel is null");
        }

        inputEditText.setText("");
    }

    @Override
    public void onCancelled(String originText) {
        // A non-empty draft from the dialog goes back into the box; otherwise the box is cleared.
        if (!TextUtils.isEmpty(originText)) {
            inputEditText.setText(originText);
        } else {
            inputEditText.setText("");
        }
    }

    @Override
    public void send(String text) {
        if (client != null && channel != null) {
            RtmMessage rtmMessage = client.createMessage(AppHelpers.bits1111, text);
            channel.sendMessage(rtmMessage, liveViewModel.sendMsgCallback);
        }
    }
}

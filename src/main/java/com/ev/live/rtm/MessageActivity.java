/*
 * Runs a one-to-one chat screen between a user and a master over the Tencent IM SDK, together with
 * the order flow built on it: starting an order, wait and talk timers, adding time, recharge,
 * hang-up and the end screen. onCreate builds the presenter, then init reads the launch extras and
 * wires the views and lists, and then the shared and mode-specific helpers are created. Server
 * calls go through ApiClient with callbacks that receive the presenter, which is built with this
 * activity as its ChatView. Replies therefore come back through methods such as showMasterInfo,
 * showUnlockInfo and onCallOrderReady. The state these paths share sits in public fields such as
 * messageContents, inviteDto, masterInfo and orderNumber, which the helpers and tasks built with
 * this activity can reach.
 */
package com.ev.live.rtm;

import am.widget.smoothinputlayout.SmoothInputLayout;

import analytics.Analytics;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.model.BirthChart;
import api.model.MasterProfile;
import api.model.OrderDetail;
import api.model.PlusStatus;
import api.model.TransferRecord;
import app.apksig.EmptySendCallback;
import app.solraria.SolraRiaDialog;
import app.solraria.SelectCallDialog;
import app.solraria.WaitCallDialog;
import app.chat.ChatHistory;
import app.chat.ChatInviteDto;
import app.chat.ChatTimeDto;
import app.chat2.FriendAddCallback;
import app.consult.ConsultSession;
import appcontext.AppContextHolder;
import app.dispatch.DispatchObserver;
import app.live.chat.ChatHistoryPresenter;
import app.live.chat.ChatView;
import app.live.chat.GreetingCallback;
import app.live.chat.HangUpCallback;
import app.live.chat.MasterInfoCallback;
import app.live.chat.OrderInfoCallback;
import app.live.chat.OrderLookupCallback;
import app.live.chat.ChatOrderCallback;
import app.live.observer.ImLoginManager;
import app.live.photo.ChatAdapter;
import app.live.photo.ReplyAdapter;
import app.live.rtc.FeeUtils;
import app.live.rtc.PushSender;
import app.live.util.LogUtils;
import app.message.SendCallback;
import app.message.api.MessageManager;
import app.message.api.QuickReplyFetcher;
import app.model.MessageContent;
import app.permission.AddTimeDialogListener;
import app.permission.CallDuringTimer;
import app.permission.CleanupTask;
import app.permission.ConfirmDismissListener;
import app.permission.IdleTimer;
import app.permission.LoadMoreListener;
import app.permission.MessageActivityListener;
import app.permission.MessageListInitTask;
import app.permission.MessageSaveTask;
import app.permission.OrderDetailCallback;
import app.permission.SessionCache;
import app.permission.WaitTimer;
import app.popup.PopupDismissListener;
import network.OrderTimeLimitCallback;
import app.task.PushTask;
import app.ui.ConfirmDialog;
import app.ui.GifLoadingDialog;
import app.ui.ImmersiveHelper;
import app.ui.OkDialog;
import app.ui2.ForwardingListener;
import app.util.MapUtil;
import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.BitmapUtil;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;
import app.util5.ApiClient;
import app.util5.FileUtils;
import app.util5.ImageUtil;
import app.util5.KeyboardVisibilityObserver;
import app.util5.LanguageManager;
import app.util5.RingtonePlayer;
import app.util5.ScalePulseAnimator;
import audio.AudioPlayer;
import audio.LogHelper;
import camera.CameraHolder;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.chat.master.process.ChatUiHelper_master;
import com.ev.live.chat.msg.input.ChatInputHelper;
import com.ev.live.chat.msg.receive.ChatReceiveHelper;
import com.ev.live.chat.ui.ChatUiHelper;
import com.ev.live.chat.user.process.ChatUiHelper_user;
import com.ev.live.chat.user.process.recharge.ChatRecharge_user;
import com.ev.live.chat.widget.ChatWaitBannerView;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;
import com.ev.live.widget.MessageEditText;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import config.ChatConfig;

import app.device.DeviceInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import live.chat.ChatMessageHelper;
import live.chat.CustomMessageSender;

import masterdetail.BirthChartController;

import org.json.JSONObject;

/**
 * Chat screen for one peer. Most branches split on SessionHelper.isMasterMode(): when it is true masterUiHelper is
 * created, otherwise userUiHelper, rechargeHelper and callDialogHelper are, so each branch may use
 * only its own helpers.
 */
public class MessageActivity extends FragmentActivity implements View.OnClickListener,
        SmoothInputLayout.OnVisibilityChangeListener, View.OnTouchListener,
        SelectCallDialog.SelectCallCallback,
        SmoothInputLayout.OnKeyboardChangeListener, ChatView, BirthChartController.BirthChartListener {
    /**
     * Goes into the add-time confirmation text after activeOfferNumber. Because the field is
     * static, a change reaches every instance.
     */
    public static int addTimeStep = 10;
    public TextView tipsTextView;
    public ChatAdapter messageAdapter;
    public RelativeLayout rootView;

    /**
     * This is the chat adapter's backing list, handed over in init. appendMessage and
     * addMessageToList add to it and cacheSenderNames reads it. The list is raw, so each read
     * casts the element to MessageContent.
     */
    public ArrayList messageContents = new ArrayList<>();
    /** The same list as messageContents, under the name the chat helpers and tasks use. */
    public final ArrayList messages = messageContents;
    /**
     * Holds the day part of messageTime (the text before its first space) as both key and value.
     * cacheSenderNames uses it so that only the first message of each day is marked.
     */
    public HashMap senderNames = new HashMap<>();
    /**
     * A non-empty value means an order is running: onBackPressed then asks before leaving, and
     * onCreate takes the order path. handleChatEnded clears it, and onNewIntent overwrites it from
     * the new intent.
     */
    public String orderNumber;
    /**
     * The other side's IM user id, taken in init from the invite DTO or from the targetName extra.
     * It is the receiver for sendSystemMessage and for the invite messages.
     */
    public String peerUserId = "";
    /**
     * A copy of peerUserId made in init. Non-forced addMessageToList keeps only messages whose
     * messageObjectId equals it.
     */
    public String targetId = "";
    /**
     * lastSendTime and lastReplyTime hold wall-clock millis stamped by markSendTime and
     * markReplyTime. Most call sites stamp both together; sendImage stamps only the send time.
     */
    public long lastSendTime;
    public long lastReplyTime;
    public RecyclerView replyList;
    public SmoothInputLayout smoothInputLayout;
    public View inputPane;
    public ImageView chatHeadImage;
    /**
     * Created only in the user branch of onCreate, so it stays null in master mode, and
     * tryStartChat checks it before use.
     */
    public BirthChartController callDialogHelper;

    public XRecyclerView messageList;

    public boolean hasMoreHistory = false;
    public GifLoadingDialog progressDialog;
    /**
     * Marks that the screen should go straight to ordering. It comes from the is_show_order extra
     * and is also set by a start_order tap, onCancel and handleChatEnded. While it is set,
     * showMasterInfo zeroes freeNumber and opens the call selection dialog.
     */
    public boolean fromOrderFlag = false;

    public ReplyAdapter replyAdapter;

    public ChatReceiveHelper receiveHelper;

    public ChatInputHelper inputHelper;

    public ChatUiHelper uiHelper;
    public ChatUiHelper_user userUiHelper;
    public ChatUiHelper_master masterUiHelper;
    public ImageView addTimeView;
    public ChatRecharge_user rechargeHelper;

    public View freeTipsView;
    public View headLayout, messageShowLayout;
    public View emptyLayout, waitTimeoutView;
    public View iconImageLayout;
    public View cameraImageLayout;
    public View calendarLayout;
    public View startOrderView;
    public View selectionChatButton;
    public View changeKeyboardButton;
    public View changeCommonButton;
    public View endOrderButton;
    public View changeLayout, calendarView;
    public View horoscopeLayout;
    public View messageInfoLayout;
    public MessageEditText messageEditText;
    public ChatWaitBannerView waitBannerView;

    /**
     * Stays -1 until showMasterInfo loads profile.orderCount (0 when fromOrderFlag is set), and
     * startGreeting then replaces it with the count passed back. While it is above zero, user text
     * and photos go through the greeting update instead of a direct send, and the view state is 35
     * rather than 30.
     */
    public int freeNumber = -1;
    public LinearLayoutManager layoutManager;
    /**
     * Set in init when an order number arrived, and cleared by handleChatEnded in user mode.
     */
    public boolean hasOrder = false;
    public AnimatorSet blinkAnimator;
    public int acceptSource;
    /**
     * Created in onCreate whatever the mode. showUnlockInfo starts the consult session on it.
     */
    public ConsultSession callHelper;

    /**
     * Logs the queue failure, then asks whether to leave. The positive button finishes the
     * activity and the negative button only closes the dialog.
     */
    public void showWaitTimeoutDialog() {
        Analytics.logEvent(null, "queue_chat_master_duration_fail");
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.tips_master_wait_timeout);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.live_stay);
        dialog.listener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onNegative() {
                dialog.dismiss();
            }

            @Override
            public void onPositive() {
                dialog.dismiss();
                finish();
            }
        };
        dialog.show();
    }

    /**
     * Confirming ends the order through hangUpChat with isForce false, so end_way is 1. Cancelling
     * leaves the chat running.
     */
    public final void showEndOrderDialog(){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.tips_end_service);
        dialog.setPositiveText(R.string.end);
        dialog.setNegativeText(R.string.live_stay);
        dialog.listener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onPositive() {
                int totalMinute = talkMinutes;
                // talkMinutes is turned into whole units by rounding a sixtieth of it. For
                // example, 150 gives Math.round(2.5) = 3 and 89 gives Math.round(1.48) = 1.
                int times = (int) Math.round(totalMinute / 60.0);
                hangUpChat(times, false);
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    /**
     * Wraps the base context with the locale that LanguageManager applies, before any resource
     * lookup, so getString and layouts use that locale.
     */
    @Override
    public final void attachBaseContext(Context newBase){
        super.attachBaseContext(LanguageManager.applyLocale(newBase));
    }

    /**
     * end_user is 1 when SessionHelper.isMasterMode() is true and 0 otherwise; end_way is 2 when forced and 1 when
     * confirmed. HangUpCallback receives the same end_way, which onCallOrderReady then gets back as
     * endWay.
     */
    public final void hangUpChat(int times, boolean isForce) {
        int userFlag = 0;
        int confirm = 2;
        if(SessionHelper.isMasterMode()){
            userFlag = 1;
        }
        if(!isForce){
            confirm = 1;
        }
        // Starting from buildChatArgs means the hang-up event also carries order_id, me_id and
        // peer_id.
        Bundle bundle = buildChatArgs();
        bundle.putInt("end_user", userFlag);
        bundle.putInt("talk_time", times);
        bundle.putInt("end_way", confirm);
        Analytics.logEvent(bundle, "chat_user_hangup");

        HashMap params = new HashMap<>();
        // The request sends orderNumber as it stands at the time of the call, along with the same
        // three values as strings, so times 3 becomes "3".
        params.put("ev_call_order_id", orderNumber);
        params.put("end_talk_time", String.valueOf(times));
        params.put("end_user", String.valueOf(userFlag));
        params.put("end_way", String.valueOf(confirm));
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/messagechat/message_chat_hang_up", params),
                new HangUpCallback(presenter, confirm));
    }

    /**
     * Sends a view click through onBackPressed, so a running order is confirmed before anything
     * closes.
     */
    public void onClickFinish(View view){
        onBackPressed();
    }

    /**
     * super.onBackPressed is not called. With no order number (null or empty) the screen finishes;
     * otherwise only the end-order dialog appears, and confirming it hangs up without finishing
     * here.
     */
    @Override
    public final void onBackPressed() {
        if(TextUtils.isEmpty(orderNumber)){
            finish();
        }else{
            showEndOrderDialog();
        }
    }

    @SuppressLint("WrongConstant")
    public final void init() {
        Intent intent = getIntent();
        // An invite DTO takes priority. Its userId or masterUserId becomes the peer depending on
        // SessionHelper.isMasterMode(); the plain targetName extra is used only without a DTO.
        if (intent.getSerializableExtra("chat_invite_dto_key") != null) {
            inviteDto = (ChatInviteDto) intent.getSerializableExtra("chat_invite_dto_key");
            if (SessionHelper.isMasterMode()) {
                peerUserId = inviteDto.userId;
            } else {
                peerUserId = inviteDto.masterUserId;
            }
        } else {
            peerUserId = intent.getStringExtra("targetName");
        }
        acceptSource = intent.getIntExtra("accecpt_source", 1);
        acceptSource = PrefsHelper.getInt("accecpt_source");
        fromOrderFlag = intent.getBooleanExtra("is_show_order", false);

        // Records the open peer in a static field on MainActivity, and onDestroy resets it to an
        // empty string.
        MainActivity.lastAction = peerUserId;
        orderNumber = intent.getStringExtra("order_number");
        // Defaults to 0. A positive value later selects toolbar state 21 in onChatStatusChanged
        // and fills the add-time dialog text.
        activeOfferNumber = intent.getIntExtra("active_offer_number", 0);
        LogUtils.writeLogLine(new StringBuilder("live opt, master get offer num = ").append(activeOfferNumber).toString());

        if (!TextUtils.isEmpty(orderNumber)) {
            hasOrder = true;

        }
        targetId = peerUserId;

        freeTipsView = findViewById(R.id.free_tips);
        addTimeView = findViewById(R.id.add_time);
        chatHeadImage = (ImageView) findViewById(R.id.chat_head_img_view);
        chat_state_live_iv = (TextView) findViewById(R.id.chat_state_live_iv);
        chat_state_iv = (ImageView) findViewById(R.id.chat_state_iv);
        iconImageLayout = findViewById(R.id.icon_image_layout);
        cameraImageLayout = findViewById(R.id.camera_image_layout);
        startOrderView = findViewById(R.id.start_order);
        waitTimeoutView = findViewById(R.id.input_layout);
        calendarView = (View) findViewById(R.id.icon_calender);
        calendarLayout = (View) findViewById(R.id.icon_calender_layout);
        horoscopeLayout = (View) findViewById(R.id.icon_horoscope_layout);
        messageInfoLayout = (View) findViewById(R.id.icon_message_info_layout);
        changeLayout = (View) findViewById(R.id.change_layout);

        tipsTextView = (TextView) findViewById(R.id.tips_tv);
        waitBannerView = (ChatWaitBannerView) findViewById(R.id.chat_wait_state_banner);

        smoothInputLayout = (SmoothInputLayout) findViewById(R.id.sil_lyt_content);
        inputPane = findViewById(R.id.sil_lyt_pane);

        endOrderButton = findViewById(R.id.end_order);
        replyList = (RecyclerView) findViewById(R.id.message_replay_list);

        messageEditText = (MessageEditText) findViewById(R.id.message_edittiext);
        selectionChatButton = (View) findViewById(R.id.selection_chat_btn);
        changeKeyboardButton = (View) findViewById(R.id.change_jianpan);
        changeCommonButton = (View) findViewById(R.id.change_common);
        messageList = (XRecyclerView) findViewById(R.id.message_list);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        emptyLayout = findViewById(R.id.icon_empty_layout);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(1);

        LogUtils.writeLogLine("messageContents  ===  init smoothScrollToPosition " + messageContents.size());
        // The loading overlay is shown only while no messages are in memory, and showChatMessages
        // hides it.
        if (messageContents.size() <= 0) {
            ImmersiveHelper.getInstance().showLoading(messageList.getParent(), true);
        }
        // The adapter is given the messageContents list object, so any add to that list has to be
        // followed by a notify call on messageAdapter.
        messageAdapter = new ChatAdapter(this, messageContents);
        messageAdapter.upLoadFrom = targetId;
        messageAdapter.listener = new MessageActivityListener(this);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);
        // A zero change duration makes in-place item updates redraw without a change animation.
        messageList.getItemAnimator().setChangeDuration(0);
        messageShowLayout = (View) findViewById(R.id.message_show_layout);
        headLayout = (View) findViewById(R.id.head_layout);

        // 点击livebox重置输入bar
        messageList.setOnTouchListener(this);
        smoothInputLayout.setOnVisibilityChangeListener(this);
        smoothInputLayout.setOnKeyboardChangeListener(this);
        endOrderButton.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        horoscopeLayout.setOnClickListener(this);
        messageInfoLayout.setOnClickListener(this);
        iconImageLayout.setOnClickListener(this);
        cameraImageLayout.setOnClickListener(this);
        messageShowLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        // Stays hidden until showSummary finds master-side data to show in the info popup.
        messageInfoLayout.setVisibility(View.GONE);


        // In user mode with a known master id the master's image is used. Otherwise, or when that
        // URL comes back empty, the peer's user head image is used.
        String headKey = "";
        if (!SessionHelper.isMasterMode() && inviteDto != null && !TextUtils.isEmpty(inviteDto.masterId)) {
            headKey = LogUtils.buildMasterImageUrl(inviteDto.masterId);
        }
        if (TextUtils.isEmpty(headKey)) {
            headKey = LogUtils.buildUserHeadUrl(peerUserId);
        }

        ImageLoader.loadWithPlaceholder(R.drawable.user_default, this, chatHeadImage, headKey);

        selectionChatButton.setOnClickListener(this);
        changeCommonButton.setOnClickListener(this);
        changeKeyboardButton.setOnClickListener(this);
        startOrderView.setOnClickListener(this);
        addTimeView.setOnClickListener(this);

        // The history load runs on BackgroundExecutor, so messageContents may still be empty for
        // the rest of init.
        BackgroundExecutor.getInstance().execute(new MessageListInitTask(this));

        // Peer details are fetched only when no invite DTO came in and SessionCache has no entry
        // for targetId. The reply goes to OrderDetailCallback with this activity.
        if (inviteDto == null && !SessionCache.cache.containsKey(targetId)) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", SessionHelper.getUserId());
            bundle.putString("targetId", targetId);
            bundle.putString("orderId", orderNumber);
            Analytics.logEvent(bundle, "chat_get_user_detail");
            HashMap params = new HashMap<>();
            params.put("user_id", targetId);

            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Usercenter/get_user_master_details", params), new OrderDetailCallback(this));
        }
        // The timers must exist before onCreate continues, because its SessionHelper.isMasterMode() branch starts
        // orderTimer right after init returns.
        waitTimer = new WaitTimer(MessageActivity.this);
        chatTimer = new CallDuringTimer(MessageActivity.this);
        orderTimer = new IdleTimer(MessageActivity.this);

        // Quick replies are requested only when MainActivity's static cachedItems is null or
        // empty.
        ArrayList quickReplies = MainActivity.cachedItems;
        if(quickReplies == null || quickReplies.size() == 0){
            MessageManager.getInstance();
            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/message_quick_reply", null), new QuickReplyFetcher());
        }

        // Only master mode observes AppContextHolder's dispatchData, with this activity as the
        // owner.
        if (SessionHelper.isMasterMode()) {
            AppContextHolder.instance.dispatchData.observe(this, new DispatchObserver(this, 15));
        }
        scrollToBottom();
        messageList.setOnTouchListener(this);
        // The reply list gets its own manager because a LayoutManager can be attached to only one
        // RecyclerView.
        LinearLayoutManager testLayoutManager  = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        testLayoutManager.setOrientation(1);

        replyAdapter = new ReplyAdapter(MessageActivity.this);
        replyAdapter.listener = new QuickReplyListener(this);

        replyList.setLayoutManager(testLayoutManager);
        replyList.setAdapter(replyAdapter);

        KeyboardVisibilityObserver.KeyboardListener listener = new KeyboardVisibilityObserver.KeyboardListener() {
            // The newest message stays in sight above the keyboard; closing it needs nothing.
            @Override
            public void keyBoardShow() {
                messageList.scrollToPosition(messageContents.size() - 1);
            }

            @Override
            public void keyBoardHide() {
            }
        };

        KeyboardVisibilityObserver observer = new KeyboardVisibilityObserver(MessageActivity.this);
        observer.listener = listener;

        // Pulling down loads older history and loading more at the bottom is off. LoadMoreListener
        // handles the pull, and showChatMessages turns pulling off once a page comes back empty.
        messageList.setPullRefreshEnabled(true);
        messageList.setLoadingMoreEnabled(false);
        ArrowRefreshHeader refreshHeader = new ArrowRefreshHeader(MessageActivity.this);
        // The alpha byte is 00, so the refresh header background is fully transparent.
        refreshHeader.setBackgroundColor(Color.parseColor("#00150c38"));
        refreshHeader.setProgressBarColor(getResources().getColor(R.color.home_ball_indicator_color));
        messageList.setRefreshHeader(refreshHeader);

        messageList.setLoadingListener(new LoadMoreListener(this));
    }

    public SolraRiaDialog callFragment;
    public int talkMinutes;

    /**
     * pendingFlag is set while a master-info request is out and cleared by showMasterInfo or
     * onMasterInfoFailed. A start_order tap re-requests only while it is false.
     */
    public boolean pendingFlag = false;
    /**
     * Set by onChartSaved while the order is being created, and cleared by showUnlockInfo and
     * onRechargeState. tryStartChat returns early while it is set, so repeated taps do not start a
     * second creation.
     */
    public boolean startingFlag = false;
    public boolean hasFloatChatEnd = false;
    public int unreadCount = 0;
    public int activeOfferNumber;
    public long callStartTime;
    public WaitCallDialog waitCallDialog;

    public final void markSendTime() {
        lastSendTime = System.currentTimeMillis();
    }

    public final void markReplyTime() {
        lastReplyTime = System.currentTimeMillis();
    }

    /**
     * Empty text is ignored. When SessionHelper.isMasterMode() is false and free greetings remain, the text goes
     * through updateGreetingFreeNumber with k = 1 and is sent later by startGreeting.
     */
    public final void sendText(String text) {
        if (!text.equals("")) {
            if (SessionHelper.isMasterMode()) {
                sendTextMessage(text);
                return;
            }
            // freeNumber is -1 before master info loads, so until then user text is sent directly.
            if (freeNumber > 0) {
                updateGreetingFreeNumber(1, text);
            } else {
                sendTextMessage(text);
            }
        }
    }

    /**
     * Reacts to the chat state code in an invite DTO. State 4 starts the order, 5 marks add-time
     * as used, 10 fetches the final order info, 6 stamps both activity times and 7 does the same
     * after taking the DTO. Other codes are ignored.
     */
    public final void onChatStatusChanged(ChatInviteDto dto) {
        int state = dto.chatState;
        if (state == 4) {
            // A type-1 entry attributed to dto.userId goes through the non-forced path. It is kept
            // only when dto.userId equals targetId and an equal entry is not already in the list.
            MessageContent content = new MessageContent();
            content.messageObjectId = dto.userId;
            content.type = 1;
            addMessageToList(content, false);
            Bundle bundle = new Bundle();
            bundle.putString("ev_call_order_id" , orderNumber);
            bundle.putInt("system_control" , 1);
            Analytics.logEvent(bundle, "chat_master_order_start");
            // Stops the idle timer that onCreate started for a pending order, then starts the talk
            // timer.
            if(orderTimer != null) {
                orderTimer.cancel();
            }
            chatTimer.start();
            // State 4 uses masterUiHelper, so it assumes master mode. Toolbar state 21 is chosen
            // when activeOfferNumber is above zero, else 22; for example, active_offer_number 2
            // gives 21.
            int toolbarState = 22;
            if(activeOfferNumber > 0){
                toolbarState = 21;
            }
            masterUiHelper.updateToolbarState(toolbarState);

            markSendTime();
            markReplyTime();

            RingtonePlayer.stopAll();
        }else if(state == 5){
            addTimeUsed = true;
        }else if(state == 10){
            // Only the user side logs the received hang-up. Both sides then request the full order
            // info, and OrderLookupCallback gets the presenter and an empty string.
            if(!SessionHelper.isMasterMode()){
                Analytics.logEventFlagged(null , "chat_user_recvice_hangup", true);
            }

            if(presenter != null){
                ApiClient.getWithSimpleCallback(MapUtil.urlWithParam("ev_call_order_id", orderNumber, "/Callorder/get_order_allinfo"),
                        new OrderLookupCallback(presenter, ""));
            }
        }else if(state == 6){
            markSendTime();
            markReplyTime();
        }else if (state == 7){
            inviteDto = dto;
            markSendTime();
            markReplyTime();
        }
    }

    /**
     * Requests the master profile with master_id -1 and the peer as master_user_id. pendingFlag is
     * raised first so that a start_order tap does not send a second request while this one is out.
     */
    public final void requestMasterCall() {
        pendingFlag = true;
        if (presenter != null) {
            String cachedId = peerUserId;
            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Messagechat/get_user_chat_master_details", new HashMap<String, String>() {{ put("master_id", "-1"); put("master_user_id", cachedId); }}),
                    new MasterInfoCallback(presenter));
        }
    }

    /**
     * Sets the static AppContextHolder.stopLayoutStatus to 2 first. For a blocked order (blockUser
     * 1) it only shows a notice handled by ConfirmDismissListener; any other order ends the chat
     * through handleChatEnded.
     */
    @Override
    public final void showCallOrder(OrderDetail order) {
        AppContextHolder.stopLayoutStatus = 2;
        if (order.blockUser == 1) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitleRes(R.string.tips_user_show_block);
            confirmDialog.setNegativeText(R.string.ok);
            confirmDialog.listener = new ConfirmDismissListener(this, confirmDialog);
            confirmDialog.show();
        } else {
            handleChatEnded(order);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // orderNumber is overwritten even when the new intent has no order_number. In that case it
        // becomes null, nothing else here runs, and back simply finishes.
        orderNumber = intent.getStringExtra("order_number");
        ChatInviteDto dto = (ChatInviteDto) intent.getSerializableExtra("chat_invite_dto_key");
        if (!TextUtils.isEmpty(orderNumber)) {
            // When SessionHelper.isMasterMode() is true the activity is restarted with the new intent. Otherwise it
            // stays and starts the order in place.
            if(SessionHelper.isMasterMode()){
                startActivity(intent);
                finish();
            }else{
                inviteDto = dto;
                userUiHelper.onOrderStart(dto);
            }
        }
    }

    /**
     * A touch on the message list closes the keyboard and hides the input pane. Returning false
     * lets the list still handle the touch and scroll.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.message_list) {
            resetKeyboard();
        }
        return false;
    }

    /**
     * The code is not shown. Any failure stops the pull spinner, closes the loading dialog and
     * shows the generic network error toast.
     */
    @Override
    public final void showErrorCode(int code) {
        if (messageList != null) {
            messageList.refreshComplete();
        }
        dismissWaitDialog();
        ToastUtil.show( R.string.live_net_work_error);
    }

    /**
     * Tells the peer the order is over. The fallback remark ends in true only when endWay is 2;
     * for example, endWay 1 gives ##system##order_finish#false. The local end-of-chat steps run
     * after that.
     */
    @Override
    public final void onCallOrderReady(int endWay, OrderDetail order) {
        sendSystemMessage(10, "##system##order_finish#" + (endWay == 2));
        handleChatEnded(order);
    }

    /**
     * Passing null means handleChatEnded posts no end screen and only resets this one.
     */
    @Override
    public final void showRetryPrompt() {
        handleChatEnded(null);
    }

    /**
     * Stops the pull spinner and the loading overlay. A non-empty page is saved on the background
     * executor by MessageSaveTask. An empty page turns pull-to-refresh off, and only init enables
     * it again.
     */
    @Override
    public final void showChatMessages(ArrayList loadedMessages) {
        messageList.refreshComplete();
        ImmersiveHelper.getInstance().hideLoading(null);
        if (loadedMessages.size() > 0) {
            BackgroundExecutor.getInstance().execute(new MessageSaveTask(this , loadedMessages));
        } else {
            if (hasMoreHistory) {
                hasMoreHistory = false;
            }
            messageList.setPullRefreshEnabled(false);
        }
    }

    /**
     * Uses masterUiHelper, so it needs master mode. summary.detail feeds the info popup and makes
     * messageInfoLayout visible when present. A non-empty ecommerceUrl shows masterButton and is
     * kept as commodityId.
     */
    @Override
    public final void showSummary(TransferRecord summary) {
        if (summary != null) {
            masterUiHelper.masterListener = summary.detail;
            if(masterUiHelper.masterListener != null){
                messageInfoLayout.setVisibility(View.VISIBLE);
            }
            String url = summary.ecommerceUrl;
            if (!TextUtils.isEmpty(url)) {
                masterUiHelper.masterButton.setVisibility(View.VISIBLE);
                masterUiHelper.masterButton.setOnClickListener(masterUiHelper);
                masterUiHelper.commodityId = url;
            }
            app.live.util.LogUtils.writeLogLine("live em, master url = " + url);
        }
    }

    /**
     * Dismissed, when set, once an order start succeeds, fails or is cancelled, or when the birth
     * chart takes over.
     */
    public SelectCallDialog loadingDialog;

    /**
     * Does nothing until masterInfo is loaded. Both state icons are hidden and the tip shown, then
     * lineStatus picks one case: 1 online, 3 offline, 8 the online icon with report_title, 2 busy.
     * Any status CameraHolder.isLiveState accepts shows the live badge and live head background.
     * Other values leave the tip text as it was.
     */
    public final void updateMasterStateView() {
            if (masterInfo == null) {
                return;
            }

            int state = masterInfo.lineStatus;
            chat_state_live_iv.setVisibility(View.GONE);
            chat_state_iv.setVisibility(View.GONE);
            tipsTextView.setVisibility(View.VISIBLE);
            if (state == 1) {
                chat_state_iv.setVisibility(View.VISIBLE);
                chat_state_iv.setImageResource(R.drawable.master_state_online_icon);
                tipsTextView.setText(R.string.trend_state_online);
            } else if (state == 3) {
                chat_state_iv.setVisibility(View.VISIBLE);
                chat_state_iv.setImageResource(R.drawable.master_state_offline_icon);
                tipsTextView.setText(R.string.trend_state_offline);
            } else if (state == 8) {
                chat_state_iv.setVisibility(View.VISIBLE);
                chat_state_iv.setImageResource(R.drawable.master_state_online_icon);
                tipsTextView.setText(R.string.report_title);
            } else if (state == 2) {
                chat_state_iv.setVisibility(View.VISIBLE);
                chat_state_iv.setImageResource(R.drawable.master_state_busy_icon);
                tipsTextView.setText(R.string.trend_state_busy);
            } else if (CameraHolder.isLiveState(state)) {
                chat_state_live_iv.setVisibility(View.VISIBLE);
                chat_state_live_iv.setBackgroundResource(R.drawable.master_state_live_icon);
                chatHeadImage.setBackgroundResource(R.drawable.trend_live_bg);
                tipsTextView.setText(R.string.trend_state_live);
            }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_show_layout:
            case R.id.head_layout:
                // The head and message area open nothing when SessionHelper.isMasterMode() is true.
                if(SessionHelper.isMasterMode()){
                    break;
                }
                // Acts only once masterInfo with a profileId is loaded. lineStatus 4 opens the
                // link from masterDetailLink, and any other status opens the detail screen.
                if(masterInfo != null){
                    String masterId = masterInfo.profileId;
                    if(masterId != null){
                        if(masterInfo.lineStatus == 4){
                            String liveUrl = SessionHelper.masterDetailLink(masterId);
                            SessionHelper.openScheme(this, liveUrl);

                        }else{
                            MasterDetailActivity.start(this, masterId);
                        }
                    }
                }
                break;
            case R.id.add_time:
                // Add-time works once per chat, because addTimeUsed is set by onRequestSucceeded
                // or by peer state 5. The loading dialog is shown before the confirm dialog, and
                // AddTimeDialogListener handles the choice.
                if(!addTimeUsed)
                {
                    showLoading();
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    // Both numbers are passed as strings; with activeOfferNumber 2 the text gets
                    // "2" and "10".
                    dialog.setTitleText(getString(R.string.chat_add_time_confirm , activeOfferNumber + "" , addTimeStep + ""));
                    // The positive button is labelled cancel and the negative button yes.
                    dialog.setPositiveText(R.string.cancel);
                    dialog.setNegativeText(R.string.yes);
                    dialog.listener = new AddTimeDialogListener(this , dialog);
                    dialog.show();
                }else{
                    ToastUtil.show(R.string.tips_unadd_time);
                }
                break;
            case R.id.selection_chat_btn:
                // Empty text is ignored by sendText. The box is cleared only by sendTextMessage or
                // startGreeting, not when the text goes to the greeting update.
                sendText(messageEditText.getText().toString());
                break;
            // Switches to typing. It scrolls to the newest message, shows the pane, focuses the
            // edit text and asks for the soft keyboard with SHOW_IMPLICIT (1), then swaps the two
            // toggle buttons.
            case R.id.change_jianpan:
                {
                    messageList.scrollToPosition(messageContents.size() - 1);
                    inputPane.setVisibility(View.VISIBLE);
                    SmoothInputLayout inputLayout = smoothInputLayout;
                    View inputView = messageEditText;
                    if (inputView != null) {
                        inputView.requestFocus();
                        messageEditText.requestFocusFromTouch();
                        ((InputMethodManager) inputLayout.getContext().getSystemService("input_method"))
                                .showSoftInput(messageEditText, 1);
                    }
                    changeKeyboardButton.setVisibility(View.GONE);
                    changeCommonButton.setVisibility(View.VISIBLE);
                    break;
                }
            case R.id.change_common:
                {
                    messageList.scrollToPosition(messageContents.size() - 1);
                    inputPane.setVisibility(View.VISIBLE);
                    SmoothInputLayout inputLayout = smoothInputLayout;
                    // With the keyboard open it is hidden with HIDE_NOT_ALWAYS (2).
                    // showPaneOnClose makes onKeyboardChanged show the pane once the keyboard
                    // reports closed.
                    if (keyboardOpen) {
                        showPaneOnClose = true;
                        ((InputMethodManager) inputLayout.getContext().getSystemService("input_method"))
                                .hideSoftInputFromWindow(inputLayout.getWindowToken(), 2);
                    } else {
                        View pane = inputPane;
                        if (pane != null && pane.getVisibility() == View.GONE) {
                            inputPane.setVisibility(View.VISIBLE);
                            SmoothInputLayout.OnVisibilityChangeListener visibilityListener = this;
                            if (visibilityListener != null) {
                                visibilityListener.onVisibilityChange(View.VISIBLE);
                            }
                        }
                    }
                    View inputView = messageEditText;
                    if (inputView != null) {
                        inputView.requestFocus();
                        messageEditText.requestFocusFromTouch();
                    }
                    smoothInputLayout.closeKeyboard(false);
                    changeKeyboardButton.setVisibility(View.VISIBLE);
                    changeCommonButton.setVisibility(View.GONE);
                    break;
                }
            // Setting fromOrderFlag makes a later showMasterInfo open the call dialog. With master
            // info loaded and the chat not ended, the dialog opens now. Otherwise the loading
            // dialog shows and master info is requested again, unless a request is already
            // pending.
            case R.id.start_order:
                fromOrderFlag = true;
                if (masterInfo != null && !chatEnded) {
                    userUiHelper.showSelectCallDialog(masterInfo);
                } else {
                    showLoading();
                    if (!pendingFlag) {
                        requestMasterCall();
                    }
                }
                break;
            case R.id.end_order:
                showEndOrderDialog();
                break;
            // Both photo sources return under request code 1101, which onActivityResult handles.
            // isFastClick stops a second launch from a quick double tap.
            case R.id.icon_image_layout:
                if (!AppUtils.isFastClick()) {
                    Intent photoIntent = new Intent(MessageActivity.this, PictureSelectorActivity.class);
                    startActivityForResult(photoIntent, 1101);
                }
                break;
            case R.id.camera_image_layout:
                if (!AppUtils.isFastClick()) {
                    Intent cameraIntent = new Intent(MessageActivity.this, CameraActivity.class);
                    startActivityForResult(cameraIntent, 1101);
                }
                break;
            case R.id.icon_calender_layout:
                {
                    // The dialog gets masterInfo, which may still be null. Chart text it submits
                    // goes through sendText, so the free-greeting rules apply, and saving birth
                    // info does nothing here.
                    callFragment = new SolraRiaDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("master_info", masterInfo);
                    callFragment.setArguments(bundle);
                    callFragment.listener = new SolraRiaDialog.BirthChartListener() {
                        @Override
                        public void onBirthInfoSaved(BirthChart chart) {
                        }

                        @Override
                        public void onChartSubmitted(String content) {
                            sendText(content);
                        }
                    };
                    callFragment.show(getSupportFragmentManager(), "select_call");
                    break;
                }
            case R.id.icon_horoscope_layout:
                // Sends a fixed text through sendText, so in user mode it may use a free greeting.
                Analytics.logEvent( new Bundle(), "chat_gif1_send");
                sendText("wait a moment!");
                break;
            case R.id.icon_message_info_layout:
                {
                    // Uses masterUiHelper, so it needs master mode. It is skipped until
                    // showSummary has set masterListener, then builds the user_message_info popup
                    // from that data and the user's head image.
                    ChatUiHelper_master masterUiHelper = this.masterUiHelper;
                    if(masterUiHelper.masterListener == null){
                        break;
                    }
                    LayoutInflater inflater = LayoutInflater.from(masterUiHelper.messageActivity);
                    View layout = inflater.inflate(R.layout.user_message_info, null);
                    final ImageView userHeadImg =  layout.findViewById(R.id.user_head);
                    final TextView masterNameText =  layout.findViewById(R.id.master_name);
                    final TextView balanceText = layout.findViewById(R.id.balnace_tv);
                    TextView talkTimeText =  layout.findViewById(R.id.order_time_tv);
                    TextView priceText =  layout.findViewById(R.id.order_amount_tv);
                    final TextView priceTextYou =  layout.findViewById(R.id.avg_you_tv);
                    final TextView priceTextAll =  layout.findViewById(R.id.avg_all_tv);

                    final View closeBtn = layout.findViewById(R.id.message_info_close);
                    masterNameText.setText(masterUiHelper.masterListener.name);
                    balanceText.setText("" + masterUiHelper.masterListener.balance);

                    talkTimeText.setText("" +  masterUiHelper.masterListener.count);
                    priceText.setText("" +  masterUiHelper.masterListener.amount);
                    priceTextYou.setText("" +  masterUiHelper.masterListener.rate);
                    priceTextAll.setText("" +  masterUiHelper.masterListener.ratio);

                    String headKey = LogUtils.buildUserHeadUrl(masterUiHelper.sessionId);
                    ImageLoader.loadImage(masterUiHelper.messageActivity, headKey, userHeadImg, R.drawable.icon_message_male);
                    final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);//调用measure()方法后，就可以获得View的宽和高
                    //获得PopupWindow的宽和高
                    int popWidth = layout.getMeasuredWidth();
                    int popHeight = layout.getMeasuredHeight();
                    //获得被点击View在屏幕中的位置：左上角(x,y)
                    int[] location = new int[2];
                    // A background drawable is set so that outside touches can dismiss the popup;
                    // ColorDrawable(0) is fully transparent.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setOutsideTouchable(true);

                    masterUiHelper.messageActivity.messageInfoLayout.getLocationOnScreen(location);
                    int x = 0;
                    int y = location[1];
                    //以被点击View的左上角为基准点，计算PopupWindow显示的位置
                    y -= popHeight;
                    // The popup sits at the left edge with its bottom 50 px above
                    // messageInfoLayout's top, so y = top - popHeight - 50. For example, top 1600
                    // and height 400 give y 1150.
                    y -= 50;
                    //设置PopupWindow显示的位置
                    popupWindow.showAtLocation(masterUiHelper.messageActivity.messageInfoLayout, Gravity.NO_GRAVITY, x , y);
                    closeBtn.setOnClickListener(new PopupDismissListener(popupWindow));
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Runs after the greeting update, where freeNumb is the remaining count passed back. Status 1
     * sends text and clears the box; any other status sends text as an image path. The view state
     * becomes 35 while greetings remain and 30 otherwise, and a count of exactly 0 opens the call
     * selection dialog.
     */
    @Override
    public final void startGreeting(int status, int freeNumb, String text) {
        Analytics.trackEvent(null, "chat_sayhello_send");
        freeNumber = freeNumb;
        if (status == 1) {
            sendTextMessage(text);
            messageEditText.setText("");
        } else {
            sendImage(text);
        }
        int currentState = freeNumber > 0 ? 35 : 30;
        userUiHelper.updateViewState(currentState);
        if (freeNumber == 0) {
            userUiHelper.showSelectCallDialog(masterInfo);
        }
    }

    public boolean addTimeUsed = false;

    @Override
    public final void onRequestSucceeded() {
        dismissWaitDialog();
        addTimeUsed = true;
        sendSystemMessage(5, "##system##add_time");
        addTimeView.setImageResource(R.drawable.icon_addtime_no);
    }

    @Override
    public final void onRequestFailed() {
        dismissWaitDialog();
        ToastUtil.show( R.string.tips_add_time_fail);
    }

    /**
     * The pane's selected state follows whether it is shown. GONE clears it, and any other value
     * sets it only if the pane really is VISIBLE.
     */
    @Override
    public final void onVisibilityChange(int visibility) {
        if (visibility == View.GONE) {
            inputPane.setSelected(false);
        } else {
            inputPane.setSelected(inputPane.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * The message most recently added to the list. A non-null value makes onDestroy send a push.
     */
    public MessageContent lastMessage;

    /** keyboardOpen follows the keyboard; showPaneOnClose shows the input pane once it has closed. */
    public boolean keyboardOpen;
    public boolean showPaneOnClose;

    @Override
    public final void onKeyboardChanged(boolean open) {
        keyboardOpen = open;
        // Clearing showPaneOnClose first means one change_common tap opens the pane only once.
        if (!open && showPaneOnClose) {
            showPaneOnClose = false;
            inputPane.setVisibility(View.VISIBLE);
            onVisibilityChange(View.VISIBLE);
        }
    }

    /**
     * Does nothing before the list and its adapter exist or while the adapter is empty.
     */
    public final void scrollToBottom() {
        if (messageList != null) {
            if (messageList.getAdapter() != null) {
                int itemCount = messageList.getAdapter().getItemCount();
                if (itemCount > 0) {
                    messageList.scrollToPosition(itemCount);
                }
            }
        }
    }

    /**
     * Reports to /Greeting/update_greeting_free_number for this master and user. GreetingCallback
     * receives the presenter, k and content. When masterInfo or presenter is missing nothing is
     * sent and content is dropped.
     */
    public final void updateGreetingFreeNumber(int k, String content) {
        MasterProfile profile = masterInfo;
        if (profile != null && presenter != null) {
            HashMap params = MapUtil.mapOf("master_id", profile.profileId, "user_id", SessionHelper.getUserId());
            LogUtils.writeLogLine("MessageManagerrequestUpdateGreetingFreeNumber====" + params.toString());
            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Greeting/update_greeting_free_number", params),
                    new GreetingCallback(presenter, k, content));
        }
    }

    /**
     * Result of order creation. An empty key only resets startingFlag and the wait dialog. With a
     * key, the call details go to preferences, the wait dialog and waitTimer start, and the peer
     * gets the invite over IM, plus a push when the master has a firebaseId. masterInfo must
     * already be loaded.
     */
    @Override
    public final void showUnlockInfo(ChatHistory consultResp) {
        startingFlag = false;
        dismissWaitDialog();
        if (!TextUtils.isEmpty(consultResp.key)) {
            callStartTime = System.currentTimeMillis();
            PrefsHelper.putLong("exotel_call_time", callStartTime);
            PrefsHelper.putInt("exotel_call_type", 2);
            PrefsHelper.putString("exotel_call_master_name", masterInfo.name);
            PrefsHelper.putString("exotel_call_master_img", masterInfo.detailKey);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", SessionHelper.getUserId());
            bundle.putString("master_id", masterInfo.profileId);
            bundle.putString("ev_call_order_id", consultResp.key);
            bundle.putString("master_price", masterInfo.charge);
            Analytics.logEvent(bundle, "chat_user_start_success");
            if (AppUtils.isActivityAlive(MessageActivity.this)) {
                waitCallDialog = new WaitCallDialog((Context) MessageActivity.this);
                waitCallDialog.show();
                LogUtils.writeLogLine("live tim, onShowWaitCallDialog");
            }
            waitTimer.start();

            if(inviteDto != null){
                // The DTO is updated before sending, so the invite carries the new order id and
                // the current FeeUtils.currentServerTime value.
                inviteDto.orderId = consultResp.key;
                inviteDto.timestamp = FeeUtils.currentServerTime();
                CustomMessageSender.sendInviteMessage(peerUserId , inviteDto);
                if(masterInfo != null && !TextUtils.isEmpty(masterInfo.firebaseId)) {
                    PushSender.sendPushAsync(masterInfo.firebaseId, PushSender.buildChatPushBody(inviteDto.toJson()));
                }
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // rechargeHelper and callHelper exist only when SessionHelper.isMasterMode() is false, the branch that
            // starts orders.
            rechargeHelper.rechargePending = consultResp.state == 1;
            callHelper.startConsult(consultResp.items, consultResp.data);
        }
    }

    /**
     * Starts order creation with master_id and charge from masterInfo, which must be loaded.
     * startingFlag blocks a second start until showUnlockInfo or onRechargeState runs.
     * tryStartChat calls it directly when no birth chart is needed.
     */
    @Override
    public final void onChartSaved() {
        startingFlag = true;
        showLoading();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", SessionHelper.getUserId());
        bundle.putString("master_id", masterInfo.profileId);
        Analytics.logEvent(bundle, "chat_user_start");
        if (presenter != null) {

            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Messagechat/message_chat_create_order", new HashMap<String, String>() {{ put("master_id", masterInfo.profileId); put("charge", masterInfo.charge); }}),
                    new OrderInfoCallback(presenter));
        }
    }

    /**
     * Handles the time-limit reply. Code 0 with timestamp2 above inviteDto.maxTime raises the
     * limit through onRechargeResult, so inviteDto must be set. A non-zero code is logged on the
     * user side. Codes 4 and 7 show a dialog that ignores outside touches and back presses, and
     * its OK finishes the screen.
     */
    @Override
    public final void showOrderTimeLimit(ChatTimeDto remainTime) {
        dismissWaitDialog();
        if (remainTime.code == 0) {
            long maxAmount = remainTime.timestamp2;
            if (maxAmount > inviteDto.maxTime) {
                onRechargeResult(maxAmount, false);
            }
        } else {

            if (!SessionHelper.isMasterMode()) {
                Bundle bundle = new Bundle();
                bundle.putString("error_code", remainTime.code + "");
                Analytics.logEvent(bundle, "chat_user_order_error");
            }
            int code = remainTime.code;
            if ((code == 4) || (code == 7)) {
                ConfirmDialog dialog2 = new ConfirmDialog(this);
                dialog2.setTitleRes(R.string.tips_order_end_fail);
                dialog2.setPositiveText(R.string.ok);
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.listener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositive() {
                        dialog2.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegative() {
                        dialog2.dismiss();
                    }
                };
                dialog2.setOnKeyListener(new BackKeyListener());
                if (!isFinishing()) {
                    dialog2.show();
                }
            }
        }
    }

    /**
     * Dismisses only when AppUtils.isActivityAlive reports true and the dialog has been created.
     */
    public final void dismissWaitDialog() {
        if (AppUtils.isActivityAlive(MessageActivity.this)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Order creation failed: it logs chat_user_start_fail_<state>, for example
     * chat_user_start_fail_16. States 6, 7 and 8 show the busy toast, 16 the queue-failure toast
     * and any other value the network error. startingFlag is cleared so another start is possible.
     */
    @Override
    public final void onRechargeState(int state) {
        dismissWaitDialog();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", SessionHelper.getUserId());
        bundle.putString("master_id", masterInfo.profileId);
        bundle.putString("error_code", String.valueOf(state));
        Analytics.logEvent(bundle, "chat_user_start_fail_" + state);
        if (state == 6 || state == 7 || state == 8) {
            ToastUtil.show( R.string.tips_astrologer_busy);
        } else if (state == 16) {
            ToastUtil.show( R.string.join_queue_fail_code11);
        } else {
            ToastUtil.show( R.string.live_net_work_error);
        }

        startingFlag = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Cancel from the call selection, also reached through onChartDismissed. It returns to view
     * state 30, refreshes the master status and keeps fromOrderFlag set.
     */
    @Override
    public final void onCancel() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        fromOrderFlag = true;
        userUiHelper.updateViewState(30);
        updateMasterStateView();
    }

    /**
     * When the IM SDK is logged in, the start goes ahead now and a friendship check for the master
     * is sent. Otherwise login is triggered, and ForwardingListener, built with this activity and
     * 1, handles the result.
     */
    @Override
    public final void onConfirm() {
        if (ImLoginManager.isLoggedIn()) {
            tryStartChat();
            String masterId = peerUserId;
            ArrayList<String> list = new ArrayList<>();
            list.add(masterId);
            V2TIMManager.getFriendshipManager().checkFriend(list, 2, new FriendAddCallback(masterId));
            Analytics.logUserEvent("chat_start_login_already", SessionHelper.getUserId());
        } else {
            showLoading();
            Analytics.logUserEvent("chat_start_no_login_yet", SessionHelper.getUserId());
            ImLoginManager.getInstance().checkAndLogin(5, new ForwardingListener(MessageActivity.this, 1));
        }
    }

    /**
     * amount is applied only when it is strictly above inviteDto.maxTime; for example, maxTime 600
     * takes 900 but not 600. Applying it adds a local success notice and sends state 7 to the
     * peer. An amount that is not larger shows the failure dialog only when failed is true.
     * inviteDto must be set.
     */
    public final void onRechargeResult(long amount, boolean failed) {
        if (amount > inviteDto.maxTime) {
            inviteDto.maxTime = amount;
            MessageContent recharge = new MessageContent();
            recharge.messageContentType = 4;
            recharge.messageContent = getString(R.string.chat_recharge_success);
            addMessageToList(recharge, true);
            rechargeHelper.activity.sendSystemMessage(7, "");
        } else {
            if (failed) {
                OkDialog failDialog = new OkDialog(rechargeHelper.activity);
                failDialog.titleText.setText(R.string.chat_recharge_fail);
                failDialog.titleText.setVisibility(View.VISIBLE);
                failDialog.contentText.setText(R.string.chat_recharge_fail_detail);
                failDialog.contentText.setVisibility(View.VISIBLE);
                failDialog.show();
            }
        }
    }

    /**
     * Stores the profile and copies its id, extraCode as maxTime and grade as limitTime into the
     * DTO. statusText is parsed as JSON into plusStateDto, and a parse failure keeps the old
     * value. The code after the DTO block needs a non-null profile and userUiHelper, so it assumes
     * user mode.
     */
    @Override
    public final void showMasterInfo(MasterProfile masterInfo) {
        this.masterInfo = masterInfo;
        if (inviteDto != null) {
            if(masterInfo != null){
                if (!TextUtils.isEmpty(masterInfo.profileId)) {
                    inviteDto.masterId = masterInfo.profileId;
                }
                inviteDto.maxTime = masterInfo.extraCode;
                inviteDto.limitTime = masterInfo.grade;
            }
            try {
                inviteDto.plusStateDto = PlusStatus.fromSubscribeJson(new JSONObject(this.masterInfo.statusText));
            } catch (Exception e) {
            }
        }

        dismissWaitDialog();
        MasterProfile profile = this.masterInfo;
        freeNumber = profile.orderCount;
        // fromOrderFlag forces zero free greetings, so the greeting path is skipped and the call
        // dialog opens below.
        if (fromOrderFlag) {
            freeNumber = 0;
        }
        // For example, an extraCode of 600 gives 10.
        pricePerMinute = profile.extraCode / 60;
        int currentState = freeNumber > 0 ? 35 : 30;
        userUiHelper.updateViewState(currentState);
        updateMasterStateView();
        if (fromOrderFlag) {
            userUiHelper.showSelectCallDialog(this.masterInfo);
        }
        // Cleared last so that start_order may request again.
        pendingFlag = false;
    }

    @Override
    public final void onMasterInfoFailed() {
        dismissWaitDialog();
        // The failure toast appears only when the user asked to order.
        if (fromOrderFlag) {
            ToastUtil.show(
                    R.string.tips_order_fail);
        }
        pendingFlag = false;
    }

    /**
     * When BirthChartController.counter is 1, the birth chart is shown before the order is
     * created; otherwise the order is created at once.
     */
    public final void tryStartChat() {
        // Returns while an order creation is still waiting for its result.
        if (startingFlag) {
            return;
        }
        if (callDialogHelper != null && BirthChartController.counter == 1) {
            callDialogHelper.show2();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else {
            onChartSaved();
        }
    }

    /**
     * The text before the first space of messageTime is the day key. The first message carrying a
     * new key gets that key in dayFirstTime. senderNames is not cleared here, so a day seen in an
     * earlier call is not marked again.
     */
    public final void cacheSenderNames() {
        for (int i = 0; i < messageContents.size(); i++) {
            String itemTime = ((MessageContent) messageContents.get(i)).messageTime;
            if(!TextUtils.isEmpty(itemTime)){
                String[] dateTypes = itemTime.split(" ");
                if(!senderNames.containsKey(dateTypes[0])){
                    senderNames.put(dateTypes[0], dateTypes[0]);
                    ((MessageContent) messageContents.get(i)).dayFirstTime = dateTypes[0];
                }
            }
        }
    }

    /**
     * Closes the birth chart fragment when there is one, then handles the rest like a cancel.
     */
    @Override
    public final void onChartDismissed() {
        if(callDialogHelper != null && callDialogHelper.birthChartFragment != null){
            callDialogHelper.birthChartFragment.dismiss();
        }
        onCancel();
    }

    /**
     * Adds a locally sent message at the end and scrolls down. It does nothing before init creates
     * the adapter. Setting lastMessage makes onDestroy send a push.
     */
    public final void appendMessage(MessageContent msgContent) {
        if (messageAdapter != null) {
            lastMessage = msgContent;
            messageContents.add(msgContent);
            messageAdapter.notifyItemInserted(messageContents.size());
            scrollToBottom();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1101 returns the picked photos as a map under select_photos, and only its keys,
        // the file paths, are used.
        if (requestCode == 1101) {
            if(data != null){
                Map equestLevels = (Map) data.getSerializableExtra("select_photos");
                if (equestLevels != null && equestLevels.size() > 0) {

                    Set<String> sessionKeys = (Set<String>) equestLevels.keySet();
                    for (String sessionKey : sessionKeys) {
                        if (!TextUtils.isEmpty(sessionKey)) {
                            int freeTimes = freeNumber;
                            boolean man = SessionHelper.isMasterMode();
                            // When SessionHelper.isMasterMode() is false and free greetings remain, each photo goes
                            // through the greeting update with k = 2.
                            if (!man) {
                                if (freeTimes > 0) {
                                    updateGreetingFreeNumber(2, sessionKey);
                                }else{
                                    sendImage(sessionKey);
                                }
                            }else{
                                sendImage(sessionKey);
                            }
                        }
                    }
                }
            }

        }else if (requestCode == 1000) {
            LogHelper.logWithValue("live recharge, request = 1000 result = ", resultCode);
            if(!TextUtils.isEmpty(inviteDto.orderId)){
                ChatInviteDto rechargeDto = rechargeHelper.activity.inviteDto;
                String rechargeOrderId = rechargeDto != null ? rechargeDto.orderId : "";
                ApiClient.getWithSimpleCallback(MapUtil.urlWithParam("ev_call_order_id", rechargeOrderId,
                        "/Messagechat/get_consult_recharge_info"), new OrderTimeLimitCallback(rechargeHelper.viewModel.liveState));
                markSendTime();
                markReplyTime();
            }
        }
    }

    /**
     * Large files are compressed to a new file in the guru dir and, when the photo has a rotation,
     * re-saved upright. The sent path and size come from that result.
     */
    public final void sendImage(String path) {
        ChatInputHelper helper = inputHelper;
        String compressedPath;
        Bitmap bitmap;
        // 超过1M的图片先压缩，必要时按拍摄角度旋转
        if (FileUtils.getFileSize(path) / 1024L > 1024L) {
            StringBuffer buffer = new StringBuffer();
            int degree = ImageUtil.getExifRotation(path);
            // The target is the guru dir plus picture_<millis>.jpg, so each large send gets a new
            // file.
            compressedPath = buffer.append(FeeUtils.getGuruDir()).append("picture").append("_")
                    .append(System.currentTimeMillis()).append(".jpg").toString();
            ImageUtil.compressAndSave(path, FeeUtils.getGuruDir(), new File(compressedPath));
            if (degree != 0) {
                // The compressed file is decoded, rotated and written back to the same path, and
                // that bitmap is reused for the size below.
                bitmap = BitmapUtil.rotate(BitmapFactory.decodeFile(compressedPath), degree);
                ImageUtil.saveBitmap(bitmap, compressedPath, Bitmap.CompressFormat.JPEG);
            } else {
                bitmap = null;
            }
        } else {
            compressedPath = "";
            bitmap = null;
        }
        if (!TextUtils.isEmpty(compressedPath)) {
            path = compressedPath;
        }
        // Small or unrotated images are decoded only to read their width and height. A failed
        // decode leaves both at 0.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        int width = 0;
        int height;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            height = 0;
        }
        // The IM message uses the final path, compressed or original. It is sent one-to-one to
        // inputHelper's conversation, with no group id, online-only false and no offline push
        // info.
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(path);
        String receiver = helper.conversationId;
        SendCallback callback = new SendCallback(helper.chatViewModel, message.getElemType());
        V2TIMManager.getMessageManager().sendMessage(message, receiver, null, 1, false, null, callback);
        // The local entry carries the new message's id and the conversation, plus the path and
        // size for display.
        MessageContent content = ChatMessageHelper.buildFlaggedCustomMessage(1, message.getMsgID(), helper.conversationId);
        content.imgLocalPath = path;
        content.imgWidth = width;
        content.imgHeight = height;
        Analytics.logEvent(null, "chat_send_image");
        helper.messageActivity.appendMessage(content);
        markSendTime();
    }

    /**
     * force adds the entry without checks and is used for local notices. Otherwise an entry is
     * kept only if no equal one is in the list and its messageObjectId equals targetId, and it
     * then also stamps both times and lastMessage. Nothing is added before the adapter exists.
     */
    public final void addMessageToList(MessageContent content, boolean force) {
        if (force) {
            if (messageAdapter != null) {
                messageContents.add(content);
                messageAdapter.notifyItemRangeChanged(messageContents.size(), 1);
                scrollToBottom();
            }
        } else {
            if (!messageContents.contains(content)) {
                if (content.messageObjectId != null && content.messageObjectId.equals(targetId)) {
                    if (messageAdapter != null) {
                        markSendTime();
                        markReplyTime();
                        lastMessage = content;
                        messageContents.add(content);
                        messageAdapter.notifyItemRangeChanged(messageContents.size(), 1);
                        scrollToBottom();
                        LogUtils.writeLogLine("live ec , addReceivedMsg2UiList");
                    }
                }
            }
        }
    }

    public TextView chat_state_live_iv;
    public ImageView chat_state_iv;
    /**
     * The timers are created in init before any mode-specific code. waitTimer starts after order
     * creation. chatTimer runs from state 4 until handleChatEnded. orderTimer runs from onCreate,
     * in master mode with an order, until state 4. onDestroy cancels each one.
     */
    public WaitTimer waitTimer;
    public CallDuringTimer chatTimer;
    public IdleTimer orderTimer;


    /**
     * Order matters. presenter comes first because init and the mode branch hand it to requests.
     * Then init runs, then the shared helpers are created from the peer id and DTO that init set
     * and are registered as lifecycle observers. The master or user helpers follow, and the order
     * or idle path begins.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // A landscape start is switched to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StatusBarUtils.setTransparentStatusBar(getWindow());
        StatusBarUtils.setLightStatusBar(this, true);

        presenter = new ChatHistoryPresenter(this);
        init();
        inputHelper = new ChatInputHelper(this, rootView, peerUserId);
        receiveHelper = new ChatReceiveHelper(this, rootView, peerUserId);
        uiHelper = new ChatUiHelper(rootView, inviteDto, peerUserId);
        getLifecycle().addObserver(inputHelper);
        getLifecycle().addObserver(receiveHelper);
        getLifecycle().addObserver(uiHelper);
        uiHelper.updateTitle();

        waitBannerView.setPeerUserId(peerUserId);
        callHelper = new ConsultSession();
        if(SessionHelper.isMasterMode()){
            masterUiHelper = new ChatUiHelper_master(this, rootView, peerUserId);
            getLifecycle().addObserver(masterUiHelper);
            // Toolbar state 22 is used with an order and 20 without. With an order, orderTimer
            // also starts and the connecting tip shows.
            int toolBarState = 20;
            if(!TextUtils.isEmpty(orderNumber)){
                toolBarState = 22;
            }
            masterUiHelper.updateToolbarState(toolBarState);
            if(!TextUtils.isEmpty(orderNumber)){
                orderTimer.start();
                tipsTextView.setText(R.string.tips_connecting);
            }

            // The master id becomes text by concatenating it with an empty string, and the
            // served-info reply goes to ChatOrderCallback with the presenter.
            String currentId = "" + SessionHelper.getMasterId();
            HashMap params = new HashMap<>();
            params.put("master_id", currentId);
            params.put("server_user_id", peerUserId);
            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Usercenter/master_get_user_served_info", params),
                    new ChatOrderCallback(presenter));
        }else{
            userUiHelper = new ChatUiHelper_user(this, rootView, inviteDto);
            rechargeHelper = new ChatRecharge_user(this, rootView);
            getLifecycle().addObserver(uiHelper);
            getLifecycle().addObserver(rechargeHelper);
            callDialogHelper = new BirthChartController(this.getSupportFragmentManager(), this);
            // In user mode an order from the intent resumes through onOrderStart. Otherwise view
            // state 30 shows and master info is requested, which leads to showMasterInfo.
            if(!TextUtils.isEmpty(orderNumber)){
                userUiHelper.onOrderStart(inviteDto);
            }else{
                userUiHelper.updateViewState(30);
                showLoading();
                requestMasterCall();
            }
            // The animator is kept so that onDestroy can cancel it.
            blinkAnimator = ScalePulseAnimator.startPulse(3000, startOrderView);
        }
        // A weak reference keeps the holder from holding the activity alive, and onDestroy clears
        // it.
        AppContextHolder.instance.activityHolder.activityRef = new WeakReference<>(MessageActivity.this);
        LogUtils.writeLogLine("live chat, message activity on create ---");
    }

    @Override
    public final void onDestroy() {
        // Drops a pending message 20 so that no end screen opens after this activity is gone.
        handler.removeMessages(20);
        AudioPlayer.releasePlayer();
        if (SessionHelper.isMasterMode()) {
            BackgroundExecutor.getInstance().execute(new CleanupTask(0));
        }
        MainActivity.lastAction = "";
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        if (chatTimer != null) {
            chatTimer.cancel();
        }
        if (orderTimer != null) {
            orderTimer.cancel();
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        // The push runs only when a message was added this session. Its token is chosen by SessionHelper.isMasterMode()
        // and is empty without a DTO.
        if (lastMessage != null) {
            String token = inviteDto != null ? (SessionHelper.isMasterMode() ? inviteDto.userFToken : (masterInfo != null ? masterInfo.firebaseId : "")) : "";
            BackgroundExecutor.getInstance().execute(new PushTask(2, this, token));
        }
        // Drops this activity from ImLoginManager's callback and AppContextHolder's activity
        // reference before super runs.
        ImLoginManager.getInstance().callback = null;
        AppContextHolder.instance.activityHolder.activityRef = null;
        super.onDestroy();
    }

    public ChatHistoryPresenter presenter;

    /**
     * The invite record shared with the peer, updated and sent by sendSystemMessage and
     * showUnlockInfo. showOrderTimeLimit, onRechargeResult and request 1000 read it without a null
     * check.
     */
    public ChatInviteDto inviteDto;
    /**
     * Null until showMasterInfo runs. Several user-mode paths read it without a check.
     */
    public MasterProfile masterInfo;
    public double pricePerMinute;

    /**
     * Set by handleChatEnded, after which start_order requests master info again instead of
     * opening the dialog from the old data.
     */
    public boolean chatEnded = false;
    /**
     * A main-looper handler that handles only message 20. handleChatEnded posts it with an
     * OrderDetail.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    // 订单结束后打开结算页
                    if (msg.obj instanceof OrderDetail) {
                        OrderDetail order = (OrderDetail)msg.obj;
                        if (AppUtils.isActivityAlive(MessageActivity.this)) {
                            Intent intent;
                            // Short talk times below ChatConfig.retryLimit open the other end
                            // screen, but only when SessionHelper.isMasterMode() is false.
                            if (order.talkTime < ChatConfig.retryLimit && !SessionHelper.isMasterMode()) {
                                intent = new Intent(MessageActivity.this, OrderFinishUpThreeMinActivity.class);
                            } else {
                                intent = new Intent(MessageActivity.this, OrderFinishActivity.class);
                            }
                            if (SessionHelper.isMasterMode()) {
                                intent.putExtra("identity", "master");
                            } else {
                                intent.putExtra("identity", "user");
                            }
                            // The end screen reads orderConsumeAmount, which is set to the real
                            // consumed amount first.
                            order.orderConsumeAmount = order.orderRealConsumeAmount;
                            intent.putExtra("order_info", order);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Ends the chat locally. With order details, message 20 opens the end screen 1200 ms later. A
     * mode-specific end notice is added, chatTimer stops, orderNumber is cleared so back just
     * finishes, and input is reset. In user mode the view returns to state 30 and the DTO is reset
     * to state 1 with DeviceInfo.getFcmToken() and the current server time.
     */
    public final void handleChatEnded(OrderDetail order){
        if(order != null) {
            Message message = handler.obtainMessage(20);
            message.obj = order;
            handler.sendMessageDelayed(message, 1200);
        }
        int rid = R.string.chat_end_text_tips_user;
        if(SessionHelper.isMasterMode()){
            rid = R.string.chat_end_text_tips_master;
        }
        MessageContent endTipsMessage = new MessageContent();
        endTipsMessage.messageContentType = 4;
        endTipsMessage.messageContent = getString(rid);
        addMessageToList(endTipsMessage, true);

        if(chatTimer != null) {
            chatTimer.cancel();
        }

        chatEnded = true;
        orderNumber = "";
        resetKeyboard();
        if(SessionHelper.isMasterMode()){
            masterUiHelper.updateToolbarState(20);
        }else{
            userUiHelper.updateViewState(30);
            fromOrderFlag = true;
            unreadCount = 0;
            hasOrder = false;
            updateMasterStateView();
            if(inviteDto != null) {
                inviteDto.chatState = 1;
                inviteDto.userFToken = DeviceInfo.getFcmToken();
                inviteDto.timestamp = FeeUtils.currentServerTime();
            }
        }
    }

    /**
     * Closes the keyboard and hides the input pane, calling onVisibilityChange(GONE) only if the
     * pane was visible. It leaves changeCommonButton showing and changeKeyboardButton hidden, the
     * same pair change_jianpan sets.
     */
    public final void resetKeyboard(){
        LogUtils.writeLogLine("jianpan==resetKeyBoard==");
        smoothInputLayout.closeKeyboard(false);
        SmoothInputLayout inputLayout = smoothInputLayout;
        View pane = inputPane;
        if (pane != null && pane.getVisibility() == View.VISIBLE) {
            inputPane.setVisibility(View.GONE);
            SmoothInputLayout.OnVisibilityChangeListener visibilityListener = this;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(View.GONE);
            }
        }
        inputPane.setVisibility(View.GONE);
        changeKeyboardButton.setVisibility(View.GONE);
        changeCommonButton.setVisibility(View.VISIBLE);
    }

    /**
     * A single GifLoadingDialog is created on first use and reused after that. Nothing is shown
     * when the activity is not alive.
     */
    public final void showLoading() {
        if(AppUtils.isActivityAlive(this)){
            if (progressDialog == null) {
                progressDialog = new GifLoadingDialog(this);
            }

            progressDialog.show();
        }
    }

    /**
     * Sends through inputHelper.sendMessage2, logs the text as cut by
     * SessionHelper.trimForAnalytics under the event for the current mode, and clears the input
     * box.
     */
    public final void sendTextMessage(String sendMessage) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(sendMessage);
        inputHelper.sendMessage2(message);
        Bundle bundle = buildChatArgs();
        bundle.putString("content", SessionHelper.trimForAnalytics(sendMessage));
        String event = "chat_send_text_user";
        if (SessionHelper.isMasterMode()) {
            event = "chat_send_text_master";
        }
        Analytics.logEvent(bundle, event);
        messageEditText.setText("");
    }

    /**
     * The base analytics bundle. order_id may be null or empty once the chat has ended.
     */
    public final Bundle buildChatArgs(){
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderNumber);
        bundle.putString("me_id", SessionHelper.getUserId());
        bundle.putString("peer_id", peerUserId);
        return bundle;
    }

    /**
     * The transport depends on the DTO. When both version codes are 2155 or more, or clientOs is
     * 2, the state goes as an invite custom message with chatState set to event. Otherwise only
     * remark goes out as plain text; for example, user 2160, master 2150 and clientOs 1 take that
     * path. userFToken is blanked for the send and then restored, so it never travels this way
     * while the DTO keeps it.
     */
    public final void sendSystemMessage(int event, String remark) {
        if(inviteDto != null && ((inviteDto.userVerCode >= 2155 && inviteDto.masterVerCode >= 2155) || inviteDto.clientOs == 2)){
            inviteDto.chatState = event;
            String userToken = inviteDto.userFToken;
            inviteDto.userFToken = "";
            CustomMessageSender.sendInviteMessage(peerUserId , inviteDto);
            inviteDto.userFToken = userToken;
        }else{
            V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(remark);
            V2TIMManager.getMessageManager().sendMessage(message, peerUserId, null, 1, false, null, new EmptySendCallback());
        }
    }

    /** The quick-reply list's listener: a tap sends the chosen reply from this screen. */
    public static final class QuickReplyListener implements ReplyAdapter.ReplyListener {
        public final MessageActivity activity;

        public QuickReplyListener(MessageActivity activity) {
            this.activity = activity;
        }
    }
}

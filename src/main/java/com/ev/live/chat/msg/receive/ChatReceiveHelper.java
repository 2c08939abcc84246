/*
 * Filters incoming V2TIM messages down to those from the chat peer and turns them into list
 * entries, analytics events and order-state changes on the hosting MessageActivity. Plain text
 * becomes a chat bubble. Text carrying the system marker instead triggers an order lookup on
 * finish, flags added time, or starts the order with a parsed per-minute price. Images add a
 * bubble with URL and size, sounds are downloaded to a local path, and custom elements carry
 * online and typing signals. Messages only reach onMessage after onCreate adds this helper to the
 * MessageSender singleton. onCreate also attaches forever-observers to the shared view model, and
 * onDestroy removes them after clearing both values.
 */
package com.ev.live.chat.msg.receive;

import app.util.MapUtil;

import app.model.MessageContent;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.ev.live.chat.ui.ChatUiHelper;
import com.ev.live.rtm.MessageActivity;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;

import app.apksig.ApkSignatureUtils;

import com.bumptech.glide.manager.SessionHelper;

import appcontext.AppContextHolder;
import app.chat2.MessageSender;

import live.chat.ChatMessageHelper;

import app.live.chat.ChatHistoryPresenter;
import app.live.chat.OrderLookupCallback;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import app.observer.ObserverDispatcher;
import app.observer.ObserverDispatch;

import app.message.FileDownloadViewModel;

import app.util2.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatReceiveHelper implements DefaultLifecycleObserver, MessageSender.MessageListener {
    public MessageActivity activity;
    public FileDownloadViewModel chatViewModel;
    /**
     * Messages whose sender differs from this id, or have no sender, are dropped before any
     * element is read.
     */
    public String targetUserId;
    public View view;
    /**
     * Both observers are attached with observeForever in onCreate, so they stay registered until
     * onDestroy removes them explicitly.
     */
    private ObserverDispatcher progressObserver;
    private ObserverDispatch resultObserver;

    public ChatReceiveHelper(MessageActivity activity, RelativeLayout rootView, String str) {
        this.activity = activity;
        this.view = rootView;
        this.targetUserId = str;
        // The view model comes from the app-wide owner in AppContextHolder, not from the activity,
        // so every helper gets the same instance and it outlives this screen.
        this.chatViewModel = new ViewModelProvider(AppContextHolder.viewModelOwner).get(FileDownloadViewModel.class);
    }

    @Override
    public final void onMessage(V2TIMMessage v2TIMMessage) {
        // Every branch below reads or changes activity state, so nothing runs once the activity is
        // no longer alive.
        if (v2TIMMessage != null && AppUtils.isActivityAlive(this.activity)) {
            String fromId = v2TIMMessage.getSender();
            if (fromId == null || !fromId.equals(this.targetUserId)) {
                return;
            }
            // Element type codes handled here are 1 text, 3 image, 4 sound and 2 custom; any other
            // type is ignored.
            int type = v2TIMMessage.getElemType();
            if (type == 1) {
                String chatText = v2TIMMessage.getTextElem().getText();
                if (chatText != null) {
                    if (!chatText.contains("##system##")) {
                        String customData = v2TIMMessage.getCloudCustomData();
                        // The cloud custom data value "e_commerce" selects content kind 5 for the
                        // bubble; any other value, including null, selects 0.
                        int cid = "e_commerce".equals(customData) ? 5 : 0;
                        MessageContent chatContent = ChatMessageHelper.buildFlaggedCustomMessage(cid, v2TIMMessage.getMsgID(), fromId);
                        chatContent.messageType = 0;
                        chatContent.messageContent = chatText;
                        this.activity.addMessageToList(chatContent, false);
                        Bundle params = this.activity.buildChatArgs();
                        // The event name depends on whether this side runs in master mode.
                        params.putString("content", SessionHelper.trimForAnalytics(chatText));
                        Analytics.logEvent(params, (SessionHelper.isMasterMode()) ? "chat_text_receive_master" : "chat_text_receive_user");
                    } else {
                        // system messages drive the order state: finish, added time or order start
                        this.activity.getClass();
                        if (chatText.contains("##system##")) {
                            // On finish, the user side logs a hang-up. Then, if a presenter
                            // exists, the full order info for orderNumber is fetched, with the raw
                            // text handed to OrderLookupCallback.
                            if (chatText.contains("##system##order_finish")) {
                                if (!SessionHelper.isMasterMode()) {
                                    Analytics.logFlaggedEvent(null, "chat_user_recvice_hangup", true);
                                }
                                if (this.activity.presenter != null) {
                                    String url = "/Callorder/get_order_allinfo";
                                    ChatHistoryPresenter p = this.activity.presenter;
                                    ApiClient.request(MapUtil.buildParams("ev_call_order_id", this.activity.orderNumber, url), new OrderLookupCallback(p, chatText));
                                }
                            } else if (chatText.contains("##system##add_time")) {
                                this.activity.addTimeUsed = true;
                            } else {
                                // Any other system text is taken as order start, and the rest
                                // after the marker is the price. For example, "##system##12.5"
                                // gives "12.5", and "##system##join_activity3" gives "3" once
                                // join_activity is stripped.
                                Bundle orderArgs = new Bundle();
                                orderArgs.putString("ev_call_order_id", this.activity.orderNumber);
                                Analytics.logEvent(orderArgs, "chat_master_order_start");
                                String price = chatText.replace("##system##", "");
                                if (chatText.contains("join_activity"))
                                    price = price.replace("join_activity", "");
                                this.activity.pricePerMinute = ApkSignatureUtils.parseDoubleOrZero(price);

                                // The pending order timer is cancelled before the chat timer
                                // starts below.
                                if (this.activity.orderTimer != null) {
                                    this.activity.orderTimer.cancel();
                                }
                                if (SessionHelper.isMasterMode()) {
                                    Analytics.logEvent(null, "queue_chat_master_duration_success");
                                }
                                // A type 1 entry marks the order start in the list; the adapter is
                                // told of the insert and the list scrolls down.
                                MessageContent chatContent = new MessageContent();
                                chatContent.type = 1;
                                this.activity.messages.add(chatContent);
                                MessageActivity act = this.activity;
                                RecyclerView.Adapter adapter = act.messageAdapter;
                                ArrayList lst = act.messages;
                                adapter.getClass();
                                adapter.notifyItemInserted(lst.size());
                                this.activity.scrollToBottom();

                                MessageActivity current = this.activity;
                                current.chatTimer.start();
                                // The toolbar state is 21 when activeOfferNumber is positive and
                                // 22 otherwise.
                                int msgType = 22;
                                if (current.activeOfferNumber > 0) msgType = 21;
                                current.masterUiHelper.updateToolbarState(msgType);

                                current.markSendTime();
                                current.markReplyTime();
                            }
                        }
                    }
                }
            } else if (type == 3) {
                // Only the first image in the element's list is used, for both its URL and its
                // width and height.
                V2TIMImageElem.V2TIMImage v2TIMImage = (V2TIMImageElem.V2TIMImage) v2TIMMessage.getImageElem().getImageList().get(0);
                int type6 = 1;
                MessageContent chatContent = ChatMessageHelper.buildFlaggedCustomMessage(type6, v2TIMMessage.getMsgID(), fromId);
                chatContent.messageType = 0;
                chatContent.messageContent = v2TIMImage.getUrl();
                chatContent.imgWidth = v2TIMImage.getWidth();
                chatContent.imgHeight = v2TIMImage.getHeight();
                this.activity.addMessageToList(chatContent, false);
            } else if (type == 4) {
                V2TIMSoundElem v2TIMSoundElem = v2TIMMessage.getSoundElem();
                // The sound is saved under a path derived from its UUID. The download callback is
                // an inner instance bound to the shared view model and gets both the message and
                // that path.
                String pathAudioMsg = LogUtils.getAudioPath(v2TIMSoundElem.getUUID());
                FileDownloadViewModel viewModel = this.chatViewModel;
                FileDownloadViewModel.DownloadCallback dhc = viewModel.new DownloadCallback(v2TIMMessage, pathAudioMsg);
                v2TIMSoundElem.downloadSound(pathAudioMsg, dhc);
                Analytics.logEventName(SessionHelper.isMasterMode() ? "chat_audio_receive_master" : "chat_audio_receive");
            } else if (type == 2) {
                this.activity.getClass();
                try {
                    V2TIMCustomElem v2TIMCustomElem = v2TIMMessage.getCustomElem();
                    // The payload bytes are decoded with the platform default charset. Any JSON or
                    // other failure falls into the catch, and the message is dropped.
                    String customData = new String(v2TIMCustomElem.getData());
                    JSONObject jSONObject = new JSONObject(customData);
                    // optString returns an empty string for a missing title. Only a title
                    // containing user_online sets acceptSource to 1; everything else is treated as
                    // a typing signal.
                    if (jSONObject.optString("title") != null && jSONObject.optString("title").contains("user_online")) {
                        this.activity.acceptSource = 1;
                    } else {
                        // typing indicator: show "Typing" while the peer is typing, restore the title otherwise
                        if (jSONObject.optBoolean("input")) {
                            ChatUiHelper uiHelper = this.activity.uiHelper;
                            // The UI helper may not exist yet, so the title is only touched when
                            // it does.
                            if (uiHelper != null) {
                                uiHelper.titleView.setText("Typing");
                            }
                        } else {
                            ChatUiHelper uiHelper = this.activity.uiHelper;
                            if (uiHelper != null) {
                                uiHelper.updateTitle();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // Both observers are built around this helper and then attached for its whole lifetime.
        this.progressObserver = new ObserverDispatcher(this, 0);
        this.resultObserver = new ObserverDispatch(this, 0);
        this.chatViewModel.progress.observeForever(this.progressObserver);
        this.chatViewModel.result.observeForever(this.resultObserver);
        // addIfAbsent keeps a repeated onCreate from registering this helper twice.
        MessageSender.getInstance().listeners.addIfAbsent(this);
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
        // Unregistering first stops new messages from arriving while the view model is being torn
        // down.
        MessageSender.getInstance().listeners.remove(this);
        // Observers are still attached here, so they receive the null values before they are
        // removed.
        this.chatViewModel.progress.setValue(null);
        this.chatViewModel.result.setValue(null);
        // The null checks cover an onDestroy that runs without an earlier onCreate.
        if (this.progressObserver != null) {
            this.chatViewModel.progress.removeObserver(this.progressObserver);
        }
        if (this.resultObserver != null) {
            this.chatViewModel.result.removeObserver(this.resultObserver);
        }
    }


}

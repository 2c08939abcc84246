/*
 * Routes each observed value change to one of many handlers, chosen by the integer type fixed at
 * construction and applied to the target object given alongside it. Each case casts both the
 * target and the emitted value to the classes it expects, so a type paired with the wrong kind of
 * target fails with a ClassCastException on the first change. Cases 0 to 17 handle chat send
 * results, post uploads, call start replies, live room counters, home, order, coupon and search
 * pages, the message dot and the triage chat. Every other type applies the app configuration
 * through handleInitData. Handlers mostly write straight into the target's public fields and
 * views, so the target must already have its views and helpers set up.
 */
package app.dispatch;

import analytics.Analytics;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import api.model.ActivityInfo;
import api.model.AppConfig;
import api.model.BaseDto;
import api.model.ChatListResult;
import api.model.ItemList;
import api.model.MasterProfile;

import app.adapter2.MixedListAdapter;
import app.chat.ImMessageWrapper;
import live.chat.ChatMessageHelper;
import app.consult.model.ConsultOrder;
import app.consult2.ConsultDetail;
import app.consult2.ConsultDetailPage;
import app.consult2.QuestionGroup;
import app.coupon.CouponTabAdapter;
import app.coupon2.CouponTabFragment;
import app.home.live2.LiveListAdapter;
import app.live.consume.LiveConsumeRank;
import app.live.observer.ImLoginManager;
import app.live.rtm.RtmCallManager;
import app.live.util.LogUtils;
import app.live.zebra.ZebraManager;
import app.liveorder.OrderTabFragment;
import app.message.center.MessageCenterFragment;
import app.model.MessageContent;
import app.model3.LiveRoom;
import app.model3.GiftOrderPage;
import app.model3.JaltaVikInfo;
import app.order.list.LiveOrderAdapter;
import app.sensitive.SensitiveWordCallback;
import app.sensitive.SensitiveWordConfig;
import app.ui.ImmersiveHelper;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;
import app.util3.AppHelpers;
import app.viewmodel2.LiveViewModel;
import app.jaltavik.JaltaVikCall;

import appcontext.AppContextHolder;
import app.message.SendViewModel;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.chat.msg.input.ChatInputHelper;
import com.ev.live.master.guidance.MasterTrendActivity;
import com.ev.live.master.home.helper.MasterAwsUploadHelper;
import com.ev.live.master.wait.widget.FloatUserWaitView;
import com.ev.live.real.call.user.rtm.LiveCallRtmHelper;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;
import com.ev.live.real.community.leaderboard.widget.LiveConsumeTopView;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import com.ev.live.real.master.MasterRealLiveView;
import com.ev.live.real.rtm.view.RtmViewHelper;
import com.ev.live.template.fragment.TemplateTabFragment;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.coupon.CouponActivity;
import com.ev.live.ui.detail.helper.MasterAudioHelper;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.search.SearchActivity;
import com.ev.live.ui.triage.TriageActivity;
import com.ev.live.utils.InitialManager;
import com.ev.live.widget.refreshlayout.PullRefreshLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;

import app.dto.AmountDto;

import cymetec.ActivityHolder;
import cymetec.ConsultHomeData;
import cymetec.ConsultantInfo;

import haptic.HapticUtil;

import app.history.HomeFragment;

import java.util.ArrayList;


import live.dto.LiveDto;

import livetab.LiveTabFragment;

import text.StringUtils;

import app.util5.ApiClient;
import app.util5.LogoutHelper;

import push.SubscribeListener;

import rewards.Coupon;

import cd.TaggedListener;

import strings.StringUtil;

import app.apksig.ApkSignatureUtils;

/**
 * One class serves many observers, with a separate instance for each registration; the pair of
 * type and target is the only state and is final.
 */
public final class Dispatcher implements Observer {
    /**
     * Values 0 to 17 select a case in onChanged. Any other value, negative ones included, runs
     * handleInitData, whose target must be an InitialManager.
     */
    public final int type;

    /**
     * The runtime class must match the cast of the chosen case. For example, type 4 needs a
     * LiveCallUserActivity and type 10 a HomeFragment.
     */
    public final Object target;

    /**
     * The target comes first and the type second, which is the reverse of the field order.
     */
    public Dispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    // The type selects which observer behaviour runs for the target.
    @Override
    public final void onChanged(Object obj) {
        // Every case ends in its own return, so no case falls through into the next. The default
        // arm handles every type that is not listed.
        switch (this.type) {
            // Handles chat send results. Nothing happens for a null wrapper or when the chat
            // activity is no longer alive, so late results after the screen closes are dropped.
            case 0: {
                ChatInputHelper chatInputHelper = (ChatInputHelper) this.target;
                ImMessageWrapper imMessageWrapper = (ImMessageWrapper) obj;
                if (imMessageWrapper != null) {
                    if (AppUtils.isActivityAlive(chatInputHelper.messageActivity)) {
                        V2TIMMessage v2TIMMessage = imMessageWrapper.message;
                        // Only kind 1, which takes the send-success path, and kind 3, which takes
                        // the send-failure path, do anything. Other kinds are ignored.
                        int state = imMessageWrapper.kind;
                        if (state == 1) {
                            if (v2TIMMessage != null) {
                                // Element types 4, 3 and 1 are read as sound, image and text
                                // elements respectively. Success messages of any other element
                                // type are neither saved nor logged.
                                int elemType = v2TIMMessage.getElemType();
                                if (elemType == 4) {
                                    V2TIMSoundElem soundElem = v2TIMMessage.getSoundElem();
                                    LogUtils.log(new StringBuilder("live audio, sound size = ").append(soundElem.getDataSize()).append(" duration = ").append(soundElem.getDuration()).append(" msg id = ").append(v2TIMMessage.getMsgID()).toString());
                                    SendViewModel sendViewModel = chatInputHelper.chatViewModel;
                                    String msgID = v2TIMMessage.getMsgID();
                                    String path = soundElem.getPath();
                                    int duration = soundElem.getDuration();
                                    // The sound URL is fetched asynchronously. The callback is an
                                    // inner-class instance bound to this SendViewModel, and it
                                    // carries the message id, local path and duration captured
                                    // here.
                                    soundElem.getUrl(sendViewModel.new SendResultCallback(msgID, path, duration));
                                } else if (elemType == 3) {
                                    // Images are saved as custom messages with flag 1, keyed by
                                    // the IM message id and the current conversation.
                                    MessageContent imageMessage = ChatMessageHelper.buildFlaggedCustomMessage(1, v2TIMMessage.getMsgID(), chatInputHelper.conversationId);
                                    V2TIMImageElem imageElem = v2TIMMessage.getImageElem();
                                    imageMessage.imgLocalPath = imageElem.getPath();
                                    // Width, height and remote URL come only from the first entry
                                    // of the image list, so the list must hold at least one image.
                                    V2TIMImageElem.V2TIMImage v2TIMImage = imageElem.getImageList().get(0);
                                    imageMessage.imgWidth = v2TIMImage.getWidth();
                                    imageMessage.imgHeight = v2TIMImage.getHeight();
                                    imageMessage.messageContent = v2TIMImage.getUrl();
                                    ChatMessageHelper.saveCustomMessage(imageMessage);
                                    Analytics.logEvent("chat_send_image_success");
                                    LogUtils.log("live img, send success " + imageMessage);
                                } else if (elemType == 1) {
                                    // The flag depends on the cloud custom data. A message whose
                                    // data equals "e_commerce" is saved with flag 5, and any other
                                    // value, null included, gives flag 0.
                                    MessageContent c2 = ChatMessageHelper.buildFlaggedCustomMessage(!"e_commerce".equals(v2TIMMessage.getCloudCustomData()) ? 0 : 5, v2TIMMessage.getMsgID(), chatInputHelper.conversationId);
                                    c2.messageContent = v2TIMMessage.getTextElem().getText();
                                    ChatMessageHelper.saveCustomMessage(c2);
                                    // The analytics bundle starts from the activity's chat
                                    // arguments and adds the trimmed text. The event name switches
                                    // between the master and user variants according to the
                                    // session mode.
                                    Bundle bundle = chatInputHelper.messageActivity.buildChatArgs();
                                    bundle.putString("content", SessionHelper.trimForAnalytics(c2.messageContent));
                                    Analytics.logWithBundle(bundle, SessionHelper.isMasterMode() ? "chat_send_text_success_master" : "chat_send_text_success_user");
                                }
                            }
                        } else if (state == 3) {
                            // On failure, index holds the element type of the failed message,
                            // using the same 4, 3 and 1 values as the success path.
                            int failedType = imMessageWrapper.index;
                            if (failedType == 4) {
                                // The audio failure event records "1" for master mode and "2" for
                                // user mode, then the user id, the numeric error code turned into
                                // a string, and the error text.
                                Analytics.logEvent("chat_audio_send_error", SessionHelper.isMasterMode() ? "1" : "2", SessionHelper.getUserId(), StringUtils.appendToString(new StringBuilder(), imMessageWrapper.code, ""), imMessageWrapper.text);
                                ToastUtil.show(R.string.tips_send_voice_fail);
                            } else if (failedType == 3) {
                                Analytics.logEvent("chat_send_image_fail", StringUtils.appendToString(new StringBuilder(), imMessageWrapper.code, ""), imMessageWrapper.text);
                                ToastUtil.show(R.string.tips_send_image_fail);
                                LogUtils.log("live img, send fail");
                            } else if (failedType == 1) {
                                LogUtils.log("live text, send fail");
                                ToastUtil.show(R.string.tips_send_text_fail);
                                Analytics.logEvent("chat_send_text_fail", StringUtils.appendToString(new StringBuilder(), imMessageWrapper.code, ""), imMessageWrapper.text);
                            }
                            // Error code 6013 is logged on top of the per-type handling, for any
                            // element type. The log records the current IM login state and
                            // location 2.
                            if (imMessageWrapper.code == 6013) {
                                ImLoginManager.isLoggedIn();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isLogined", ImLoginManager.isLoggedIn());
                                bundle.putInt("location", 2);
                                Analytics.logWithBundle(bundle, "chat_tim_error_6013");
                            }
                        }
                    }
                }
                return;
            }
            // Handles the result of a post upload. A reply counts as failed when its flag is set
            // or its code is nonzero.
            case 1: {
                MasterAwsUploadHelper masterAwsUploadHelper = (MasterAwsUploadHelper) this.target;
                BaseDto baseDto = (BaseDto) obj;
                if (baseDto != null) {
                    if (baseDto.flag || baseDto.code != 0) {
                        int errorCode = baseDto.code;
                        // Clearing submitting and resetting the progress bar lets the user submit
                        // again after a failed post.
                        masterAwsUploadHelper.activity.submitting = false;
                        masterAwsUploadHelper.progressBar.setProgress(0);
                        masterAwsUploadHelper.progressBar.setVisibility(View.GONE);
                        ToastUtil.showWithCode(R.string.tips_post_fail, errorCode);
                    } else {
                        ToastUtil.show(R.string.tips_post_suc);
                        // On success the trend screen opens with a null second argument, and the
                        // posting activity finishes so the user cannot post twice.
                        MasterTrendActivity.launch(masterAwsUploadHelper.activity, null);
                        masterAwsUploadHelper.activity.finish();
                    }
                }
                return;
            }
            // Handles an avatar string. The empty string and "-400" leave the view unchanged. Any
            // other value is turned into an image URL and shown in place of the queue icon.
            case 2: {
                FloatUserWaitView floatUserWaitView = (FloatUserWaitView) this.target;
                String avatar = (String) obj;
                if ("".equals(avatar)) {
                } else {
                    if (!"-400".equals(avatar)) {
                        ImageLoader.load(floatUserWaitView.context, LogUtils.toImageUrl(avatar), floatUserWaitView.masterHeadIv);
                        floatUserWaitView.queueIv.setVisibility(View.GONE);
                        floatUserWaitView.masterHeadIv.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            // Logs the reported login result. A null value does nothing.
            case 3: {
                RtmCallManager rtmCallManager = (RtmCallManager) this.target;
                Boolean loginSucceeded = (Boolean) obj;
                if (loginSucceeded != null) {
                    LogUtils.log("live call push master, is login succ = " + loginSucceeded);
                    rtmCallManager.loggedIn = false;
                }
                return;
            }
            // Handles the reply to a call start request. The tip dialog is dismissed before the
            // outcome is checked, so it closes on every non-null reply.
            case 4: {
                LiveCallUserActivity liveCallUserActivity = (LiveCallUserActivity) this.target;
                JaltaVikInfo jaltaVikInfo = (JaltaVikInfo) obj;
                if (jaltaVikInfo != null) {
                    liveCallUserActivity.dismissTipDialog();
                    // When the flag is set, only a network error toast is shown and the reply code
                    // is not examined.
                    if (jaltaVikInfo.flag) {
                        ToastUtil.show(R.string.network_error);
                    } else {
                        int resultCode = jaltaVikInfo.code;
                        // Code 0 means the call started. The user view switches to waiting, and
                        // the RTM and RTC sessions are set up from the reply.
                        if (resultCode == 0) {
                            liveCallUserActivity.userView.showWaiting(true);
                            // The order id and test-group flag are copied into the activity's order
                            // before the RTM helper takes a reference to that same order object.
                            liveCallUserActivity.callMode = 2;
                            ConsultOrder consultOrder = liveCallUserActivity.orderInfoDraft;
                            consultOrder.orderId = jaltaVikInfo.callOrderId;
                            consultOrder.isTestGroup = jaltaVikInfo.isTestGroup;
                            // RTM login is attempted only when the helper already has a client.
                            // The channel, user info and order are stored on the helper before
                            // login is called.
                            LiveCallRtmHelper liveCallRtmHelper = liveCallUserActivity.rtmHelper;
                            if (liveCallRtmHelper.rtmClient != null) {
                                liveCallRtmHelper.channelId = jaltaVikInfo.rtmChat;
                                liveCallRtmHelper.userInfo = jaltaVikInfo;
                                liveCallRtmHelper.orderInfo = consultOrder;
                                StringUtils.appendAndLog(new StringBuilder("live call, login, uid = ").append(jaltaVikInfo.rtmUid).append(" token = "), jaltaVikInfo.rtmToken);
                                // The login uses the token and uid from the reply, and the login
                                // callback comes from the helper's view model.
                                liveCallRtmHelper.rtmClient.login(jaltaVikInfo.rtmToken, jaltaVikInfo.rtmUid, liveCallRtmHelper.viewModel.loginCallback);
                            }
                            // The uid is parsed from SessionHelper.getUserId(), so a non-numeric value throws
                            // NumberFormatException at this point.
                            liveCallUserActivity.rtcEngine.joinChannel(jaltaVikInfo.rtcToken, jaltaVikInfo.rtcLiveName, "", Integer.parseInt(SessionHelper.getUserId()));
                            // The start event records the new order id and the price held in the
                            // draft order.
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("order_id", jaltaVikInfo.callOrderId);
                            bundle2.putString("master_price", liveCallUserActivity.orderInfoDraft.charge);
                            Analytics.logWithBundleFlag(bundle2, "live_call_start_user", true);
                        } else if (resultCode == 5) {
                            ToastUtil.show(R.string.tips_ensure_balance);
                        } else if (resultCode == 6 || resultCode == 9) {
                            ToastUtil.show(R.string.live_tel_busy_tips);
                        } else if (resultCode == 7) {
                            ToastUtil.show(R.string.live_mic_master_offline_tips);
                        } else if (resultCode == 12) {
                            ToastUtil.show(R.string.live_call_user_blocked_user);
                        } else if (resultCode == 16) {
                            ToastUtil.show(R.string.join_queue_fail_code11);
                        } else if (resultCode == 17) {
                            // Code 17 means the price changed. After the toast, the initiation
                            // details are fetched again so the screen shows the current price.
                            ToastUtil.show(R.string.order_error_price_change);
                            liveCallUserActivity.fetchInitiateDetails();
                        } else {
                            // Unknown codes show a raw text toast with the code appended directly.
                            // For example, code 3 shows "live call start failure3".
                            ToastUtil.showText(new StringBuilder("live call start failure").append(jaltaVikInfo.code).toString());
                        }
                    }
                }
                return;
            }
            // When visitor call info is present, a channel named by rtmChatName is created with
            // the view model's listener and joined at once. A repeated change replaces the stored
            // channel reference with a new one.
            case 5: {
                com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper liveCallRtmHelper2 = (com.ev.live.real.call.visitor.rtm.LiveCallRtmHelper) this.target;
                Boolean bool2 = (Boolean) obj;
                JaltaVikCall visitorCallInfo = liveCallRtmHelper2.visitorInfo;
                if (visitorCallInfo != null) {
                    liveCallRtmHelper2.channel = liveCallRtmHelper2.client.createChannel(visitorCallInfo.rtmChatName, liveCallRtmHelper2.viewModel.channelListener);
                    liveCallRtmHelper2.channel.join(liveCallRtmHelper2.viewModel.joinCallback);
                }
                return;
            }
            case 6:
                // Applies the consumption rank through a static helper on the view, passing the
                // view and the rank.
                LiveConsumeTopView.applyRankData((LiveConsumeTopView) this.target, (LiveConsumeRank) obj);
                return;
            // A true value sends message type 12 with the localized text and the shared timer's
            // callAvailable value. The Boolean is unboxed directly, so a null value throws, and
            // the host fragment must be attached for getActivity to return an activity.
            case 7: {
                RtmViewHelper_feed rtmViewHelper_feed = (RtmViewHelper_feed) this.target;
                Boolean inviteShown = (Boolean) obj;
                if (inviteShown) {
                    rtmViewHelper_feed.sendMsg(12, rtmViewHelper_feed.hostFragment.getActivity().getString(R.string.live_user_plus), LiveViewModel.sharedTimer.callAvailable);
                }
                return;
            }
            // Keeps maxOnlineCount as a running maximum, with a null current value counting as 0.
            // For example, with a current value of 40, a room with 55 viewers raises it to 55, and
            // one with 30 leaves it at 40.
            case 8: {
                MasterRealLiveView masterRealLiveView = (MasterRealLiveView) this.target;
                LiveRoom liveRoom = (LiveRoom) obj;
                if (liveRoom != null) {
                    int current = 0;
                    if (masterRealLiveView.liveViewModel.maxOnlineCount.getValue() != null) {
                        current = masterRealLiveView.liveViewModel.maxOnlineCount.getValue().intValue();
                    }
                    if (liveRoom.viewers > current) {
                        masterRealLiveView.liveViewModel.maxOnlineCount.setValue(Integer.valueOf(liveRoom.viewers));
                    }
                }
                return;
            }
            // Mirrors the master's mute state into the RTM channel attribute
            // "live_master_sound_mute" as the text "true" or "false". The Boolean is unboxed, so
            // the value must be non-null.
            case 9: {
                RtmViewHelper rtmViewHelper = (RtmViewHelper) this.target;
                Boolean muted = (Boolean) obj;
                String mutedText = muted ? "true" : "false";
                AppHelpers.setRtmChannelAttribute(rtmViewHelper.client, rtmViewHelper.rtmChannelName, "live_master_sound_mute", mutedText, rtmViewHelper.liveViewModel.setAttrCallback);
                return;
            }
            // Handles home page data. Nothing happens once the fragment's activity is no longer
            // alive.
            case 10: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                ConsultHomeData homeData = (ConsultHomeData) obj;
                if (AppUtils.isActivityAlive(homeFragment.getActivity())) {
                    // The refresh spinner is stopped and loading is cleared before the data is
                    // checked. This way the page stops loading even when the empty view ends up
                    // shown.
                    PullRefreshLayout pullRefreshLayout = homeFragment.refreshLayout;
                    if (pullRefreshLayout != null) {
                        pullRefreshLayout.finishRefresh();
                    }
                    homeFragment.loading = false;
                    // The empty view appears for null data, or for a loaded reply with no
                    // banners. Data not yet loaded (the cache seed) still fills the page.
                    if (homeData == null || ((homeData.banners == null || homeData.banners.banners.isEmpty()) && homeData.loaded)) {
                        // The failure exposure event is logged each time the empty view is shown.
                        homeFragment.emptyView.setVisibility(View.VISIBLE);
                        Analytics.logBundle(new Bundle(), "event_template_exposure_fail");
                    } else {
                        homeFragment.emptyView.setVisibility(View.GONE);
                        // Banners feed the pager and the whole reply feeds the live layout. The
                        // same reply is also handed to the template fragment through its
                        // masterAdapter field.
                        homeFragment.pagerView.setDataList(homeData.banners.banners);
                        homeFragment.liveLayout.setHomeLiveDto(homeData);
                        TemplateTabFragment templateTabFragment = homeFragment.masterListFragment;
                        templateTabFragment.masterAdapter = homeData;
                        // The parent's refreshing flag is cleared only when the template fragment
                        // is actually hosted by a HomeFragment.
                        if (templateTabFragment.getParentFragment() instanceof HomeFragment) {
                            ((HomeFragment) templateTabFragment.getParentFragment()).refreshing = false;
                        }
                        // The list scrolls back to the top before it is rebuilt, so new data
                        // starts at the first row.
                        templateTabFragment.recyclerView.scrollToPosition(0);
                        ConsultHomeData consultHomeData = templateTabFragment.masterAdapter;
                        if (consultHomeData != null) {
                            // listType is used as the page number. Page 1 is built from
                            // masterList, and any other page appends the consultants list.
                            templateTabFragment.pageNumber = consultHomeData.listType;
                            templateTabFragment.recyclerView.setNoMore(!consultHomeData.hasMore);
                            ArrayList arrayList = new ArrayList();
                            if (templateTabFragment.pageNumber == 1) {
                                ActivityInfo activityInfo = templateTabFragment.masterAdapter.activity;
                                // An activity header goes to index 0 only when activity info
                                // exists and its serviceTimes is above 0.
                                if (activityInfo != null && activityInfo.serviceTimes > 0) {
                                    ActivityHolder activityHolder = new ActivityHolder();
                                    activityHolder.activity = templateTabFragment.masterAdapter.activity;
                                    arrayList.add(0, activityHolder);
                                }
                                arrayList.addAll(templateTabFragment.masterAdapter.masterList);
                            } else {
                                arrayList.addAll(templateTabFragment.masterAdapter.consultants);
                            }
                            // An empty built list leaves the adapter and its current rows
                            // unchanged, and no refresh message is sent.
                            if (arrayList.size() > 0) {
                                MixedListAdapter adapter = templateTabFragment.adapter;
                                int pageType = templateTabFragment.pageNumber;
                                LogUtils.log("========setDataList=befor" + arrayList.hashCode() + "=====" + arrayList.hashCode());
                                int size = arrayList.size();
                                for (int i8 = 0; i8 < size; i8++) {
                                    if (arrayList.get(i8) instanceof ConsultantInfo) {
                                        ((ConsultantInfo) arrayList.get(i8)).getClass();
                                    }
                                }
                                // Page 1 replaces all rows and redraws the whole list. Other pages
                                // append to the existing rows and notify a ranged insert.
                                if (pageType == 1) {
                                    if (adapter.items == null) {
                                        adapter.items = new ArrayList();
                                    } else {
                                        adapter.items.clear();
                                    }
                                    adapter.items.addAll(arrayList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    int oldSize = adapter.items.size();
                                    adapter.items.addAll(arrayList);
                                    adapter.notifyItemRangeInserted(oldSize + 1, adapter.items.size() - oldSize);
                                }
                                // Marks a refresh as pending and posts message 1000 to the
                                // fragment's handler after 300 ms.
                                templateTabFragment.refreshPending = true;
                                templateTabFragment.refreshHandler.sendEmptyMessageDelayed(1000, 300L);
                            }
                        }
                        if (homeData.loaded) {
                            String balance = homeData.balance;
                            // The balance text is masked as "***" unless SessionHelper.isLoggedIn() is true. It is
                            // only set from a loaded reply.
                            if (SessionHelper.isLoggedIn()) {
                                // A logged-in session shows the loaded balance formatted as a
                                // price.
                                homeFragment.walletBalanceText.setText(ApkSignatureUtils.formatPriceString(balance));
                            } else {
                                homeFragment.walletBalanceText.setText("***");
                            }
                        }
                        // The shared balance is stored even for data not yet loaded.
                        AppContextHolder.setBalance(homeData.balance);
                        // Categories are always handed to the label view in this branch, whether
                        // or not the reply is loaded.
                        homeFragment.labelView.setDataList(homeData.categories);
                        // The guide is offered once the data is loaded; showGuideIfNeeded makes its
                        // own checks.
                        if (homeData.loaded) {
                            homeFragment.showGuideIfNeeded();
                        }
                        // Notifies the immersive helper with event 200, then logs the link
                        // exposure event with the value "1".
                        ImmersiveHelper.getInstance().notifyEvent(200);
                        Analytics.logEvent("live_share_link_exp", "1");
                    }
                }
                return;
            }
            // Handles the unread flag for the message dot. True shows the dot unless the message
            // tab is current, and false hides it with INVISIBLE, which keeps its layout space.
            case 11: {
                MessageCenterFragment messageCenterFragment = (MessageCenterFragment) this.target;
                Boolean bool5 = (Boolean) obj;
                if (bool5 != null) {
                    MainActivity mainActivity = messageCenterFragment.activity;
                    boolean booleanValue = bool5.booleanValue();
                    // True while the message tab is current changes nothing, so a dot that is
                    // already visible stays visible.
                    if (MainActivity.currentTab != MainActivity.TAB_MSG && booleanValue) {
                        mainActivity.messageDot.setVisibility(View.VISIBLE);
                    } else if (!booleanValue) {
                        mainActivity.messageDot.setVisibility(View.INVISIBLE);
                    }
                }
                return;
            }
            case 12: {
                CouponTabFragment couponTabFragment = (CouponTabFragment) this.target;
                Coupon coupon = (Coupon) obj;
                LogUtils.log("live card, 000");
                // A null coupon is treated as a network failure. A non-null coupon that has
                // flag set (network failure) changes nothing beyond the log lines.
                if (coupon != null) {
                    // The coupon reply is logged in three stages, marked 000, 111 and 222, to
                    // trace how far handling got.
                    LogUtils.writeLogLine(new StringBuilder("live card, 111, ").append(coupon.flag).toString());
                    if (!coupon.flag) {
                        LogUtils.log(new StringBuilder("live card, 222, ").append(coupon.code).toString());
                        ((CouponActivity) couponTabFragment.getActivity()).dismissTipDialog();
                        // The code input is cleared for every reply that is not a network failure,
                        // whether it succeeded or not.
                        couponTabFragment.couponCodeEdit.setText("");
                        int replyCode = coupon.code;
                        if (replyCode == 0) {
                            CouponTabAdapter couponTabAdapter = couponTabFragment.couponAdapter;
                            if (couponTabAdapter.coupons == null) {
                                couponTabAdapter.coupons = new ArrayList();
                            }
                            // The new coupon goes to index 1 when the first entry holds a
                            // non-empty nested coupon list, which keeps that group at the top.
                            // Otherwise it goes to index 0. For example, an empty adapter list
                            // gets the coupon at index 0.
                            if (couponTabAdapter.coupons.size() <= 0 || ((Coupon) couponTabAdapter.coupons.get(0)).coupons == null || ((Coupon) couponTabAdapter.coupons.get(0)).coupons.size() <= 0) {
                                couponTabAdapter.coupons.add(0, coupon);
                            } else {
                                couponTabAdapter.coupons.add(1, coupon);
                            }
                            // buildItemList runs after the insert so the grouping reflects the new
                            // coupon before the list is redrawn.
                            couponTabAdapter.buildItemList();
                            couponTabAdapter.notifyDataSetChanged();
                            // A redeemed coupon becomes activated and selected, and its title is
                            // shown in the money text.
                            couponTabFragment.activatedCoupons.add(coupon);
                            couponTabFragment.selectedCoupon = coupon;
                            couponTabFragment.moneyText.setText(coupon.title);
                            if (couponTabFragment.getActivity() instanceof CouponActivity) {
                                ((CouponActivity) couponTabFragment.getActivity()).activatedCoupons.add(coupon);
                            }
                            Analytics.trackEvent(null, "coupon_redeem_success");
                        } else if (replyCode == 5) {
                            Analytics.trackEvent(null, "coupon_redeem_fail");
                        } else {
                            Analytics.trackEvent(null, "coupon_redeem_fail");
                        }
                        // Toasts are shown only when the host is a CouponActivity. Code 0 shows
                        // success, 5 shows the reuse message, and any other positive code shows a
                        // message with the code. Negative codes show no toast.
                        if (couponTabFragment.getActivity() instanceof CouponActivity) {
                            int resultCode = coupon.code;
                            if (resultCode == 0) {
                                ToastUtil.show(R.string.coupon_activate_succ_tips);
                            } else if (resultCode == 5) {
                                ToastUtil.show(R.string.coupon_reuse_error_tips);
                            } else if (resultCode > 0) {
                                ToastUtil.showWithCode(R.string.coupon_other_error_tips, resultCode);
                            }
                        }
                    }
                } else {
                    ((CouponActivity) couponTabFragment.getActivity()).dismissTipDialog();
                    ToastUtil.show(R.string.network_error_txt);
                }
                return;
            }
            // Handles the master profile. The profile is stored and the voice time shown only
            // while the activity is alive and the profile is non-null.
            case 13: {
                MasterAudioHelper masterAudioHelper = (MasterAudioHelper) this.target;
                MasterProfile masterProfile = (MasterProfile) obj;
                if (AppUtils.isActivityAlive(masterAudioHelper.activity) && masterProfile != null) {
                    masterAudioHelper.masterProfile = masterProfile;
                    masterAudioHelper.countView.setText(String.valueOf(masterProfile.voiceTime));
                    // The audio view is hidden when the voice URL is empty. This handler never
                    // makes it visible again.
                    if (TextUtils.isEmpty(masterProfile.voiceUrl)) {
                        masterAudioHelper.audioView.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // Handles live list results, acting only on replies of type 3. Success requires the
            // flag to be clear and the code to be 0.
            case 14: {
                LiveTabFragment liveTabFragment = (LiveTabFragment) this.target;
                ChatListResult chatListResult = (ChatListResult) obj;
                if (chatListResult != null && chatListResult.type == 3) {
                    if (!chatListResult.flag && chatListResult.code == 0) {
                        liveTabFragment.loaded = true;
                        ImmersiveHelper.getInstance().notifyEvent(200);
                        liveTabFragment.recyclerView.refreshComplete();
                        ArrayList arrayList3 = chatListResult.items;
                        if (arrayList3 != null) {
                            LiveListAdapter liveListAdapter = liveTabFragment.adapter;
                            // An empty item list leaves the rows already shown in place.
                            if (!arrayList3.isEmpty()) {
                                ArrayList arrayList4 = liveListAdapter.items;
                                // Rebuild only when the new items differ from the shown ones.
                                boolean unchanged = true;
                                // Rows are compared pairwise with LiveDto.equals. A null current
                                // list or a different size forces a rebuild. For example, three
                                // shown rows against three new rows that differ only at index 2
                                // are rebuilt.
                                if (arrayList4 != null && arrayList4.size() == arrayList3.size()) {
                                    int size = arrayList4.size();
                                    for (int i = 0; i < size; i++) {
                                        if (!((LiveDto) arrayList4.get(i)).equals((LiveDto) arrayList3.get(i))) {
                                            unchanged = false;
                                            break;
                                        }
                                    }
                                } else {
                                    unchanged = false;
                                }
                                // A rebuild replaces the whole list and redraws it, and identical
                                // data skips both steps.
                                if (!unchanged) {
                                    if (liveListAdapter.items == null) {
                                        liveListAdapter.items = new ArrayList();
                                    } else {
                                        liveListAdapter.items.clear();
                                    }
                                    int size = arrayList3.size();
                                    for (int i = 0; i < size; i++) {
                                        liveListAdapter.items.add((LiveDto) arrayList3.get(i));
                                    }
                                    liveListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // A failed reply retries requestData(true) while retryCount is below 5.
                        // This handler never resets the counter.
                        if (liveTabFragment.retryCount < 5) {
                            liveTabFragment.retryCount++;
                            liveTabFragment.requestData(true);
                        }
                    }
                }
                return;
            }
            // Handles a page of gift orders. loadingMore is cleared first so the list can ask for
            // another page.
            case 15: {
                OrderTabFragment orderTabFragment = (OrderTabFragment) this.target;
                GiftOrderPage orderPage = (GiftOrderPage) obj;
                if (orderPage != null) {
                    orderTabFragment.loadingMore = false;
                    orderTabFragment.recyclerView.setVisibility(View.VISIBLE);
                    // Until an adapter exists, an empty page shows the empty view and leaves the
                    // adapter null. The next reply therefore goes through this branch again.
                    if (orderTabFragment.pagerAdapter == null) {
                        if (orderPage.orders.size() == 0) {
                            orderTabFragment.recyclerView.setVisibility(View.GONE);
                            orderTabFragment.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            orderTabFragment.recyclerView.setVisibility(View.VISIBLE);
                            orderTabFragment.pagerAdapter = new LiveOrderAdapter();
                            orderTabFragment.emptyView.setVisibility(View.GONE);
                            // The adapter is filled with the page number and orders before it is
                            // attached to the list.
                            orderTabFragment.pagerAdapter.updateItems(orderPage.pageNo, orderPage.orders);
                            orderTabFragment.recyclerView.setAdapter(orderTabFragment.pagerAdapter);
                        }
                    } else {
                        // Once an adapter exists, every reply, an empty one included, goes to
                        // updateItems with its page number.
                        orderTabFragment.pagerAdapter.updateItems(orderPage.pageNo, orderPage.orders);
                    }
                    orderTabFragment.hasMore = orderPage.hasMore;
                    // With more pages, loading more is enabled again. With no more pages and a
                    // non-empty result, message 1001 is posted after 300 ms. An empty final page
                    // posts nothing.
                    if (orderPage.hasMore) {
                        orderTabFragment.recyclerView.setNoMore(false);
                    } else if (orderPage.orders.size() > 0) {
                        orderTabFragment.handler.sendEmptyMessageDelayed(1001, 300L);
                    }
                    // The host must be a BaseActivity. Its tip dialog is dismissed when present
                    // and then cleared.
                    BaseActivity baseActivity = (BaseActivity) orderTabFragment.getActivity();
                    Dialog dialog = baseActivity.tipDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    baseActivity.tipDialog = null;
                }
                return;
            }
            // Handles a search reply. It is applied to the screen only while it still matches the
            // latest query.
            case 16: {
                SearchActivity searchActivity = (SearchActivity) this.target;
                ItemList itemList = (ItemList) obj;
                if (itemList != null) {
                    String query = searchActivity.lastQuery;
                    String keyword;
                    // A reply is shown only when the latest query has at least 3 characters, the
                    // reply has a title, and matchesQuery accepts the pair. For example, with the
                    // latest query "ab", nothing is shown, but a type 3 reply is still cached.
                    if (query != null && query.length() >= 3 && (keyword = itemList.title) != null && SearchActivity.matchesQuery(searchActivity.lastQuery, keyword)) {
                        int status = itemList.type;
                        // Type 4 switches the screen to state 5. Type 3 converts the items and
                        // caches them under the reply title.
                        if (status == 4) {
                            searchActivity.uiHelper.showState(5);
                        } else if (status == 3) {
                            ArrayList arrayList = SearchActivity.toAstrologerList(itemList.items);
                            searchActivity.viewModel.groupedItems.put(itemList.title, arrayList);
                            // A title equal to the query shows all results. A title that matches
                            // but differs is narrowed by filterByName using the latest query.
                            if (searchActivity.lastQuery.equals(itemList.title)) {
                                searchActivity.uiHelper.showResults(arrayList);
                            } else {
                                searchActivity.uiHelper.showResults(SearchActivity.filterByName(searchActivity.lastQuery, arrayList));
                            }
                        }
                    } else if (itemList.type == 3) {
                        String cachedKeyword = itemList.title;
                        if (cachedKeyword != null) {
                            searchActivity.viewModel.groupedItems.put(cachedKeyword, SearchActivity.toAstrologerList(itemList.items));
                        }
                    }
                    // The title is removed from the pending items whether or not the reply was
                    // shown, so that keyword no longer counts as in flight.
                    String pendingKeyword = itemList.title;
                    if (pendingKeyword != null) {
                        searchActivity.viewModel.items.remove(pendingKeyword);
                    }
                    // Type 3 logs a success event with the title as the note, and type 4 logs a
                    // failure event with the reply message. Other types log nothing.
                    Bundle bundle3 = new Bundle();
                    int resultStatus = itemList.type;
                    if (resultStatus == 3) {
                        bundle3.putString("note", itemList.title);
                        Analytics.logWithBundleFlag(bundle3, "search_u_search_success_click", true);
                    } else if (resultStatus == 4) {
                        bundle3.putString("status", itemList.message);
                        Analytics.logWithBundleFlag(bundle3, "search_u_fail_click", true);
                    }
                }
                return;
            }
            // Builds the triage chat from a consult detail page. A null page does nothing and
            // leaves the tip dialog open.
            case 17: {
                TriageActivity triageActivity = (TriageActivity) this.target;
                ConsultDetailPage consultDetailPage = (ConsultDetailPage) obj;
                if (consultDetailPage != null) {
                    triageActivity.dismissTipDialog();
                    ConsultDetail consultDetail = consultDetailPage.detail;
                    if (consultDetail != null) {
                        // Once a consult detail exists, sFirstEntry is cleared for all
                        // TriageActivity instances, because the field is static.
                        TriageActivity.sFirstEntry = false;
                        // Welcome lines with display type 100 alternate with the answered items at
                        // positions 0, 1 and 2. Each item is added only when the page holds enough
                        // entries, and ask_welcome_2 is used twice.
                        ArrayList arrayList = new ArrayList();
                        QuestionGroup questionGroup = new QuestionGroup();
                        questionGroup.title = triageActivity.getString(R.string.ask_welcome_1);
                        questionGroup.displayType = 100;
                        arrayList.add(questionGroup);
                        if (consultDetailPage.items != null && consultDetailPage.items.size() > 0) {
                            arrayList.add((QuestionGroup) consultDetailPage.items.get(0));
                        }
                        questionGroup = new QuestionGroup();
                        questionGroup.title = triageActivity.getString(R.string.ask_welcome_2);
                        questionGroup.displayType = 100;
                        arrayList.add(questionGroup);
                        if (consultDetailPage.items != null && consultDetailPage.items.size() > 1) {
                            arrayList.add((QuestionGroup) consultDetailPage.items.get(1));
                        }
                        questionGroup = new QuestionGroup();
                        questionGroup.title = triageActivity.getString(R.string.ask_welcome_2);
                        questionGroup.displayType = 100;
                        arrayList.add(questionGroup);
                        if (consultDetailPage.items != null && consultDetailPage.items.size() > 2) {
                            arrayList.add((QuestionGroup) consultDetailPage.items.get(2));
                            // The third item's subtitle becomes the answered question.
                            triageActivity.answeredQuestion = ((QuestionGroup) consultDetailPage.items.get(2)).subtitle;
                        }
                        // The closing status card has display type 105 and carries the master id
                        // as its description and the status as its optionCount. Status 0 shows
                        // searching, 2 shows failure, and 1 shows a match with the master's name,
                        // experience and served count. Other statuses leave the title unset.
                        questionGroup = new QuestionGroup();
                        questionGroup.displayType = 105;
                        questionGroup.description = consultDetail.masterId;
                        int searchStatus = consultDetail.status;
                        questionGroup.optionCount = searchStatus;
                        if (searchStatus == 0) {
                            questionGroup.title = triageActivity.getString(R.string.ask_searching);
                        } else if (searchStatus == 2) {
                            questionGroup.title = triageActivity.getString(R.string.ask_search_fail);
                        } else if (searchStatus == 1) {
                            questionGroup.title = triageActivity.getString(R.string.ask_search_success, new Object[]{consultDetail.masterName, consultDetail.experience, consultDetail.served});
                            Bundle bundle4 = new Bundle();
                            bundle4.putString("master_id", consultDetail.masterId);
                            // Only a successful match logs the match event with the master id.
                            Analytics.trackEvent(bundle4, "main_chatbot_master_match");
                        }
                        arrayList.add(questionGroup);
                        triageActivity.showMessages(arrayList);
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("chat_status", "2");
                        Analytics.trackEvent(bundle5, "main_chatbot_enter");
                    } else {
                        // With no consult detail, the chat is rebuilt from the choices saved in
                        // preferences.
                        QuestionGroup questionGroup2 = new QuestionGroup();
                        questionGroup2.title = triageActivity.getString(R.string.ask_welcome_1);
                        questionGroup2.displayType = 100;
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(questionGroup2);
                        if (consultDetailPage.items != null && consultDetailPage.items.size() > 0) {
                            arrayList.add((QuestionGroup) consultDetailPage.items.get(0));
                        }
                        Bundle bundle = new Bundle();
                        // A saved topic above -1 counts as chosen and restores firstVisiblePos.
                        // chat_status is "1" when a topic was chosen and "0" otherwise.
                        int topic = PrefsHelper.getInt("triage_topic_select");
                        if (topic > -1) {
                            triageActivity.firstVisiblePos = topic;
                            QuestionGroup questionGroup = new QuestionGroup();
                            questionGroup.title = triageActivity.getString(R.string.ask_welcome_2);
                            questionGroup.displayType = 100;
                            arrayList.add(questionGroup);
                            if (consultDetailPage.items != null && consultDetailPage.items.size() > 1) {
                                arrayList.add((QuestionGroup) consultDetailPage.items.get(1));
                            }
                            // A saved question type above -1 restores lastVisiblePos and adds the
                            // second welcome line together with the third item.
                            int questionType = PrefsHelper.getInt("triage_type_select");
                            if (questionType > -1) {
                                triageActivity.lastVisiblePos = questionType;
                                QuestionGroup questionGroup3 = new QuestionGroup();
                                questionGroup3.title = triageActivity.getString(R.string.ask_welcome_2);
                                questionGroup3.displayType = 100;
                                arrayList.add(questionGroup3);
                                if (consultDetailPage.items != null && consultDetailPage.items.size() > 2) {
                                    arrayList.add((QuestionGroup) consultDetailPage.items.get(2));
                                }
                                // A non-empty saved answer restores the answered question, sets
                                // keepLoading and appends a card with display type 104.
                                String savedAnswer = PrefsHelper.getString("triage_question_answer");
                                if (!TextUtils.isEmpty(savedAnswer)) {
                                    triageActivity.answeredQuestion = savedAnswer;
                                    triageActivity.keepLoading = true;
                                    QuestionGroup questionGroup4 = new QuestionGroup();
                                    questionGroup4.title = triageActivity.getString(R.string.ask_over_tips);
                                    questionGroup4.displayType = 104;
                                    arrayList.add(questionGroup4);
                                }
                            }
                            bundle.putString("chat_status", "1");
                        } else {
                            bundle.putString("chat_status", "0");
                        }
                        // The enter event is logged before the messages are shown, unlike the
                        // detail branch, which shows the messages first.
                        Analytics.trackEvent(bundle, "main_chatbot_enter");
                        triageActivity.showMessages(arrayList);
                    }
                }
                return;
            }
            default:
                // Every type without its own case, including values above 17 and negative values,
                // is routed here.
                handleInitData(obj);
                return;
        }
    }

    /**
     * Applies the app configuration only when the reply is non-null, has no flag set, has code 0
     * and has type 3. It writes static fields of InitialManager and preferences, and subscribes to
     * push topics.
     */
    private void handleInitData(Object obj) {
        InitialManager initialManager = (InitialManager) this.target;
        AppConfig appConfig = (AppConfig) obj;
        if (appConfig != null && !appConfig.flag && appConfig.code == 0 && appConfig.type == 3) {
            InitialManager.whatsappSwitch = appConfig.whatsappSwitch;
            LogUtils.log("live push init  whatsapp = ");
            // Only a testUser value of 1 subscribes to the test topic. The value is stored as
            // testMode in every case.
            if (appConfig.testUser == 1) {
                FirebaseMessaging.getInstance().subscribeToTopic("guruji_test").addOnCompleteListener(new SubscribeListener());
            }
            InitialManager.testMode = appConfig.testUser;
            InitialManager.supportCallNumber = appConfig.customerServiceTelephone;
            // Image URLs are saved only when non-empty, so an empty value in the config keeps
            // whatever was stored before.
            if (!TextUtils.isEmpty(appConfig.userAvatarUrl)) {
                InitialManager.nickname = appConfig.userAvatarUrl;
                PrefsHelper.putString("sp_head_user_url_key", InitialManager.nickname);
            }
            if (!TextUtils.isEmpty(appConfig.masterAvatarUrl)) {
                InitialManager.avatarUrl = appConfig.masterAvatarUrl;
                PrefsHelper.putString("sp_head_master_url_key", InitialManager.avatarUrl);
            }
            if (!TextUtils.isEmpty(appConfig.masterAvatarUrl)) {
                InitialManager.avatarUrl = appConfig.masterAvatarUrl;
                PrefsHelper.putString("sp_head_master_url_key", InitialManager.avatarUrl);
            }
            if (!TextUtils.isEmpty(appConfig.cardBackgroundUrl)) {
                InitialManager.countryCode = appConfig.cardBackgroundUrl;
                PrefsHelper.putString("sp_home_card_base_url_key", InitialManager.countryCode);
            }
            LockPasswordManager instance = LockPasswordManager.getInstance();
            LockPasswordManager.updatePassword(appConfig.lockPasswdState, appConfig.lockPasswdValue);
            // One topic is subscribed per member master id, by appending the id to the prefix. For
            // example, ids "12" and "34" give "guruji_master_member_12" and
            // "guruji_master_member_34". A null or empty list subscribes to none.
            ArrayList masterIds = appConfig.memberMasters;
            if (!(masterIds == null || masterIds.size() == 0)) {
                int size = masterIds.size();
                for (int i = 0; i < size; i++) {
                    String topic = new StringBuilder("guruji_master_member_").append((String) masterIds.get(i)).toString();
                    FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new SubscribeListener());
                }
            }
            // Followed masters are subscribed the same way under the follow prefix.
            masterIds = appConfig.followedMasters;
            if (!(masterIds == null || masterIds.size() == 0)) {
                int size2 = masterIds.size();
                for (int i = 0; i < size2; i++) {
                    String topic = new StringBuilder("guruji_master_follow_").append((String) masterIds.get(i)).toString();
                    FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new SubscribeListener());
                }
            }
            // The new words version is stored as the start value. The stored code is read from
            // preferences once while defaultStart is negative, and -1 is used if that read throws.
            int wordsVersion = appConfig.sensitiveWordsVersion;
            PrefsHelper.putIntToFile(wordsVersion, "guruji_sw_name", "sensitive_word_start");
            SensitiveWordConfig.startLevel = wordsVersion;
            if (SensitiveWordConfig.defaultStart < 0) {
                SharedPreferences preferences = PrefsHelper.getPrefs("guruji_sw_name");
                int savedCode = -1;
                try {
                    savedCode = preferences.getInt("sensitive_word_code", -1);
                } catch (Exception unused) {
                }
                SensitiveWordConfig.defaultStart = savedCode;
            }
            // A stored code lower than the new version triggers a new word list fetch and saves
            // the new code. For example, a stored 3 against version 5 fetches, while version 3
            // does not.
            if (SensitiveWordConfig.defaultStart < wordsVersion) {
                PrefsHelper.putIntToFile(wordsVersion, "guruji_sw_name", "sensitive_word_code");
                ApiClient.enqueue(ApiClient.buildRequest("/Astrology/get_sensitive_words", null), new SensitiveWordCallback());
            }
            // The login SMS option is stored both in LogoutHelper.requestCode and in preferences.
            PrefsHelper.putInt("login_otp_option_sp", LogoutHelper.requestCode = appConfig.loginSmsService);
            // In master mode, a wallet info state of 1 or 2 starts registration with a tagged
            // listener and returns early. Otherwise master mode only reaches the log line below.
            if (SessionHelper.isMasterMode()) {
                AmountDto masterConfig = appConfig.mintInfo;
                if (masterConfig != null) {
                    int state = masterConfig.state;
                    if (state == 1 || state == 2) {
                        ZebraManager.getInstance().checkOrRegister(new TaggedListener(appConfig, 2));
                        return;
                    }
                }
            }
            if (!SessionHelper.isMasterMode()) {
                LogUtils.writeLogLine(new StringBuilder("live zebra3, a user handle ---").append(appConfig.userHandle).toString());
                HapticUtil.setUserHandle(appConfig.userHandle);
                // ready is captured before registration starts, so the callback logs the state
                // from before the call.
                boolean ready = ZebraManager.getInstance().isReady();
                if (SessionHelper.isLoggedIn()) {
                    // Registering the user's wallet is the work here; the callback only records it.
                    ZebraManager.getInstance().checkOrRegister(() -> LogUtils.writeLogLine("live zebra, user wallet ready, was ready = " + ready));
                }
            } else {
                LogUtils.log("live zebra, no need tackle init data ");
            }
        }
    }
}

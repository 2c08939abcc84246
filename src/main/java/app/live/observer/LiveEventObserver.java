/*
 * Routes LiveData changes to one of fourteen handlers. The kind fixed at construction picks a
 * switch branch in onChanged, and that branch casts the stored target to the screen or helper type
 * it expects, so each kind must be paired with a matching target. Kinds 0 to 12 have their own
 * cases, and every other value falls to the default branch, which expects a ConsultController.
 * Each branch also casts the emitted value to its own type and then updates views, counters,
 * preferences or remote channels on the target. Several branches do nothing when the value is
 * null.
 */
package app.live.observer;

import app.util.CommonUtils;

import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.util3.AppHelpers;

import app.viewmodel2.LiveViewModel;

import text.StringUtils;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.HomePageData;

import app.live.fragments.BaseLiveFragment;
import app.live.dialog2.LiveMicFragment;
import app.live.util.LogUtils;


import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;
import com.ev.live.master.wait.widget.FloatMasterWaitView;
import com.ev.live.real.call.visitor.ui.LiveCallVisitorView;
import com.ev.live.real.community.msg.widget.LiveMsgBaseView;
import com.ev.live.real.feed.sytato.SytaToHelper_feed;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.rtm.view.RtmViewHelper;
import com.ev.live.ui.chattab.master.ContactsInit_master;
import com.ev.live.ui.coupon.CouponInviteActivity;
import com.freshchat.consumer.sdk.Freshchat;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import app.apksig.ApkSignatureUtils;

import appcontext.AppContextHolder;
import app.notice.BadgeGroup;

import timcallback.DefaultOptions;

import app.dto.DepositState;

import app.user.events.UserCenterFragment;

import app.model3.ChatMessage;
import app.model3.MicUser;
import app.model3.RangeCounter;

import app.master.home.TrendTabFragment;

import moment.Moment;

import rewards.InviteInfo;

import app.follow.FollowUserFragment;

import app.following.MasterBriefAdapter;

import app.coupon.InviteAdapter;

import app.chat.remote.ChatListLoader;

import app.live2.LiveRequests;

import app.consult.ConsultController;

import live.sytato.SytaToMasterManager;


import splitinstall.ModuleInstaller;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared LiveData observer; {@code kind} selects which screen or helper handles the change.
 */
public final class LiveEventObserver implements Observer {
    public final int kind;
    /**
     * Typed only as Object; each case casts it, so a target that does not match kind throws
     * ClassCastException on the first emission.
     */
    public final Object target;

    public LiveEventObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object t) {
        switch (kind) {
            case 0: {
                ImLoginManager that = (ImLoginManager)target;
                Integer state = (Integer)t;
                if (state != null) {
                    LogUtils.writeLogLine("live tim, ChatInitial, login state = " + state);

                    if (state == 3) {
                        // retry the login a limited number of times
                        if (that.loginCount >= 50) {
                            return;
                        }
                        // Counting happens before the retry: at loginCount 49 the check passes,
                        // the count becomes 50 and one more login starts, and every later state 3
                        // returns early. This branch never resets the count.
                        that.loginCount += 1;
                        that.loginTim();

                    } else if (state == 1) {
                        // On state 1 the login callback, if one is set, runs before the profile is
                        // pushed.
                        if (that.callback != null) {
                            that.callback.onLoginSuccess();
                        }
                        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                        info.setNickname(SessionHelper.getUserName());
                        HashMap<String, byte[]> map = new HashMap<String, byte[]>();
                        // Each custom field is one byte: OS is always 1, isMaster is 1 or 0, and
                        // Country keeps only the low eight bits of the session country value.
                        byte[] andr = {(byte) 1};
                        byte[] country = {(byte) SessionHelper.getCountry()};
                        byte[] master = {(byte) (SessionHelper.isMasterMode() ? 1 : 0)};
                        map.put("OS", andr);
                        map.put("Country", country);
                        map.put("isMaster", master);
                        info.setCustomInfo(map);
                        V2TIMManager.getInstance().setSelfInfo(info, new DefaultOptions());

                    } else {
                        state.intValue();
                    }
                }
                break;
            }
            case 1: {
                final MasterTrendActivity that = (MasterTrendActivity)target;
                final Moment m = (Moment)t;
                if (m != null) {
                    // The removal runs only when flag is false and code is 0; any other result
                    // shows the update toast and leaves both the list and the loading indicator as
                    // they were.
                    if (!m.flag && m.code == 0) {

                        // remove the deleted moment from the first page
                        if (that.pagerAdapter != null && that.pagerAdapter.getCount() > 0) {
                            StringUtils.appendAndLog(new StringBuilder("live trend delete request id = "), m.id);
                            // Only the first pager fragment is touched, cast to TrendTabFragment;
                            // the removal is skipped while that fragment has no adapter.
                            final TrendTabFragment fragment = (TrendTabFragment)(BaseLiveFragment)that.pagerAdapter.fragments.get(0);
                            final String id = m.id;
                            if (fragment.adapter != null) {
                                fragment.adapter.removeById(id);
                            }
                        }
                        that.hideLoading();

                    } else {
                        ToastUtil.showRes(R.string.live_moment_should_update);
                    }
                }
                break;
            }
            case 2: {
                FloatMasterWaitView that = (FloatMasterWaitView)target;
                Boolean is_master_online = (Boolean)t;
                // Both views must exist; then the selected state and the label switch together,
                // with true choosing the online text.
                if (that.waitBgLayout == null || that.stateTv == null) {
                    break;
                }
                if (is_master_online) {
                    that.waitBgLayout.setSelected(true);
                    that.stateTv.setText(R.string.master_wait_online);
                } else {
                    that.waitBgLayout.setSelected(false);
                    that.stateTv.setText(R.string.master_wait_offline);
                }
                break;
            }
            case 3: {
                final LiveCallVisitorView that = (LiveCallVisitorView)target;
                final RangeCounter counter = (RangeCounter)t;
                if (counter != null) {
                    // lowerBound is compared with the master id and then with the user id, both
                    // parsed from callData, so both must be numeric strings. A master match
                    // toggles the audio-mute overlay, and a user match toggles the mute mark on
                    // the local video view. upperBound 0 shows muted and 2 shows unmuted; any
                    // other value changes nothing.
                    if (counter.lowerBound == Integer.parseInt(that.callData.masterUserId)) {
                        if (counter.upperBound == 0) {
                            LogUtils.writeLogLine("live call, user muted his audio 11");
                            that.commonView.getAudioMuteView().setLayoutVisible(true);
                        } else if (counter.upperBound == 2) {
                            LogUtils.writeLogLine("live call, user unmuted his audio 11");
                            that.commonView.getAudioMuteView().setLayoutVisible(false);
                        }
                    } else if (counter.lowerBound == Integer.parseInt(that.callData.userId)) {
                        if (counter.upperBound == 0) {
                            LogUtils.writeLogLine("live call, user muted his audio 22");
                            that.commonView.getLocalVideoView().setAudioMuted(true);
                        } else if (counter.upperBound == 2) {
                            LogUtils.writeLogLine("live call, user unmuted his audio 22");
                            that.commonView.getLocalVideoView().setAudioMuted(false);
                        }
                    }
                }
                break;
            }
            case 4: {
                final LiveMsgBaseView that = (LiveMsgBaseView)target;
                final BaseDto dto = (BaseDto)t;
                if (dto != null) {
                    final int code = dto.code;
                    // Only code 0 sends, and only when a pending message with non-empty text
                    // exists; the send enables offline messaging.
                    if (code == 0) {
                        final ChatMessage msg = that.pendingMsg;
                        if (msg != null && !TextUtils.isEmpty(msg.text)) {
                            RtmMessage rtmMessage = that.rtmClient.createMessage(AppHelpers.bits00011, that.pendingMsg.text);
                            SendMessageOptions options = new SendMessageOptions();
                            options.enableOfflineMessaging = true;
                            that.rtmChannel.sendMessage(rtmMessage, options, that.getMsgCallback());
                            // A titled pending message also produces a local message of type 5
                            // that carries the same title.
                            if (that.pendingMsg.title != null) {
                                ChatMessage m = new ChatMessage();
                                m.messageType = 5;
                                m.title = that.pendingMsg.title;
                                that.onMsgReceived(m);
                            }
                        }
                        // This event is tracked for every code 0 result, even when no message was
                        // pending.
                        Analytics.trackEvent(null, "live_report_submit", true);

                    } else {
                        ToastUtil.show(CommonUtils.formatString(R.string.live_kick_fail, code));
                    }
                }
                break;
            }
            case 5: {
                final LiveMicFragment that = (LiveMicFragment)target;
                final app.model3.InviteInfo inviteInfo = (app.model3.InviteInfo)t;
                // The feed view enters the mic only when isRecentSelfMessage accepts the invite
                // with 0L as its second argument and the feed view exists.
                if (that.isRecentSelfMessage(inviteInfo, 0L)) {
                    if (that.feedView != null) {
                        that.feedView.enterMic();
                    }
                }
                break;
            }
            case 6: {
                final SytaToHelper_feed that = (SytaToHelper_feed)target;
                final String encodedList = (String)t;
                if (encodedList != null) {
                    // Null values are skipped; an unchanged list is not posted again.
                    that.waitQueue.updateMicList(encodedList);
                }
                break;
            }
            case 7: {
                final RealActivity that = (RealActivity)target;
                final Boolean isPermitted = (Boolean)t;
                // A false value does nothing; true requests a token with the activity's sessionKey
                // and tokenUid, using the view model's orderRtmToken.
                if (isPermitted) {
                    String tokenTimestamp = that.sessionKey;
                    String tokenUid = that.tokenUid;
                    LiveRequests.requestAgoraToken(that.liveViewModel.orderRtmToken, tokenTimestamp, tokenUid);
                }
                break;
            }
            case 8: {
                final RtmViewHelper that = (RtmViewHelper)target;
                final Integer masterState = (Integer)t;
                // Only positive states are published, and only while a channel exists; the state
                // then goes out twice, as a plain channel message and as a channel attribute.
                if (masterState > 0 && that.channel != null) {
                    RtmMessage rtmMessage = that.client.createMessage(AppHelpers.bitsCountValue, String.valueOf(masterState));
                    that.channel.sendMessage(rtmMessage, that.liveViewModel.sendMsgCallback);

                    // publish the updated master state as a channel attribute
                    String key = "link_mic_json_master_" + LiveViewModel.sharedHelper.masterId;
                    MicUser master = SytaToMasterManager.getInstance().getMasterDto();
                    // masterState is written onto the DTO returned by getMasterDto before that DTO
                    // is serialised into the attribute value.
                    master.masterState = masterState;
                    ArrayList<RtmChannelAttribute> attributes = new ArrayList<>();
                    RtmChannelAttribute channelAttribute = new RtmChannelAttribute(key, master.toJsonString());
                    attributes.add(channelAttribute);
                    AppHelpers.setRtmChannelAttributes(that.client, that.rtmChannelName, attributes, that.liveViewModel.setAttrCallback);
                }
                break;
            }
            case 9: {
                final ContactsInit_master that = (ContactsInit_master) target;
                BadgeGroup group = (BadgeGroup) t;

                if (group != null) {
                    // Only type 3 groups are handled, and flag is checked before visible. When
                    // flag is set, retryCount 0, 1 and 2 each refetch with the same syncState; at
                    // 3 the failure is tracked instead and no fetch is made.
                    if (group.type == 3) {
                        LogUtils.writeLogLine(new StringBuilder("live contact, master sync = ").append(group.flag).append(group.visible).toString());
                        if (group.flag) {
                            if (that.retryCount < 3) {
                                that.retryCount += 1;
                                ChatListLoader.fetchFriendshipList(that.syncState, that.masterViewModel.liveData);
                            } else {
                                Analytics.track("contacts_sync_fail_master");
                            }

                        } else if (group.visible) {
                            // A visible result resets the retry budget and fetches the next
                            // syncState, for example moving from 1 to 2.
                            that.retryCount = 0;
                            that.syncState += 1;
                            ChatListLoader.fetchFriendshipList(that.syncState, that.masterViewModel.liveData);

                        } else {
                            // With neither flag nor visible set, the sync is finished and recorded
                            // in preferences.
                            that.retryCount = 0;
                            PrefsHelper.putBoolean("contacts_is_synced_bool", true);
                        }
                    }
                }
                break;
            }
            case 10: {
                final CouponInviteActivity that = (CouponInviteActivity) target;
                final InviteInfo inviteInfo = (InviteInfo)t;

                if (inviteInfo != null) {
                    that.dismissTipDialog();

                    that.topLayout.setVisibility(View.VISIBLE);
                    // The formatted total hides the badge only when it parses as a double equal to
                    // 0.0; a non-numeric string is shown as it is.
                    String inviteTotalStr = ApkSignatureUtils.formatDoubleAsString(inviteInfo.inviteGetTotal);
                    if (AppUtils.isDouble(inviteTotalStr)) {
                        double inviteTotal = Double.valueOf(inviteTotalStr).doubleValue();
                        if (inviteTotal == 0.0D) {
                            that.totalNumWithBg.setVisibility(View.GONE);
                        } else {
                            that.totalNumWithBg.setVisibility(View.VISIBLE);
                            that.totalNumWithBg.setText(inviteTotalStr);
                        }
                    } else {
                        that.totalNumWithBg.setVisibility(View.VISIBLE);
                        that.totalNumWithBg.setText(inviteTotalStr);
                    }

                    that.totalNumTv.setText(that.getString(R.string.invite_list_total_get, ApkSignatureUtils.formatPriceString(inviteTotalStr)));
                    InviteAdapter adapter = that.inviteAdapter;
                    ArrayList newRecords = inviteInfo.inviteRecords;
                    if (newRecords != null && newRecords.size() != 0) {
                        // The adapter takes the new records only when there are some; a null or
                        // empty list keeps the old rows, while the list and title below are
                        // hidden.
                        if (adapter.items == null) {
                            adapter.items = new ArrayList<>();
                        }
                        adapter.items.clear();
                        adapter.items = newRecords;
                        adapter.notifyDataSetChanged();
                    }
                    ArrayList inviteRecords = inviteInfo.inviteRecords;
                    boolean isEmpty = true;
                    if (inviteRecords != null && inviteRecords.size() != 0) {
                        isEmpty = false;
                    }
                    // INVISIBLE keeps the space of the list and title in the layout rather than
                    // collapsing it.
                    if (!isEmpty) {
                        that.listView.setVisibility(View.VISIBLE);
                        that.titleView.setVisibility(View.VISIBLE);
                    } else {
                        that.listView.setVisibility(View.INVISIBLE);
                        that.titleView.setVisibility(View.INVISIBLE);
                    }

                    // Reward amounts are wrapped in big tags, placed into the template for the
                    // current region and rendered with Html.fromHtml.
                    String step2Str = "<big>" + ApkSignatureUtils.formatPriceString(inviteInfo.inviteeReward) + "</big>";
                    if (!AppContextHolder.isMainRegion()) {
                        step2Str = that.getString(R.string.refer_step_two_part_other, step2Str);
                    } else {
                        step2Str = that.getString(R.string.refer_step_two_part, step2Str);
                    }
                    that.referStepTwoTv.setText(Html.fromHtml(step2Str));

                    String step3Str = "<big>" + ApkSignatureUtils.formatPriceString(inviteInfo.inviterReward) + "</big>";
                    that.referStepThreeTv.setText(Html.fromHtml(that.getString(R.string.refer_step_three, step3Str)));

                    // The invite code is wrapped in a colored font tag; the region picks the
                    // template, and the result is kept in shareMessage and shown in inviteCodeTv.
                    if (AppContextHolder.isMainRegion()) {
                        StringBuilder codeStr = new StringBuilder();
                        codeStr.append("<font color=").append("#965EFB").append(">");
                        that.shareMessage = that.getString(R.string.refer_copy_invite, StringUtils.appendToString(codeStr, inviteInfo.inviteCode, "</font>"), ApkSignatureUtils.formatPriceString(inviteInfo.inviteeReward));
                    } else {
                        StringBuilder codeStr = new StringBuilder();
                        codeStr.append("<font color=").append("#965EFB").append(">");
                        that.shareMessage = that.getString(R.string.refer_copy_invite_other, StringUtils.appendToString(codeStr, inviteInfo.inviteCode, "</font>"), ApkSignatureUtils.formatPriceString(inviteInfo.inviteeReward));
                    }
                    that.inviteCodeTv.setText(Html.fromHtml(that.shareMessage));
                    that.ruleView.setText(inviteInfo.inviteRules);
                }
                break;
            }
            case 11: {
                final FollowUserFragment that = (FollowUserFragment)target;
                final List list = (List)t;
                // The list is applied only when the fragment has both its LiveData and its
                // adapter. The refresh and the tip dialog end first, then the adapter's own list
                // is cleared and refilled with the emitted items.
                if (that.dataLiveData != null) {
                    if (that.adapter != null) {
                        that.followGrid.refreshComplete();
                        that.activity.dismissTipDialog();
                        MasterBriefAdapter adapter = that.adapter;
                        ArrayList items = adapter.items;
                        if (items == null) {
                            adapter.items = new ArrayList<>();
                        } else {
                            items.clear();
                        }
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 12: {
                final UserCenterFragment that = (UserCenterFragment)target;
                final HomePageData dto = (HomePageData)t;
                if (dto != null) {
                    that.showUserInfo(dto);
                    Map<String, String> fcProperties = new HashMap<>();
                    // Chat user properties are set only when SessionHelper.isLoggedIn() is true and the activity is
                    // alive. The email is added only if one is stored under the key suffixed with
                    // the uid. Exceptions from Freshchat are caught, so the module check below
                    // still runs.
                    if (SessionHelper.isLoggedIn()) {
                        if (AppUtils.isActivityAlive(that.getActivity())) {
                            fcProperties.put("uid", SessionHelper.getUserId());
                            fcProperties.put("gender", "" + SessionHelper.getGender());
                            fcProperties.put("balance", SessionHelper.getBalance());
                            // For a user id of 1001 the key is USER_LOGIN_EMAIL__1001.
                            String emailKey = "USER_LOGIN_EMAIL__" + SessionHelper.getUserId();
                            if (PrefsHelper.contains(emailKey)) {
                                fcProperties.put("email", PrefsHelper.getString(emailKey));
                            }
                            try {
                                Freshchat freshChat = Freshchat.getInstance(that.getActivity());
                                freshChat.setUserProperties(fcProperties);
                            } catch (Exception localException) {
                                localException.printStackTrace();
                            }
                        }
                    }

                    // download the play module on demand
                    String nModule = "videoplay";
                    // This check runs whether or not the user is logged in; installation starts
                    // only when extraState is positive and the module is not already installed.
                    if (dto.extraState > 0 && !ModuleInstaller.getInstance().isInstalled(nModule)) {
                        LogUtils.writeLogLine("live split, user center start download play module");
                        ModuleInstaller.getInstance().startInstall(nModule);
                    }
                }
                break;
            }
            default: {
                final ConsultController that = (ConsultController) target;
                final BaseDto depositResponse = (BaseDto)t;
                // Any non-null deposit response unlocks the wallet's pending orders, whatever its
                // code.
                if (depositResponse != null) {
                    final LiveData walletData = that.walletData;
                    if (walletData != null) {
                        // The wallet's value is read at the time of the emission, and its
                        // unlockInfo is passed to the static unlockPending.
                        final DepositState depositState = (DepositState) walletData.getValue();
                        ConsultController.unlockPending(depositState.unlockInfo);
                    }
                }
                break;
            }
        }
    }
}

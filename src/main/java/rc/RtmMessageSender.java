/*
 * Sends the user's RTM messages for the feed helper, with the constructor tag picking what is
 * sent. Tag 0 sends a MicUser as JSON, peer-to-peer to the master's uid when one is known and to
 * the channel otherwise. For a master invite in user state 2 or 3, it also posts a zero-price gift
 * entry for local display. Any other tag sends gift text to the channel, plus a peer copy carrying
 * the sort weight when a master uid exists. It then broadcasts the text, adds the gift's rupee
 * value to the current user's reward total and merges that entry into the reward list.
 */
package rc;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.util3.AppHelpers;

import strings.StringUtil;

import com.ev.live.R;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;

import app.apksig.ApkSignatureUtils;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import app.viewmodel2.LiveViewModel;

import app.model3.GiftInfo;
import app.model3.MicUser;
import app.model3.RealUser;

import app.util4.AppUtils;

import app.live.util.LogUtils;

import app.live.mic.RewardList;

public final class RtmMessageSender implements Observer {
    public final int classId;
    public final RtmViewHelper_feed helper;

    public RtmMessageSender(RtmViewHelper_feed rtmViewHelper_feed, int classId) {
        this.classId = classId;
        this.helper = rtmViewHelper_feed;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                RtmViewHelper_feed feedHelper = this.helper;
                MicUser micUser = (MicUser) obj;
                // A null user or a missing channel means nothing is sent.
                if (micUser != null) {
                    if (feedHelper.channel != null) {
                        String masterUid = feedHelper.tarotProvider.masterUid;
                        // The message is built from the AppHelpers.bits10001 bytes with the user's
                        // JSON as the text argument.
                        RtmMessage micMessage = feedHelper.rtmClient.createMessage(AppHelpers.bits10001, micUser.toJsonString());
                        // With a master uid the message goes only to that peer; otherwise only to
                        // the channel, never both.
                        if (!TextUtils.isEmpty(masterUid)) {
                            AppUtils.sendPeerMessage(feedHelper.rtmClient, micMessage, masterUid, feedHelper.roomViewModel.sendMsgCallback);
                        } else {
                            feedHelper.channel.sendMessage(micMessage, feedHelper.roomViewModel.sendMsgCallback);
                        }
                        // The local entry is shown only when a chat view model exists, the master
                        // invited, and userState is 3 or 2.
                        if (feedHelper.chatViewModel != null && micUser.masterInvite) {
                            int userState = micUser.userState;
                            if (userState == 3 || userState == 2) {
                                // The entry has price "0" and staticUrl "master_invite", and is
                                // posted to the chat view model's message LiveData as its key
                                // string.
                                GiftInfo giftInfo = new GiftInfo();
                                giftInfo.userName = micUser.userName;
                                giftInfo.countryUrl = LogUtils.buildUserHeadUrl(micUser.userId);
                                giftInfo.giftName = feedHelper.hostFragment.getResources().getString(R.string.live_master_invite_gift_show);
                                giftInfo.price = "0";
                                giftInfo.staticUrl = "master_invite";
                                feedHelper.chatViewModel.message.postValue(giftInfo.toKey());
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                feedHelper.getClass();
                return;
            default:
                RtmViewHelper_feed viewHelper = this.helper;
                String giftText = (String) obj;
                if (giftText != null) {
                    // Without a channel nothing is sent and the reward list is left untouched.
                    if (viewHelper.channel != null) {
                        RtmClient rtmClient = viewHelper.rtmClient;
                        byte[] rawBytes = AppHelpers.bits0011;
                        RtmMessage giftMessage = rtmClient.createMessage(rawBytes, giftText);
                        // The channel always gets the unchanged gift text.
                        viewHelper.channel.sendMessage(giftMessage, viewHelper.roomViewModel.sendMsgCallback);
                        String masterUid = viewHelper.tarotProvider.masterUid;
                        if (!TextUtils.isEmpty(masterUid)) {
                            // The peer copy carries the sort weight as an extra field
                            LiveViewModel liveViewModel = viewHelper.liveViewModel;
                            // For example, text T with sortWeight 2 becomes "T;2" for the master.
                            // Without the view model or its helper, the peer copy equals the
                            // channel copy.
                            String peerText = giftText;
                            if (liveViewModel != null && liveViewModel.helper != null) {
                                StringBuilder joinWith = new StringBuilder(giftText).append(";");
                                joinWith.append(viewHelper.liveViewModel.helper.sortWeight);
                                peerText = joinWith.toString();
                            }
                            AppUtils.sendPeerMessage(viewHelper.rtmClient, viewHelper.rtmClient.createMessage(rawBytes, peerText), masterUid, viewHelper.roomViewModel.sendMsgCallback);
                        }
                        // The original text is broadcast, not the peer copy.
                        viewHelper.roomViewModel.broadcastText.setValue(giftText);
                        String[] split = GiftInfo.split(giftText);
                        // The rupee amount is index 5 of the split text, or "0" when the split is
                        // null or has five or fewer fields. For example, six fields give split[5].
                        String giftRupee = (split == null || split.length <= 5) ? "0" : split[5];
                        RealUser previousUser = viewHelper.listener.findRewardById(LiveViewModel.sharedTimer.id);
                        // With no stored entry, the previous amount is the empty string.
                        String previousRupee = previousUser != null ? previousUser.giftSendRupee : "";
                        int parseLevel = GiftInfo.parseLevel(giftText);
                        int parseStatus = GiftInfo.parseStatus(giftText);
                        // A flag already set on the stored user stays set
                        int tarotFlag;
                        // tarotFlag becomes 1 when this gift's level is 1 or the stored user
                        // already has hasTarotGift; otherwise it keeps the parsed level. For
                        // example, level 0 with a stored true flag gives 1, and level 0 with no
                        // stored user gives 0, which means false below.
                        if (parseLevel != 1) {
                            RealUser storedUser = viewHelper.listener.findRewardById(LiveViewModel.sharedTimer.id);
                            if (storedUser != null ? !storedUser.hasTarotGift : true) {
                                tarotFlag = parseLevel;
                            } else {
                                tarotFlag = 1;
                            }
                        } else {
                            tarotFlag = 1;
                        }
                        int vedicFlag;
                        // Same rule for the status: a status of 1 on this gift, or a stored
                        // hasVedicGift, sets the flag to 1.
                        if (parseStatus != 1) {
                            RealUser storedUser = viewHelper.listener.findRewardById(LiveViewModel.sharedTimer.id);
                            if (storedUser != null ? !storedUser.hasVedicGift : true) {
                                vedicFlag = parseStatus;
                            } else {
                                vedicFlag = 1;
                            }
                        } else {
                            vedicFlag = 1;
                        }
                        RewardList rewardList = viewHelper.listener;
                        RealUser currentUser = LiveViewModel.sharedTimer;
                        String userId = currentUser.id;
                        String userName = currentUser.name;
                        double previousAmount = ApkSignatureUtils.parseDoubleOrZero(previousRupee);
                        // This is the running total. For example, a previous "20" plus a gift of
                        // "10" gives "30.0", because String.valueOf of a double keeps the decimal.
                        String totalRupee = String.valueOf(ApkSignatureUtils.parseDoubleOrZero(giftRupee) + previousAmount);
                        // Id, name and createTime come from the shared LiveViewModel.sharedTimer
                        // user, not from the gift text.
                        long createTime = LiveViewModel.sharedTimer.createTime;
                        // As in the peer branch, the sort weight is taken only when liveViewModel
                        // and its helper are set.
                        LiveViewModel weightSource = viewHelper.liveViewModel;
                        rewardList.getClass();
                        RealUser mergedUser = new RealUser();
                        mergedUser.id = userId;
                        mergedUser.name = userName;
                        mergedUser.giftSendRupee = totalRupee;
                        mergedUser.hasTarotGift = tarotFlag == 1;
                        mergedUser.hasVedicGift = vedicFlag == 1;
                        mergedUser.createTime = createTime;
                        // Without the view model or its helper, sortWeight keeps RealUser's
                        // default.
                        if (weightSource != null && weightSource.helper != null) {
                            mergedUser.sortWeight = weightSource.helper.sortWeight;
                        }
                        // mergeReward receives a new object holding the updated total and flags,
                        // not the stored entry.
                        rewardList.mergeReward(mergedUser);
                        // The count is set to 1 only when this gift itself has level or status 1,
                        // not when the flag was carried over from the stored user.
                        if (parseLevel == 1 || parseStatus == 1) {
                            viewHelper.chatViewModel.count.setValue(1);
                            return;
                        }
                        return;
                    }
                    return;
                }
                viewHelper.getClass();
                return;
        }
    }
}

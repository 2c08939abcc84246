/*
 * Kind 0 observes MicUser updates for link-mic. It stamps the app version code, stores the user as
 * the master DTO, sends its JSON to the user's RTM peer and to the channel, logs an analytics
 * event and saves the JSON as a channel attribute keyed by master id. Any other kind observes a
 * pair of peer id and gift text. It adds the gift's fee to the peer's running total and merges
 * tarot and vedic flags with the stored ones. It then writes the record to the "channel_fee"
 * attribute and updates the peer's entry in the shared NativeLibrarySplits list.
 */
package cd;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import format.CurrencyFormatter;

import analytics.Analytics;

import app.util3.AppHelpers;

import com.ev.live.real.rtm.view.RtmViewHelper;

import app.apksig.ApkSignatureUtils;

import app.live.rtc.FeeUtils;
import app.live.rtc.NativeLibrarySplits;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;

import org.json.JSONObject;

import app.viewmodel2.LiveViewModel;

import app.model3.GiftInfo;
import app.model3.LiveChannelInfo;
import app.model3.MicUser;
import app.model3.RealUser;
import app.model3.UserPair;

import app.util4.AppUtils;

import live.sytato.SytaToMasterManager;

import app.device.DeviceInfo;

public final class RtmMicCallback implements Observer {
    public final int kind;
    public final RtmViewHelper target;

    public RtmMicCallback(RtmViewHelper rtmViewHelper, int i) {
        this.kind = i;
        this.target = rtmViewHelper;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        boolean hasVedicGift = true;
        switch (i) {
            case 0:
                RtmViewHelper rtmViewHelper = this.target;
                MicUser micUser = (MicUser) obj;
                if (micUser == null) {
                    return;
                }
                // Nothing happens before the channel exists, so earlier updates are dropped, the
                // master DTO update included.
                if (rtmViewHelper.channel != null) {
                    micUser.masterCode = DeviceInfo.getVersionCode();
                    SytaToMasterManager.getInstance().updateMasterDto(micUser);
                    String jsonString = micUser.toJsonString();
                    RtmMessage message = rtmViewHelper.client.createMessage(AppHelpers.bits10010, jsonString);
                    // The direct peer message goes only when rtmId is non-empty, while the channel
                    // broadcast below goes either way.
                    if (!TextUtils.isEmpty(micUser.rtmId)) {
                        AppUtils.sendPeerMessage(rtmViewHelper.client, message, micUser.rtmId, rtmViewHelper.liveViewModel.sendMsgCallback);
                    }
                    rtmViewHelper.channel.sendMessage(message, rtmViewHelper.liveViewModel.sendMsgCallback);
                    SytaToMasterManager.getInstance();
                    System.currentTimeMillis();
                    LiveChannelInfo liveChannelInfo = LiveViewModel.sharedHelper;
                    // The attribute key embeds the master id, so each master keeps one link-mic
                    // JSON attribute that every update replaces.
                    String attrKey = CurrencyFormatter.join("link_mic_json_master_", liveChannelInfo.masterId);
                    Analytics.trackEvent("live_mic_master_json_exp", liveChannelInfo.masterId, micUser.orderId, String.valueOf(micUser.userState), String.valueOf(micUser.masterState), String.valueOf(micUser.userIdTurnoff), String.valueOf(micUser.truePrice));
                    ArrayList attributes = new ArrayList();
                    attributes.add(new RtmChannelAttribute(attrKey, jsonString));
                    AppHelpers.setRtmChannelAttributes(rtmViewHelper.client, rtmViewHelper.rtmChannelName, attributes, rtmViewHelper.liveViewModel.setAttrCallback);
                    return;
                }
                return;
            default:
                RtmViewHelper rtmViewHelper2 = this.target;
                UserPair userPair = (UserPair) obj;
                if (userPair == null) {
                    return;
                }
                if (rtmViewHelper2.channel != null) {
                    String peerId = userPair.first;
                    String giftText = userPair.second;
                    String[] giftFields = GiftInfo.split(giftText);
                    // Field index 5 of the split gift text holds the fee; shorter or unsplittable
                    // text adds "0".
                    String addedFee = giftFields != null && giftFields.length > 5 ? giftFields[5] : "0";
                    // The user id is the last segment of peerId, and the name and timestamp are
                    // also taken from peerId through FeeUtils.
                    RealUser previousEntry = NativeLibrarySplits.getInstance().findById(FeeUtils.lastSegment(peerId));
                    String previousTotal = previousEntry != null ? previousEntry.giftSendRupee : "";
                    int tarotFlag = GiftInfo.parseLevel(giftText);
                    int vedicFlag = GiftInfo.parseStatus(giftText);
                    // A flag already set on the stored entry stays 1 even when this gift does not
                    // carry it, so both flags only ever turn on.
                    if (tarotFlag != 1) {
                        RealUser entry = NativeLibrarySplits.getInstance().findById(FeeUtils.lastSegment(peerId));
                        if (entry != null ? entry.hasTarotGift : false) {
                            tarotFlag = 1;
                        }
                    } else {
                        tarotFlag = 1;
                    }
                    if (vedicFlag != 1) {
                        RealUser entry = NativeLibrarySplits.getInstance().findById(FeeUtils.lastSegment(peerId));
                        if (entry != null ? entry.hasVedicGift : false) {
                            vedicFlag = 1;
                        }
                    } else {
                        vedicFlag = 1;
                    }
                    // Missing or unparsable values count as 0: a stored "150.5" plus a gift fee of
                    // "20" gives 170.5, and a first gift of "20" from an unknown peer gives 20.0.
                    double previousAmount = ApkSignatureUtils.parseDoubleOrZero(previousTotal);
                    double newTotal = ApkSignatureUtils.parseDoubleOrZero(addedFee) + previousAmount;
                    JSONObject feeJson = FeeUtils.buildFeeJson(FeeUtils.lastSegment(peerId), newTotal, FeeUtils.extractFirstField(peerId), tarotFlag, vedicFlag, 0, FeeUtils.extractTimestamp(peerId), GiftInfo.parseCount(giftText), peerId);
                    ArrayList attributes = new ArrayList();
                    // The record passes through FeeUtils.mergeFeeRecord and is stored under
                    // channel_fee, the key that RtmLoginCallback parses back into the list.
                    attributes.add(new RtmChannelAttribute("channel_fee", FeeUtils.mergeFeeRecord(feeJson)));
                    AppHelpers.setRtmChannelAttributes(rtmViewHelper2.client, rtmViewHelper2.rtmChannelName, attributes, rtmViewHelper2.liveViewModel.setAttrCallback);
                    NativeLibrarySplits userList = NativeLibrarySplits.getInstance();
                    String userId = FeeUtils.lastSegment(peerId);
                    String userName = FeeUtils.extractFirstField(peerId);
                    String totalText = String.valueOf(newTotal);
                    long createTime = FeeUtils.extractTimestamp(peerId);
                    int giftCount = GiftInfo.parseCount(giftText);
                    // The local list gets a RealUser with the same values as the channel record,
                    // with sortWeight taken from the gift count, and updateItem applies it.
                    RealUser realUser = new RealUser();
                    realUser.id = userId;
                    realUser.name = userName;
                    realUser.giftSendRupee = totalText;
                    realUser.hasTarotGift = tarotFlag == 1;
                    // hasVedicGift starts true and is cleared only here, so it equals vedicFlag ==
                    // 1.
                    if (vedicFlag != 1) {
                        hasVedicGift = false;
                    }
                    realUser.hasVedicGift = hasVedicGift;
                    realUser.createTime = createTime;
                    realUser.sortWeight = giftCount;
                    userList.updateItem(realUser);
                    return;
                }
                return;
        }
    }
}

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
        boolean z = true;
        switch (i) {
            case 0:
                RtmViewHelper rtmViewHelper = this.target;
                MicUser micUser = (MicUser) obj;
                if (micUser == null) {
                    return;
                }
                // Nothing is sent without a joined channel. masterCode is stamped before
                // updateMasterDto and serialization, so the local copy, peer message, channel
                // message and attribute all carry it.
                if (rtmViewHelper.channel != null) {
                    micUser.masterCode = DeviceInfo.getVersionCode();
                    SytaToMasterManager.getInstance().updateMasterDto(micUser);
                    String jsonString = micUser.toJsonString();
                    RtmMessage createMessage = rtmViewHelper.client.createMessage(AppHelpers.bits10010, jsonString);
                    // The peer message goes out only when rtmId is set. The channel broadcast
                    // always goes out.
                    if (!TextUtils.isEmpty(micUser.rtmId)) {
                        AppUtils.sendPeerMessage(rtmViewHelper.client, createMessage, micUser.rtmId, rtmViewHelper.liveViewModel.sendMsgCallback);
                    }
                    rtmViewHelper.channel.sendMessage(createMessage, rtmViewHelper.liveViewModel.sendMsgCallback);
                    SytaToMasterManager.getInstance();
                    System.currentTimeMillis();
                    LiveChannelInfo liveChannelInfo = LiveViewModel.sharedHelper;
                    // The key is the prefix plus masterId, so each update overwrites the single
                    // attribute for that master.
                    String attrKey = CurrencyFormatter.join("link_mic_json_master_", liveChannelInfo.masterId);
                    Analytics.trackEvent("live_mic_master_json_exp", liveChannelInfo.masterId, micUser.orderId, String.valueOf(micUser.userState), String.valueOf(micUser.masterState), String.valueOf(micUser.userIdTurnoff), String.valueOf(micUser.truePrice));
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new RtmChannelAttribute(attrKey, jsonString));
                    AppHelpers.setRtmChannelAttributes(rtmViewHelper.client, rtmViewHelper.rtmChannelName, arrayList, rtmViewHelper.liveViewModel.setAttrCallback);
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
                    String str = userPair.first;
                    String str2 = userPair.second;
                    String[] split = GiftInfo.split(str2);
                    // Field 5 of the gift string is the added fee. It defaults to "0" when there
                    // are fewer than six fields.
                    String addedFee = split != null && split.length > 5 ? split[5] : "0";
                    RealUser findById = NativeLibrarySplits.getInstance().findById(FeeUtils.lastSegment(str));
                    // The previous total comes from the existing list entry, or is empty when the
                    // user is unknown.
                    String str3 = findById != null ? findById.giftSendRupee : "";
                    int parseLevel = GiftInfo.parseLevel(str2);
                    int parseStatus = GiftInfo.parseStatus(str2);
                    // The tarot and vedic flags are sticky: once the message or the existing entry
                    // has them, they stay set.
                    if (parseLevel != 1) {
                        RealUser findById2 = NativeLibrarySplits.getInstance().findById(FeeUtils.lastSegment(str));
                        if (findById2 != null ? findById2.hasTarotGift : false) {
                            parseLevel = 1;
                        }
                    } else {
                        parseLevel = 1;
                    }
                    if (parseStatus != 1) {
                        RealUser findById3 = NativeLibrarySplits.getInstance().findById(FeeUtils.lastSegment(str));
                        if (findById3 != null ? findById3.hasVedicGift : false) {
                            parseStatus = 1;
                        }
                    } else {
                        parseStatus = 1;
                    }
                    double parseDoubleOrZero = ApkSignatureUtils.parseDoubleOrZero(str3);
                    // New total = previous + added. If they come out as 120 and 30, the total is
                    // 150.0 and is stored as "150.0".
                    double parseDoubleOrZero2 = ApkSignatureUtils.parseDoubleOrZero(addedFee) + parseDoubleOrZero;
                    JSONObject buildFeeJson = FeeUtils.buildFeeJson(FeeUtils.lastSegment(str), parseDoubleOrZero2, FeeUtils.extractFirstField(str), parseLevel, parseStatus, 0, FeeUtils.extractTimestamp(str), GiftInfo.parseCount(str2), str);
                    ArrayList arrayList2 = new ArrayList();
                    // This writes the same "channel_fee" key that the attribute-list callback
                    // parses back into the fee list.
                    arrayList2.add(new RtmChannelAttribute("channel_fee", FeeUtils.mergeFeeRecord(buildFeeJson)));
                    AppHelpers.setRtmChannelAttributes(rtmViewHelper2.client, rtmViewHelper2.rtmChannelName, arrayList2, rtmViewHelper2.liveViewModel.setAttrCallback);
                    NativeLibrarySplits nativeLibrarySplits = NativeLibrarySplits.getInstance();
                    String lastSegment = FeeUtils.lastSegment(str);
                    String extractFirstField = FeeUtils.extractFirstField(str);
                    String valueOf = String.valueOf(parseDoubleOrZero2);
                    long extractTimestamp = FeeUtils.extractTimestamp(str);
                    int parseCount = GiftInfo.parseCount(str2);
                    // The local list gets the same values sent in the attribute.
                    RealUser realUser = new RealUser();
                    realUser.id = lastSegment;
                    realUser.name = extractFirstField;
                    realUser.giftSendRupee = valueOf;
                    realUser.hasTarotGift = parseLevel == 1;
                    // z starts true and is cleared only here, so hasVedicGift equals parseStatus
                    // == 1.
                    if (parseStatus != 1) {
                        z = false;
                    }
                    realUser.hasVedicGift = z;
                    realUser.createTime = extractTimestamp;
                    realUser.sortWeight = parseCount;
                    nativeLibrarySplits.updateItem(realUser);
                    return;
                }
                return;
        }
    }
}

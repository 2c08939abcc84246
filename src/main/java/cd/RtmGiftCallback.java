package cd;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ev.live.real.rtm.view.RtmViewHelper;

import app.apksig.ApkSignatureUtils;

import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;
import app.live.rtc.NativeLibrarySplits;

import java.util.ArrayList;
import java.util.Collections;

import app.model3.GiftInfo;
import app.model3.MicUser;
import app.model3.RealUser;

import live.sytato.SytaToMasterManager;
import live.sytato.WaitListManager;

/**
 * Kind 0 takes a raw gift string. Any other kind takes a RealUser whose gift totals or mic state
 * changed.
 */
public final class RtmGiftCallback implements Observer {
    public final int kind;
    public final RtmViewHelper target;

    public RtmGiftCallback(RtmViewHelper rtmViewHelper, int i) {
        this.kind = i;
        this.target = rtmViewHelper;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                RtmViewHelper rtmViewHelper = this.target;
                String str = (String) obj;
                if (str != null) {
                    app.live.util.LogUtils.writeLogLine("live received gift = " + str);
                    GiftQueueManager giftQueueManager = GiftQueueManager.getInstance((FragmentActivity) rtmViewHelper.context);
                    GiftInfo parse = GiftInfo.parse(str);
                    // A gift that cannot play now is queued for later. A gift that plays is not
                    // queued.
                    if (!giftQueueManager.playGift(parse)) {
                        giftQueueManager.giftQueue.offer(parse);
                        return;
                    }
                    return;
                }
                return;
            default:
                RtmViewHelper rtmViewHelper2 = this.target;
                RealUser realUser = (RealUser) obj;
                if (realUser != null) {
                    NativeLibrarySplits nativeLibrarySplits = NativeLibrarySplits.getInstance();
                    String str2 = realUser.id;
                    boolean z = false;
                    if (!TextUtils.isEmpty(str2)) {
                        RealUser findById = nativeLibrarySplits.findById(str2);
                        if (findById != null) {
                            // A known user whose sent amount comes out as zero is removed from the
                            // list; anyone else is marked VIP.
                            if (ApkSignatureUtils.parseDoubleOrZero(findById.giftSendRupee) == 0.0d) {
                                nativeLibrarySplits.items.remove(findById);
                            } else {
                                findById.isVip = true;
                            }
                            z = true;
                        }
                        // The list is re-sorted and observers notified only when a known user was
                        // changed. A failed sort is ignored and the notify still runs.
                        if (z) {
                            try {
                                Collections.sort(nativeLibrarySplits.items);
                            } catch (Exception unused) {
                            }
                            nativeLibrarySplits.notifyChanged();
                        }
                    }
                    if (FeeUtils.featureEnabled && realUser.tokenId != null) {
                        MicUser masterDto = SytaToMasterManager.getInstance().getMasterDto();
                        // The wait list is touched only when the feature is on, the user has a
                        // tokenId, the master entry is in its final state, and the token is not
                        // the master's own rtmId.
                        if (masterDto.isFinalState()) {
                            String str3 = realUser.tokenId;
                            if (str3 == null || !str3.equals(masterDto.rtmId)) {
                                WaitListManager waitListManager = WaitListManager.getInstance();
                                String str4 = realUser.tokenId;
                                MicUser micUser = null;
                                if (str4 != null) {
                                    ArrayList arrayList = waitListManager.waitList;
                                    if (arrayList != null && arrayList.size() > 0) {
                                        int size = waitListManager.waitList.size();
                                        // Linear scan; the first wait-list entry with a matching
                                        // rtmId is used.
                                        for (int i = 0; i < size; i++) {
                                            if (str4.equals(((MicUser) waitListManager.waitList.get(i)).rtmId)) {
                                                micUser = (MicUser) waitListManager.waitList.get(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (micUser != null) {
                                    micUser.userState = 15;
                                    rtmViewHelper2.liveViewModel.masterUpdate.postValue(micUser);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

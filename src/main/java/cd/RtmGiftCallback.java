/*
 * Kind 0 observes gift strings: each is parsed into a GiftInfo and either played at once by the
 * activity-scoped GiftQueueManager or queued when playGift returns false. Any other kind observes
 * RealUser updates. It updates the shared NativeLibrarySplits entry with the same id, removing it
 * when its stored gift total parses to zero and otherwise marking it VIP, then re-sorts and
 * notifies. With the fee feature on, it also looks for the user's token in the WaitListManager
 * wait list and posts the matching MicUser with state 15 to the view model's masterUpdate.
 */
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
                String giftText = (String) obj;
                if (giftText != null) {
                    app.live.util.LogUtils.writeLogLine("live received gift = " + giftText);
                    // The helper's context is cast to FragmentActivity, so this branch only works
                    // when the helper was built with one.
                    GiftQueueManager giftQueueManager = GiftQueueManager.getInstance((FragmentActivity) rtmViewHelper.context);
                    GiftInfo gift = GiftInfo.parse(giftText);
                    // A false result means the gift could not start playing now, so it is offered
                    // to the queue to play later.
                    if (!giftQueueManager.playGift(gift)) {
                        giftQueueManager.giftQueue.offer(gift);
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
                    String userId = realUser.id;
                    boolean changed = false;
                    if (!TextUtils.isEmpty(userId)) {
                        RealUser knownUser = nativeLibrarySplits.findById(userId);
                        if (knownUser != null) {
                            // The stored entry's total is checked, not the incoming user's; an
                            // empty or unparsable total also counts as zero, so such an entry is
                            // removed rather than marked VIP.
                            if (ApkSignatureUtils.parseDoubleOrZero(knownUser.giftSendRupee) == 0.0d) {
                                nativeLibrarySplits.items.remove(knownUser);
                            } else {
                                knownUser.isVip = true;
                            }
                            changed = true;
                        }
                        // Sorting and notifying happen only when an entry with this id was found,
                        // so an unknown id leaves the list untouched.
                        if (changed) {
                            try {
                                // A sort failure is swallowed so that notifyChanged still runs.
                                Collections.sort(nativeLibrarySplits.items);
                            } catch (Exception unused) {
                            }
                            nativeLibrarySplits.notifyChanged();
                        }
                    }
                    if (FeeUtils.featureEnabled && realUser.tokenId != null) {
                        MicUser masterDto = SytaToMasterManager.getInstance().getMasterDto();
                        // The wait-list search runs only when the master DTO is in its final state
                        // and the user's token differs from the master's rtmId, so nothing is
                        // posted for the master itself.
                        if (masterDto.isFinalState()) {
                            String tokenId = realUser.tokenId;
                            if (tokenId == null || !tokenId.equals(masterDto.rtmId)) {
                                WaitListManager waitListManager = WaitListManager.getInstance();
                                String userToken = realUser.tokenId;
                                MicUser micUser = null;
                                if (userToken != null) {
                                    ArrayList waitList = waitListManager.waitList;
                                    if (waitList != null && waitList.size() > 0) {
                                        int size = waitListManager.waitList.size();
                                        // Linear search by rtmId where the first match wins; no
                                        // match leaves micUser null and nothing is posted.
                                        for (int i = 0; i < size; i++) {
                                            if (userToken.equals(((MicUser) waitListManager.waitList.get(i)).rtmId)) {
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

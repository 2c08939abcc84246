/*
 * Kind 0 turns an InviteInfo into a JSON invite and sends it as a peer message over the helper's
 * RTM client to the invite key. Any other kind observes a heart count and plays the heart
 * animation once for each positive update.
 */
package cd;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.util3.AppHelpers;

import com.ev.live.real.rtm.view.RtmViewHelper;

import io.agora.rtm.RtmMessage;

import app.model3.InviteInfo;

import app.util4.AppUtils;

import org.json.JSONObject;

public final class RtmInviteCallback implements Observer {
    public final int kind;
    public final RtmViewHelper target;

    public RtmInviteCallback(RtmViewHelper rtmViewHelper, int i) {
        this.kind = i;
        this.target = rtmViewHelper;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                RtmViewHelper rtmViewHelper = this.target;
                InviteInfo inviteInfo = (InviteInfo) obj;
                if (inviteInfo == null) {
                    return;
                }
                if (rtmViewHelper.client != null) {
                    JSONObject inviteJson = new JSONObject();
                    // Put failures are swallowed, so a partly filled JSON object can still be
                    // sent.
                    try {
                        inviteJson.put("inviteUserId", inviteInfo.inviteUserId);
                        inviteJson.put("inviteUserName", inviteInfo.inviteUserName);
                        inviteJson.put("inviteMasterCode", inviteInfo.masterCode);
                        inviteJson.put("inviteStartTime", inviteInfo.startTime);
                        inviteJson.put("inviteLiveRoomId", inviteInfo.liveRoomId);
                    } catch (Exception unused) {
                    }
                    String inviteText = inviteJson.toString();
                    // The message is created before the key check, so an empty inviteKey drops it
                    // without sending.
                    RtmMessage message = rtmViewHelper.client.createMessage(AppHelpers.bits11000, inviteText);
                    if (TextUtils.isEmpty(inviteInfo.inviteKey)) {
                        return;
                    }
                    AppUtils.sendPeerMessage(rtmViewHelper.client, message, inviteInfo.inviteKey, rtmViewHelper.liveViewModel.sendMsgCallback);
                    return;
                }
                return;
            default:
                RtmViewHelper rtmViewHelper2 = this.target;
                Integer heartCount = (Integer) obj;
                // The value is unboxed, so it must not be null; zero or negative counts do
                // nothing, and a positive count plays one animation however large it is.
                if (heartCount.intValue() > 0) {
                    rtmViewHelper2.heartView.animateHeart();
                    return;
                }
                return;
        }
    }
}

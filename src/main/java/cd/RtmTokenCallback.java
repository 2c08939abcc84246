/*
 * Kind 0 observes LiveRoom data and renews the RTM client's token when a new one arrives. Any
 * other kind observes a hot count and shows it in the helper's hot count view when it is positive.
 */
package cd;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import text.StringUtils;

import com.ev.live.real.rtm.view.RtmViewHelper;

import app.model3.LiveRoom;

import app.live.util.LogUtils;

public final class RtmTokenCallback implements Observer {
    public final int kind;
    public final RtmViewHelper target;

    public RtmTokenCallback(RtmViewHelper rtmViewHelper, int i) {
        this.kind = i;
        this.target = rtmViewHelper;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                RtmViewHelper rtmViewHelper = this.target;
                LiveRoom liveRoom = (LiveRoom) obj;
                // Renewal needs maxViewers of 0, a room that is not special and a non-empty token;
                // the token itself is masked in the log.
                if (liveRoom != null && liveRoom.maxViewers == 0 && !liveRoom.isSpecial && !TextUtils.isEmpty(liveRoom.rtmToken)) {
                    StringUtils.appendAndLog(new StringBuilder("live token, rtm = "), "***");
                    rtmViewHelper.client.renewToken(liveRoom.rtmToken, rtmViewHelper.liveViewModel.renewTokenCallback);
                    return;
                }
                return;
            default:
                RtmViewHelper rtmViewHelper2 = this.target;
                Integer hotCount = (Integer) obj;
                LogUtils.writeLogLine("live rtm hot = " + hotCount);
                // Zero or negative counts leave the previous text on screen, and a null value
                // fails on unboxing.
                if (hotCount.intValue() > 0) {
                    rtmViewHelper2.hotCountView.setText(String.valueOf(hotCount));
                    return;
                }
                return;
        }
    }
}

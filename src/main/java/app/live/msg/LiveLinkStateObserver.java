/*
 * Watches a Boolean link state and keeps LiveMsgView in step with it. When the value differs from
 * msgView.isLinkMe, it stores the new flag, redraws the tabs for the room, and passes the flag to
 * whichever of userVip and userAll exist.
 */
package app.live.msg;

import androidx.lifecycle.Observer;

import com.ev.live.real.community.msg.widget.LiveMsgView;

import app.viewmodel2.LiveViewModel;

public final class LiveLinkStateObserver implements Observer<Boolean> {

    public final LiveMsgView msgView;
    public final LiveViewModel roomInfo;

    public LiveLinkStateObserver(LiveMsgView msgView, LiveViewModel roomInfo) {
        this.msgView = msgView;
        this.roomInfo = roomInfo;
    }

    @Override
    public final void onChanged(Boolean bool) {
        LiveMsgView msgView = this.msgView;
        LiveViewModel roomInfo = this.roomInfo;

        int defHeight = 0;

        // This is true only when bool differs from the stored flag, so a repeated value changes
        // nothing.
        if (bool && !msgView.isLinkMe || !bool && msgView.isLinkMe) {
            msgView.isLinkMe = bool;
            msgView.showTabs(bool, roomInfo);
            // Each child widget may be absent, so it is null-checked before it gets the flag
            // stored just above.
            if (msgView.userVip != null) {
                msgView.userVip.setIsLinkMe(msgView.isLinkMe);
            }
            if (msgView.userAll != null) {
                msgView.userAll.setIsLinkMe(msgView.isLinkMe);
            }
        }
    }

}

/*
 * Observer for the feed helper with two jobs picked by tag. Tag 0 follows a Boolean open/closed
 * state. Opening sends a link message only on the first true, switches the input icon, and after
 * 300 ms shows the tarot dialog if still open. Closing resets both flags and the icon. Any other
 * tag parses incoming gift text and hands it to the gift animation controller, queueing it when it
 * cannot play yet.
 */
package rc;

import app.util2.BackgroundExecutor;

import androidx.lifecycle.Observer;

import com.ev.live.R;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;

import app.viewmodel2.LiveViewModel;

import app.model3.GiftInfo;

import app.gift.anim.GiftAnimController;

public final class GiftObserver implements Observer {
    public final int classId;
    public final RtmViewHelper_feed helper;

    public GiftObserver(RtmViewHelper_feed rtmViewHelper_feed, int classId) {
        this.classId = classId;
        this.helper = rtmViewHelper_feed;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                RtmViewHelper_feed feedHelper = this.helper;
                Boolean bool = (Boolean) obj;
                feedHelper.getClass();
                if (bool.booleanValue()) {
                    // isTarotOpen is read before it is set, so repeated true values send the link
                    // message only once per opening.
                    if (!feedHelper.isTarotOpen) {
                        // Type 11 carries the localised link text. The third argument is the
                        // shared timer user's callAvailable.
                        feedHelper.sendMsg(11, feedHelper.hostFragment.getActivity().getString(R.string.live_user_link), LiveViewModel.sharedTimer.callAvailable);
                    }
                    feedHelper.isTarotOpen = true;
                    feedHelper.inputTypeIcon.setImageResource(R.drawable.live_msg_tarot);
                    // Once the link is open the user is asked for the birth chart.
                    BackgroundExecutor.getInstance().postDelayed(() -> {
                        // The flag is checked again after the delay: a false value within the 300
                        // ms clears isTarotOpen, and the dialog is then skipped.
                        if (feedHelper.isTarotOpen) {
                            feedHelper.isReady = true;
                            feedHelper.showTarotDialog();
                        }
                    }, 300L);
                    return;
                }
                // Any false value clears both flags, including an isReady set by an earlier
                // delayed run.
                feedHelper.isReady = false;
                feedHelper.isTarotOpen = false;
                feedHelper.inputTypeIcon.setImageResource(R.drawable.live_msg_input_icon);
                return;
            default:
                RtmViewHelper_feed viewHelper = this.helper;
                String giftText = (String) obj;
                viewHelper.getClass();
                // Null gift text is ignored.
                if (giftText != null) {
                    app.live.util.LogUtils.writeLogLine("live received gift = " + giftText);
                    GiftAnimController giftAnimController = viewHelper.chatViewModel;
                    GiftInfo parse = GiftInfo.parse(giftText);
                    // Queue the gift when it cannot be played right away
                    if (!giftAnimController.tryPlay(parse)) {
                        giftAnimController.pendingGifts.offer(parse);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

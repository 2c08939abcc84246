/*
 * Plays gift animations on up to two GiftAnimView slots plus an SVGA view, and exposes visibility,
 * message, mute, pause and count as LiveData. When a slot finishes, it reports through
 * onDismissed, and the next queued gift from pendingGifts is offered to tryPlay.
 */
package app.gift.anim;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.real.community.gift.GiftAnimView;
import com.ev.live.real.widget.SvgaAnimView;

import app.model3.GiftInfo;

import java.util.concurrent.ConcurrentLinkedDeque;

public final class GiftAnimController implements GiftAnimView.GiftViewCallback {
    public GiftAnimView primaryAnim;
    public GiftAnimView secondaryAnim;
    public SvgaAnimView svgaView;
    /**
     * The constructor gives each LiveData a starting value (false, null, false, false and 0), so
     * observers never see an unset value at first.
     */
    public final MutableLiveData<Boolean> visible = new MutableLiveData();
    public final MutableLiveData<String> message = new MutableLiveData();
    public final MutableLiveData<Boolean> muted = new MutableLiveData();
    public final MutableLiveData<Boolean> paused = new MutableLiveData();
    public final MutableLiveData<Integer> count = new MutableLiveData();
    /**
     * The deque is concurrent, so other threads can add gifts while the dismiss callback polls
     * from its head.
     */
    public ConcurrentLinkedDeque<GiftInfo> pendingGifts = new ConcurrentLinkedDeque();

    public GiftAnimController() {
        this.visible.setValue(Boolean.valueOf(false));
        this.message.setValue(null);
        this.muted.setValue(Boolean.valueOf(false));
        this.paused.setValue(Boolean.valueOf(false));
        this.count.setValue(Integer.valueOf(0));
    }

    @Override
    public final void onDismissed() {
        // Takes the oldest gift, and an empty queue yields null, so nothing plays.
        GiftInfo next = this.pendingGifts.poll();
        if (next != null) {
            tryPlay(next);
        }
    }

    /**
     * Returns true only when a slot was free and took the gift; a null slot counts as unavailable.
     */
    public final boolean tryPlay(GiftInfo gift) {
        boolean anyBusy = false;
        // The primary slot wins whenever it is idle. For example, with the primary busy and the
        // secondary idle, the gift goes to the secondary and true is returned.
        if (this.primaryAnim != null && !this.primaryAnim.isAnimating) {
            this.primaryAnim.showGift(gift);
            anyBusy = true;
        } else if (this.secondaryAnim != null && !this.secondaryAnim.isAnimating) {
            this.secondaryAnim.showGift(gift);
            anyBusy = true;
        }
        SvgaAnimView svgaView = this.svgaView;
        // The SVGA effect plays only alongside a gift that a slot accepted, using that gift's
        // dynamicUrl.
        if (svgaView != null && anyBusy) {
            svgaView.loadSvga(gift.dynamicUrl);
        }
        return anyBusy;
    }
}

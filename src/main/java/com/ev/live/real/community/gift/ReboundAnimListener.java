/*
 * After the show animation ends, plays the rebound animation and schedules the view's dismissal
 * five seconds later through its DismissHandler.
 */
package com.ev.live.real.community.gift;

import android.view.animation.Animation;

public final class ReboundAnimListener implements Animation.AnimationListener {

    public final GiftAnimView view;

    public ReboundAnimListener(GiftAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.startAnimation(view.reboundAnim);
        // Cancelling any pending dismiss first restarts the countdown, so a repeated gift stays on
        // screen for 5000 ms after its latest show.
        view.handler.removeMessages(20017);
        view.handler.sendEmptyMessageDelayed(20017, 5000);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}

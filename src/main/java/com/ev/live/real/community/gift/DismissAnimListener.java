/*
 * Handles the end of a gift banner's dismiss animation: it clears the view's animating flag, hides
 * the view while keeping its layout space, and then notifies any registered callback.
 */
package com.ev.live.real.community.gift;

import android.view.View;
import android.view.animation.Animation;

public final class DismissAnimListener implements Animation.AnimationListener {

    public final GiftAnimView view;

    public DismissAnimListener(GiftAnimView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag is cleared before the callback runs, so the callback already sees the view as
        // idle.
        view.isAnimating = false;
        view.setVisibility(View.INVISIBLE);
        if (view.giftViewCallback != null) view.giftViewCallback.onDismissed();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Places a guide tip next to its highlighted target once the tip has been measured. On the first
 * global layout pass it unregisters itself, sets the tip's frame margins from the stored target
 * geometry and the chosen position, requests a new layout, and then posts a delayed task that
 * shows the tip.
 */
package com.ev.live.widget;

import app.util2.BackgroundExecutor;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import android.view.View;

public final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final GuideView.HighlightInfo params;

    public GuideLayoutListener(GuideView.HighlightInfo highlightInfo) {
        params = highlightInfo;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first makes the placement run once; otherwise every later layout
        // pass, including the one requested below, would run it again.
        params.tipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The cast requires the tip to sit inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params.tipView.getLayoutParams();

        // A position not listed here leaves the current margins as they are.
        switch (params.position) {
            case RightTop:
                // Puts the tip's right edge on the target's left edge and lines up the bottoms,
                // e.g. left 300 with tip width 120 gives leftMargin 180.
                layoutParams.leftMargin = params.left - params.tipView.getWidth();
                layoutParams.topMargin = params.top + params.height - params.tipView.getHeight();

                break;
            case RightBottom:
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = params.top + (params.target.getHeight() / 2) * 3;

                break;
            case CenterTop:
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = params.top - params.tipView.getHeight();

                break;
        }
        params.tipView.requestLayout();
        // The tip, hidden until placed, shows 400 ms after the new margins are requested.
        BackgroundExecutor.getInstance().postDelayed(() -> params.tipView.setVisibility(View.VISIBLE), 400);
    }
}

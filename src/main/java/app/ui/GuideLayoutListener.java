/*
 * Shows a GuideView once its decor view has finished a layout pass.
 */
package app.ui;

import android.view.ViewTreeObserver;

import com.ev.live.widget.GuideView;

public final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final GuideView guideView;

  public GuideLayoutListener(GuideView guideView) {
    this.guideView = guideView;
  }

  @Override public void onGlobalLayout() {
    // Unregisters before showing so later layout passes do not call show() again.
    guideView.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    this.guideView.show();
  }
}

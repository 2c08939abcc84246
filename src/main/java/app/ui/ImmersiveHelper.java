package app.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The page loading indicator: a progress view laid over a list's container while a page loads
 * (showLoading / apply / applyPadding), taken away when the reply is in (the other calls).
 */
public class ImmersiveHelper {

  private static final ImmersiveHelper INSTANCE = new ImmersiveHelper();

  private View loadingView;

  public static ImmersiveHelper getInstance() {
    return INSTANCE;
  }

  /** Shows the indicator in parent, in place of one shown before. */
  public void showLoading(ViewParent parent, boolean clear) {
    hide();
    if (!(parent instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) parent;
    ProgressBar progress = new ProgressBar(group.getContext());
    if (group instanceof FrameLayout) {
      progress.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
    group.addView(progress);
    loadingView = progress;
  }

  public void apply(ViewParent parent, boolean clear) {
    showLoading(parent, clear);
  }

  public void applyPadding(View root, boolean clear) {
    showLoading(root instanceof ViewGroup ? (ViewGroup) root : root.getParent(), clear);
  }

  private void hide() {
    View view = loadingView;
    loadingView = null;
    if (view != null && view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  public void hideLoading(Object unused) {
    hide();
  }

  public void apply(Object unused) {
    hide();
  }

  public void refresh(Object unused) {
    hide();
  }

  public void updateStatus(Object unused) {
    hide();
  }

  public void setListener(Object unused) {
    hide();
  }

  /** At 100 the page is loaded. */
  public void setProgress(int percent) {
    if (percent >= 100) {
      hide();
    }
  }

  public void notifyEvent(int code) {
    hide();
  }
}

/*
 * Back-button click handler for a TitleLayout that picks one of three back actions by priority.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.TitleLayout;

public final class TitleBackClickListener implements View.OnClickListener {

  public final TitleLayout titleLayout;
  public final Context context;

  public TitleBackClickListener(TitleLayout titleLayout, Context context) {
    this.titleLayout = titleLayout;
    this.context = context;
  }

  @Override public void onClick(View v) {
    TitleLayout.OnBackClickListener backClickListener = titleLayout.clickListener;
    // A listener set on the TitleLayout wins. Otherwise a BaseActivity gets onBackPressed, any
    // other Activity is finished, and any other context leaves the click with no effect.
    if (backClickListener != null) {
      backClickListener.onBackClick();
    } else if (context instanceof BaseActivity) {
      ((BaseActivity) context).onBackPressed();
    } else if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }
}

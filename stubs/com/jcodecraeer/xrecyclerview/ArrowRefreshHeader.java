// Stands in for com.jcodecraeer.xrecyclerview.ArrowRefreshHeader of XRecyclerView (com.jcodecraeer:xrecyclerview, not
// to be had here): the pull-to-refresh header, a strip whose height follows the pull, showing a hint and, while
// refreshing, a progress bar.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public class ArrowRefreshHeader extends LinearLayout {
  public static final int STATE_NORMAL = 0;
  public static final int STATE_RELEASE_TO_REFRESH = 1;
  public static final int STATE_REFRESHING = 2;
  public static final int STATE_DONE = 3;

  private final LinearLayout container;
  private final ProgressBar progressBar;
  private final TextView statusText;
  private final int measuredHeight;
  private int state = STATE_NORMAL;

  public ArrowRefreshHeader(Context context) {
    super(context);
    setOrientation(VERTICAL);
    setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    measuredHeight = Math.round(60 * getResources().getDisplayMetrics().density);
    container = new LinearLayout(context);
    container.setGravity(Gravity.CENTER);
    container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    progressBar.setVisibility(View.GONE);
    container.addView(progressBar);
    statusText = new TextView(context);
    container.addView(statusText);
    addView(container);
    setState(STATE_NORMAL);
  }

  public void setProgressBarColor(int color) {
    progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
    progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
    switch (state) {
      case STATE_RELEASE_TO_REFRESH:
        statusText.setText("Release to refresh");
        break;
      case STATE_REFRESHING:
        statusText.setText("Refreshing...");
        setVisibleHeight(measuredHeight);
        break;
      case STATE_DONE:
        statusText.setText("Refresh done");
        break;
      default:
        statusText.setText("Pull down to refresh");
        break;
    }
  }

  /** Follows a pull of delta pixels while not refreshing. */
  void onMove(float delta) {
    if (state == STATE_REFRESHING || state == STATE_DONE) {
      return;
    }
    setVisibleHeight((int) delta + getVisibleHeight());
    setState(getVisibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
  }

  /** Ends a pull: true when it went far enough to start a refresh. */
  boolean releaseAction() {
    boolean refresh = state == STATE_RELEASE_TO_REFRESH;
    if (refresh) {
      setState(STATE_REFRESHING);
    } else if (state != STATE_REFRESHING) {
      setVisibleHeight(0);
    }
    return refresh;
  }

  void refreshComplete() {
    setState(STATE_DONE);
    setVisibleHeight(0);
    setState(STATE_NORMAL);
  }

  int getVisibleHeight() {
    return container.getLayoutParams().height;
  }

  private void setVisibleHeight(int height) {
    LayoutParams params = (LayoutParams) container.getLayoutParams();
    params.height = Math.max(0, height);
    container.setLayoutParams(params);
  }
}

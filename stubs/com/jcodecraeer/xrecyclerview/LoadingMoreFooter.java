// Stands in for com.jcodecraeer.xrecyclerview.LoadingMoreFooter of XRecyclerView (com.jcodecraeer:xrecyclerview, not
// to be had here): the list's footer, a progress view (child 0, a SimpleViewSwitcher) and a hint text (child 1),
// showing "loading" while more is loaded, hidden when done, the no-more hint when the list has no more.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

public class LoadingMoreFooter extends LinearLayout {
  public static final int STATE_LOADING = 0;
  public static final int STATE_COMPLETE = 1;
  public static final int STATE_NOMORE = 2;
  /** The progress style of the platform's own ProgressBar; any other style is drawn by AVLoadingIndicatorView. */
  static final int STYLE_SYS_PROGRESS = -1;

  private final SimpleViewSwitcher progressCon;
  private TextView text;
  private String loadingHint = "Loading...";
  private String noMoreHint = "No more";

  public LoadingMoreFooter(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    int padding = dp(10);
    setPadding(padding, padding, padding, padding);
    progressCon = new SimpleViewSwitcher(context);
    progressCon.setLayoutParams(new LayoutParams(dp(20), dp(20)));
    setProgressStyle(0);
    addView(progressCon);
    text = new TextView(context);
    text.setText(loadingHint);
    LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    textParams.setMargins(dp(10), 0, 0, 0);
    text.setLayoutParams(textParams);
    addView(text);
  }

  public void setProgressStyle(int style) {
    if (style == STYLE_SYS_PROGRESS) {
      progressCon.setView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
    } else {
      progressCon.setView(new AVLoadingIndicatorView(getContext()));
    }
  }

  public void setLoadingHint(String hint) {
    loadingHint = hint;
  }

  public void setNoMoreHint(String hint) {
    noMoreHint = hint;
  }

  /** Puts the given view in place of the hint text, keeping its text. */
  public void setHintView(TextView hintView) {
    hintView.setText(text.getText());
    if (hintView.getLayoutParams() == null) {
      hintView.setLayoutParams(text.getLayoutParams());
    }
    int index = indexOfChild(text);
    removeView(text);
    addView(hintView, index);
    text = hintView;
  }

  public void setState(int state) {
    switch (state) {
      case STATE_LOADING:
        progressCon.setVisibility(View.VISIBLE);
        text.setText(loadingHint);
        setVisibility(View.VISIBLE);
        break;
      case STATE_NOMORE:
        progressCon.setVisibility(View.GONE);
        text.setText(noMoreHint);
        setVisibility(View.VISIBLE);
        break;
      default:
        setVisibility(View.GONE);
        break;
    }
  }

  private int dp(int value) {
    return Math.round(value * getResources().getDisplayMetrics().density);
  }
}

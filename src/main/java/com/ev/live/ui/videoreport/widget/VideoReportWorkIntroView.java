/*
 * Inflates a fixed work-introduction layout into itself and offers no data setters.
 */
package com.ev.live.ui.videoreport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ev.live.R;

public class VideoReportWorkIntroView extends FrameLayout {

  public VideoReportWorkIntroView(Context context) {
    this(context, null);
  }

  public VideoReportWorkIntroView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoReportWorkIntroView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The two-argument inflate with a non-null root attaches the inflated views to this
    // FrameLayout.
    LayoutInflater.from(context).inflate(R.layout.video_report_work_view, this);
  }

}

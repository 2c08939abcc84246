/*
 * Single-message card that insets its content 10dp on each side and cycles the title colour
 * through three values on successive fills.
 */
package com.ev.live.real.community.birth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util2.ScreenUtils;

/**
 * 带关闭的单个消息view
 */
public class LiveBirthSingleVIew extends LiveBirthInfoItem {
  public int[] titleColors = new int[] { 0xffff007f, 0xff009f27, 0xff6900ff };

  public LiveBirthSingleVIew(Context context) {
    this(context, null);
  }

  public LiveBirthSingleVIew(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveBirthSingleVIew(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutParams lp = (FrameLayout.LayoutParams) msgLayout.getLayoutParams();
    lp.leftMargin = ScreenUtils.dp2px(10);
    lp.rightMargin = ScreenUtils.dp2px(10);
    msgLayout.setLayoutParams(lp);
  }

  @Override
  public int getTitleColor() {
    // fillCount is read before fillData increments it, so fills 1, 2, 3 and 4 use colours 0, 1, 2
    // and 0.
    int moded = fillCount % titleColors.length;
    return titleColors[moded];
  }

  @Override public final void closeMessage() {
    super.closeMessage();
  }
}

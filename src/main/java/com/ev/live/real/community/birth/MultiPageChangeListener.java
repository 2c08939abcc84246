/*
 * Keeps the pager's currentIndex in sync with the selected page. When the pager has an owner
 * callback, it schedules that page's message for sending through the owning LiveBirthInfoView.
 */
package com.ev.live.real.community.birth;

import androidx.viewpager.widget.ViewPager;

import app.model3.ChatMessage;

import audio.LogHelper;

import java.util.ArrayList;

public final class MultiPageChangeListener implements ViewPager.OnPageChangeListener {
  public final LiveBirthMultipleView multipleView;

  public MultiPageChangeListener(LiveBirthMultipleView multipleView) {
    this.multipleView = multipleView;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(int position) {
    multipleView.currentIndex = position;
    if (multipleView.closeCallback != null) {
      ChatMessage tsTarotMsg = null;
      // Positions beyond the adapter's items send nothing. The cast below assumes the callback is
      // the LiveBirthInfoView.
      if (position < multipleView.adapter.getCount()) {
        tsTarotMsg = (ChatMessage) multipleView.adapter.items.get(position);
      }
      LiveBirthInfoView view = (LiveBirthInfoView) multipleView.closeCallback;
      if (tsTarotMsg != null) {
        ArrayList msgList = view.msgList;
        if (msgList != null) {
          // Sent at once only when the owner's list holds one message; otherwise it goes after the
          // 5-second delay. Either way, any send still pending is cancelled.
          view.sendMasterMsg(tsTarotMsg, msgList.size() == 1);
        }
      }
    }
    LogHelper.logWithValue("live birth view onPageSelected ", position);
  }
}

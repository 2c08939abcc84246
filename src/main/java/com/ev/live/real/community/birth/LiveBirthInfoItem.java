/*
 * Shows one sponsor message as a card with a title, a body clamped to three lines, an expand arrow
 * and a close button. The card stays hidden until fillData supplies a message, and each fill bumps
 * fillCount, which subclasses use to pick the title colour. Closing passes the shown message back
 * to the owning LiveBirthInfoView through closeCallback. That view removes the message from the
 * shared list, re-renders and reschedules the outgoing send.
 */
package com.ev.live.real.community.birth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.model3.ChatMessage;
import app.util2.AppUtils;

import com.ev.live.R;

import java.util.ArrayList;

public class LiveBirthInfoItem extends FrameLayout implements View.OnClickListener {
  public ImageView moreArrow;
  public Context context;
  public TextView titleView;
  public TextView contentView;
  public boolean expanded;
  public View msgLayout;
  public ChatMessage sponsorInfo;
  /**
   * Number of fillData calls so far. getTitleColor overrides read it before it is incremented, so
   * the first fill sees 0.
   */
  public int fillCount = 0;

  //关闭弹窗回调
  public interface ViewCloseCallback {//消息close之后，通知上级关闭
  }

  //关闭弹窗回调
  public ViewCloseCallback closeCallback;

  public LiveBirthInfoItem(Context context) {
    this(context, null);
  }

  public LiveBirthInfoItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveBirthInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    setVisibility(GONE);
    LayoutInflater.from(context).inflate(R.layout.live_birth_info_view_item, this);
    msgLayout = findViewById(R.id.live_tarot_msg_layout);
    titleView = (TextView) findViewById(R.id.live_tarot_msg_title);
    contentView = (TextView) findViewById(R.id.live_tarot_msg_content);
    findViewById(R.id.live_tarot_msg_close).setOnClickListener(this);
    moreArrow = (ImageView) findViewById(R.id.live_tarot_msg_more);
    moreArrow.setOnClickListener(this);
    moreArrow.setImageResource(R.drawable.live_arrow_down);
    contentView.setMaxLines(3);
  }

  /**
   * Assumes closeCallback is the LiveBirthInfoView itself; any other implementation fails the
   * cast. With the feature on, the shown message is removed from the view's list, the rest is
   * re-rendered and a send is rescheduled. With the feature off, both containers are just hidden.
   * Nothing happens if no message was ever filled.
   */
  public void closeMessage() {
    ViewCloseCallback callback = closeCallback;
    if (callback != null) {
      ChatMessage msg = sponsorInfo;
      LiveBirthInfoView view = (LiveBirthInfoView) callback;
      if (msg != null) {
        if (FeeUtils.featureEnabled) {
          ArrayList list = view.msgList;
          if (list != null && list.size() > 0 && view.msgList.remove(msg)) {
            view.refreshView();
            //消息还有剩余的，需要重置计时器
            int size = view.msgList.size();
            // After removal, a single remaining message is sent at once through index 0. Two or
            // more schedule the pager's current page, clamped to the new count. An empty list
            // schedules nothing.
            if (size != 0) {
              if (size == 1) {
                view.sendMsgAt(0);
              } else {
                view.sendMsgAt(view.multipleView.getmMasterCurrentIndex());
              }
            }
          }
        } else {
          view.singleView.setVisibility(GONE);
          view.multipleView.setVisibility(GONE);
        }
      }
    }
  }

  @Override public final void onClick(View v) {
    int id = v.getId();
    if (id == R.id.live_tarot_msg_close) {
      closeMessage();
    } else if (id == R.id.live_tarot_msg_more) {
      // Taps inside the fast-click window are ignored, so the arrow and the line limit cannot flip
      // twice.
      if (!AppUtils.isFastClick()) {
        expanded = !expanded;
        // 1000 serves as an effectively unlimited line count when expanded. Collapsing returns to
        // the three lines set in the constructor.
        int maxLines = expanded ? 1000 : 3;
        moreArrow.setImageResource(expanded ? R.drawable.live_arrow_up : R.drawable.live_arrow_down);
        contentView.setMaxLines(maxLines);
      }
    }
  }

  public final void fillData(ChatMessage msg) {
    if (msg == null) return;

    setVisibility(VISIBLE);
    // The colour is chosen before fillCount is incremented below.
    titleView.setTextColor(getTitleColor());
    titleView.setText(new StringBuilder().append("Sponsor : ").append(msg.title).toString());
    contentView.setText(msg.text);
    fillCount++;
    sponsorInfo = msg;
    LogUtils.writeLogLine("live birth, fill data ," + "msg = " + msg);
  }

  public int getTitleColor() {
    return 0xff333333;
  }

  public void setViewCloseCallback(ViewCloseCallback closeCallback) {
    this.closeCallback = closeCallback;
  }
}

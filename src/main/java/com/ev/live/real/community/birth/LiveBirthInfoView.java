/*
 * Keeps the list of sponsor messages received while live and shows it either in a single card or,
 * for two or more, in a paging view. One of the messages is forwarded outward through
 * masterSendCallback. Incoming messages go through addOrUpdateMasterMsg, which merges by userId,
 * re-renders via refreshView and calls sendMsgAt. The child cards call back into this view on
 * close to do the same after removal. Sends are serialized text posted to MasterSendHandler, and
 * each new send cancels the pending one, so only the latest scheduled message reaches the
 * callback.
 */
package com.ev.live.real.community.birth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.model3.ChatMessage;
import app.util2.ToastUtil;

import com.ev.live.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LiveBirthInfoView extends FrameLayout implements LiveBirthInfoItem.ViewCloseCallback {
  public interface MasterSendCallback {
    void send(String data);
  }

  public MasterSendCallback masterSendCallback;
  public LiveBirthSingleVIew singleView;//一个的view
  public LiveBirthMultipleView multipleView;//多个的view，用ViewPager实现
  /**
   * 消息列表
   */
  public ArrayList msgList;

  public LiveBirthInfoView(Context context) {
    this(context, null);
  }

  public LiveBirthInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveBirthInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.live_birth_info_view, this);
    multipleView = (LiveBirthMultipleView) findViewById(R.id.live_birth_multiple_view);
    singleView = (LiveBirthSingleVIew) findViewById(R.id.live_birth_single_view);
    multipleView.setViewCloseCallback(this);
    singleView.setViewCloseCallback(this);
    multipleView.setVisibility(GONE);
    singleView.setVisibility(GONE);
    sendHandler = new MasterSendHandler(this);
  }

  /**
   * A single message goes to the single card. More go to the pager, which clamps its current page
   * to the new size. A null or empty list hides both containers.
   */
  public final void refreshView() {
    if (msgList != null && msgList.size() > 0) {
      if (msgList.size() == 1) {
        //数量少时不显示viewPager
        showSingleMsg((ChatMessage) msgList.get(0));
      } else {
        //数量多时显示viewPager
        multipleView.setVisibility(VISIBLE);
        multipleView.setDataList(msgList);
        singleView.setVisibility(GONE);
      }
    } else {
      multipleView.setVisibility(GONE);
      singleView.setVisibility(GONE);
    }
  }

  public final void showSingleMsg(final ChatMessage msg) {
    if (msg == null) return;

    multipleView.setVisibility(GONE);
    singleView.setVisibility(VISIBLE);
    singleView.fillData(msg);
    LogUtils.writeLogLine("live birth, fillSingleData data ," + "msg = " + msg);
  }

  /**
   * Does nothing while FeeUtils.featureEnabled is false. A message whose userId matches an
   * existing entry replaces it in place and keeps its position; otherwise it is appended. If the
   * match equals the stored message, nothing is re-rendered, toasted or sent. A null msg leaves
   * the list unchanged but still refreshes, toasts and schedules a send.
   */
  public final void addOrUpdateMasterMsg(ChatMessage msg) {
    LogUtils.writeLogLine("live birth, master add new msg = " + msg);
    if (!FeeUtils.featureEnabled) {
      return;
    }

    if (msgList == null) {
      msgList = new ArrayList();
    }
    boolean update = true;
    boolean found = false;
    if (msg != null) {//更新消息
      if (msgList.size() > 0) {
        int size = msgList.size();
        for (int i = 0; i < size; i++) {
          ChatMessage tsMessage = (ChatMessage) msgList.get(i);
          // Entries with a null userId never match, and a msg with a null userId matches nothing,
          // so such a message is always appended.
          if (tsMessage.userId != null && tsMessage.userId.equals(msg.userId)) {
            found = true;
            if (!tsMessage.equals(msg)) {
              msgList.set(i, msg);
            } else {
              // 避免重复渲染
              update = false;
            }
            break;
          }
        }
      }
      if (!found) {//添加消息
        msgList.add(msg);
      }
    }
    // 替换已有消息时不打印数量
    if (!found) {
      LogUtils.writeLogLine("live birth, addOrUpdate2MasterMsgList  size = " + msgList.size());
    }

    if (update) {
      refreshView();

      ToastUtil.show(R.string.live_master_birth_info_receive);
      int size = this.msgList.size();
      // One message is sent immediately. With several, the pager's current page is scheduled with
      // the 5-second delay.
      if (size != 0) {
        if (size == 1) {
          sendMsgAt(0);
        } else {
          sendMsgAt(multipleView.getmMasterCurrentIndex());
        }
      }
    }
  }

  public void setMasterSendMsgCallback(MasterSendCallback masterSendCallback) {
    this.masterSendCallback = masterSendCallback;
  }

  public static final class MasterSendHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep the view alive. Once the view is collected,
     * the message does nothing.
     */
    public WeakReference<LiveBirthInfoView> viewRef;

    public MasterSendHandler(LiveBirthInfoView chartMessageView) {
      this.viewRef = new WeakReference(chartMessageView);
    }

    @Override public final void handleMessage(Message msg) {
      switch (msg.what) {
        case 1003:
          if (viewRef == null || viewRef.get() == null) {
            return;
          }
          if (msg.obj == null) {
            return;
          }
          String data = (String) msg.obj;
          LiveBirthInfoView mView = viewRef.get();
          if (mView != null && mView.masterSendCallback != null) {
            mView.masterSendCallback.send(data);
            LogUtils.writeLogLine("live birth, masterSendMsgImpl " + data);
          }
          return;
        default:
      }
    }
  }

  public MasterSendHandler sendHandler;
  private static String m4MasterMsgSplitStr = "&;&";
  private static final String defaultUser = "user";
  private static final String defaultMessage = "info";

  /**
   * Cancels any pending send first, then posts "userId&;&title&;&text" after 0 ms if showNow is
   * true, else after 5000 ms. Example: userId "42", a null title and text "hi" give
   * "42&;&user&;&hi". A null chatMessage posts an empty string.
   */
  public final void sendMasterMsg(ChatMessage chatMessage, boolean showNow) {
    if (sendHandler != null) {
      sendHandler.removeMessages(1003);
      Message message = sendHandler.obtainMessage(1003);
      String data = "";
      if (chatMessage != null) {
        String id = chatMessage.userId;
        String user = chatMessage.title;
        String message1 = chatMessage.text;
        String nonNullUser = "";
        // Titles longer than 15 characters keep their first 14. A title of exactly 15 is kept
        // whole.
        if (user != null && user.length() > 15) {//长度不超过15
          user = user.substring(0, 14);
        }
        if (id != null) {
          nonNullUser = id;
        }
        String nonNullMessage = defaultMessage;
        if (message1 != null) {
          nonNullMessage = message1;
        }
        // The separator inside the title and text is replaced with ";" so those fields cannot
        // contain it. The userId is used as given.
        nonNullUser = nonNullUser.concat(m4MasterMsgSplitStr)
            .concat(TextUtils.isEmpty(user) ? defaultUser : user.replace(m4MasterMsgSplitStr, ";"))
            .concat(m4MasterMsgSplitStr)
            .concat(nonNullMessage.replace(m4MasterMsgSplitStr, ";"));
        data = nonNullUser;
      }
      message.obj = data;
      sendHandler.sendMessageDelayed(message, showNow ? 0L : 5000L);
      LogUtils.writeLogLine("live birth, masterSendMsg " + chatMessage);
    }
  }

  /**
   * A lone message is sent immediately whatever the index. With several, an index at or beyond the
   * size is ignored.
   */
  public final void sendMsgAt(int index) {
    if (msgList != null && msgList.size() > 0) {
      if (msgList.size() == 1) {
        sendMasterMsg((ChatMessage) msgList.get(0), true);
      } else if (index < msgList.size()) {
        sendMasterMsg((ChatMessage) msgList.get(index), false);
      }
    }
  }
}

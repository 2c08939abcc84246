package jaltavik;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import app.consult.model.ConsultOrder;
import app.live.util.LogUtils;

import appcontext.AppContextHolder;

import com.ev.live.real.call.user.rtm.LiveCallRtmListener;
import com.ev.live.real.call.user.ui.LiveCallUserActivity;

/**
 * Kind 3: a private-call push on the user side. A master who is not on RTM answers the caller by
 * push (push_call_state 100: the call is refused); it is handed to the open call screen as the
 * peer message FIXED_0100 that RTM would have carried.
 */
public final class JaltaVikRunnable implements Runnable {
  public final int kind;
  public final String data;

  public JaltaVikRunnable(int kind, String data, Context context) {
    this.kind = kind;
    this.data = data;
  }

  @Override
  public final void run() {
    if (kind != 3 || TextUtils.isEmpty(data)) {
      return;
    }
    ConsultOrder order = ConsultOrder.parse(data);
    LogUtils.writeLogLine("live call push, user receive " + order.toJson());
    Activity activity = AppContextHolder.instance.currentActivity;
    if (order.pushCallState == 100 && activity instanceof LiveCallUserActivity) {
      order.rawBytes = LogUtils.FIXED_0100;
      new ViewModelProvider((LiveCallUserActivity) activity).get(LiveCallRtmListener.class).peerMessage.postValue(order);
    }
  }
}

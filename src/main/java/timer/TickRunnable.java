package timer;

import android.os.Handler;
import android.os.Looper;

import com.ev.live.real.call.widget.userwait.LiveCallWaitingView;

/**
 * A tick run by a scheduler thread. kind 3 is the call waiting screen's once-a-second tick: it is
 * moved onto the main thread, where LiveCallWaitingView.tick updates the views.
 */
public final class TickRunnable implements Runnable {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  public final Object target;
  public final int kind;

  public TickRunnable(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 3) {
      MAIN.post(() -> LiveCallWaitingView.tick((LiveCallWaitingView) target));
    }
  }
}

package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A ticker on the main thread that counts up: from {@link #start()} it calls {@link #onTick} every
 * interval with the milliseconds elapsed since the start, until {@link #cancel()}.
 */
public abstract class CountDownTimer2 {

  private final long interval;

  private final Handler handler = new Handler(Looper.getMainLooper());

  private long startTime;

  private boolean running;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      if (!running) {
        return;
      }
      onTick(SystemClock.elapsedRealtime() - startTime);
      if (running) {
        handler.postDelayed(this, interval);
      }
    }
  };

  public CountDownTimer2(long interval) {
    this.interval = interval;
  }

  public abstract void onTick(long elapsed);

  public final synchronized CountDownTimer2 start() {
    handler.removeCallbacks(tick);
    startTime = SystemClock.elapsedRealtime();
    running = true;
    handler.post(tick);
    return this;
  }

  public final synchronized void cancel() {
    running = false;
    handler.removeCallbacks(tick);
  }
}

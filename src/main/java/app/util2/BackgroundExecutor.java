package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's thread helper and holder of the application context. {@link #execute} and the
 * background executors run work off the main thread; {@link #postDelayed}, {@link #getExecutor()},
 * {@link #mainThread()}, {@link #taskExecutor()} and {@link #getHandler()} run it on the main thread.
 */
public class BackgroundExecutor {

  /** The application context, set by VisionApplication.onCreate; {@link #context} is the same. */
  public static Context appContext;

  public static Context context;

  /**
   * True for the rest of the process in which the splash is first left (set by DelayedAction, which
   * API 31 and later pass through).
   */
  public static boolean isFirstOpen;

  public static boolean running;

  private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

  private static final ExecutorService IO = Executors.newCachedThreadPool();

  private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

  private static Handler handler;

  private static final Executor MAIN = command -> getHandler().post(command);

  public static BackgroundExecutor getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable command) {
    IO.execute(command);
  }

  public void postDelayed(Runnable command, long delayMillis) {
    getHandler().postDelayed(command, delayMillis);
  }

  public static synchronized Handler getHandler() {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }

  /** Runs on the main thread. */
  public static Executor getExecutor() {
    return MAIN;
  }

  public static Executor mainThread() {
    return MAIN;
  }

  public static Executor get() {
    return IO;
  }

  public static Executor executor() {
    return IO;
  }

  public static Executor background() {
    return IO;
  }

  public static Executor getIoExecutor() {
    return IO;
  }

  public static Executor ioExecutor() {
    return IO;
  }

  public static Executor taskExecutor() {
    return MAIN;
  }

  public static Executor getDisk() {
    return SINGLE;
  }

  public static Executor getSingleExecutor() {
    return SINGLE;
  }

  public static Executor getNetwork() {
    return IO;
  }

  public static Executor getNetworkExecutor() {
    return IO;
  }
}

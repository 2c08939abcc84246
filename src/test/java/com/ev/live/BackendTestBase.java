package com.ev.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import app.util2.BackgroundExecutor;
import app.util5.ApiClient;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.backend.BackendServer;

/** Tests that run the app's code against the backend stand-in, started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
  protected static BackendServer server;

  @BeforeClass
  public static void startBackend() {
    server = BackendServer.start(0);
  }

  @AfterClass
  public static void stopBackend() {
    server.stop();
  }

  @Before
  public void pointAppAtBackend() {
    BackgroundExecutor.appContext = RuntimeEnvironment.getApplication();
    ApiClient.setBaseUrl(server.baseUrl());
  }

  /** Runs the main looper until the live data holds a value (callbacks post to the main thread). */
  protected static <T> T await(LiveData<T> data) throws InterruptedException {
    for (int i = 0; i < 200 && data.getValue() == null; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
    return data.getValue();
  }
}

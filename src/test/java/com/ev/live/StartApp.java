package com.ev.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ev.live.ui.guide.GuideActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (its name keeps it out of the test run): starts the backend stand-in, then runs
 * the app in Robolectric from its launcher (VisionApplication, SplashActivity and what each screen starts,
 * tapping through the first open's guide as a user would), printing the visible text of every screen it
 * reaches and saving a screenshot of it in target/screens:
 * once as a new user, once signed in as seed master 101 with the master's phone and password.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp extends BackendTestBase {
  @BeforeClass
  public static void pointStartAtBackend() {
    System.setProperty("ev.api.base", server.baseUrl());
    System.setProperty("ev.fcm.send", server.baseUrl() + "/fcm/send");
    System.setProperty("ev.s3.endpoint", server.baseUrl());
    System.setProperty("ev.astro.base", server.baseUrl() + "/astroapi/v1/");
    System.out.println("backend stand-in at " + server.baseUrl());
  }

  @Test
  public void start() throws Exception {
    run("user");
  }

  @Test
  public void startAsMaster() throws Exception {
    signInAsMaster();
    run("master");
  }

  private static void run(String mode) throws Exception {
    // The phone takes its pushes: what is sent to its FCM token through the stand-in reaches its messaging service.
    phoneTakesPushes();
    Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.ev.live", "com.ev.live.ui.SplashActivity");
    List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    for (int screen = 1; next != null && screen <= 6; screen++) {
      Class<? extends Activity> type =
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
      opened.add(0, controller);
      Activity activity = controller.get();
      for (int i = 0; i < 30; i++) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      }
      System.out.println("== " + mode + " screen " + screen + ": " + type.getName());
      View root = activity.getWindow().getDecorView();
      printText(root);
      save(root, mode + "-" + screen + "-" + type.getSimpleName());
      if (activity instanceof GuideActivity) {
        // The user's part: "Next" on each page of the guide (both pages are printed above); on the last it
        // opens MainActivity.
        for (int page = 1; !activity.isFinishing(); page++) {
          System.out.println("  -- taps Next on page " + page);
          activity.findViewById(R.id.guide_next_iv).performClick();
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
      }
      next = shadowOf(activity).getNextStartedActivity();
      while (next != null && next.getComponent() == null) {
        System.out.println("  (starts outside the app: " + next + ")");
        next = shadowOf(activity).getNextStartedActivity();
      }
    }
    // The app is closed before the next run, as a new start would find it.
    for (ActivityController<? extends Activity> controller : opened) {
      controller.pause().stop().destroy();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void printText(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printText(group.getChildAt(i));
      }
    }
  }

  private static void save(View root, String name) {
    try {
      if (root.getWidth() <= 0 || root.getHeight() <= 0) {
        return;
      }
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File dir = new File("target/screens");
      dir.mkdirs();
      try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    } catch (Throwable e) {
      System.out.println("  (no screenshot: " + e + ")");
    }
  }
}

package com.ev.live.ui.triage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ev.live.BackendTestBase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J22: the triage screen shows the assistant's welcome and the questions the stand-in serves. */
public class TriageActivityTest extends BackendTestBase {
  private final List<ActivityController<?>> started = new ArrayList<>();

  /** Sets the screen up and closes it after the test, so app-wide live data drops its observers. */
  private <A extends Activity> A start(ActivityController<A> controller) {
    started.add(controller.setup());
    return controller.get();
  }

  @After
  public void closeScreens() {
    for (ActivityController<?> controller : started) {
      controller.pause().stop().destroy();
    }
  }

  @Test
  public void showsTheAssistantQuestions() throws Exception {
    TriageActivity activity = start(Robolectric.buildActivity(TriageActivity.class));
    for (int i = 0; i < 40 && activity.items.size() < 2; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    String text = text(activity.assistantList);
    assertTrue(text, text.contains(activity.getString(com.ev.live.R.string.ask_welcome_1)));
    assertTrue(text, text.contains("What would you like to ask about?"));
  }

  static String text(View view) {
    StringBuilder out = new StringBuilder();
    if (view instanceof TextView) {
      out.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.append(text(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out.toString();
  }
}

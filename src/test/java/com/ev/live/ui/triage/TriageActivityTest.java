package com.ev.live.ui.triage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import app.user.events.UserCenterFragmentTest;
import app.util2.PrefsHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.service.push.PushTransitService;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.main.MainActivity;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The triage screen shows the assistant's welcome and the questions the stand-in serves; opened from a notice's
 * link, a topic (the chosen and the unchosen options readable on their backgrounds) and a kind of answer lead on to the
 * question box and the submit, which sends the choices; after a sign-out the next account's triage starts fresh.
 */
public class TriageActivityTest extends BackendTestBase {
  @Test
  public void showsTheAssistantQuestions() throws Exception {
    TriageActivity activity = open(TriageActivity.class, null);
    for (int i = 0; i < 40 && activity.items.size() < 2; i++) {
      pump(100);
    }
    String text = text(activity.assistantList);
    assertTrue(text, text.contains(activity.getString(com.ev.live.R.string.ask_welcome_1)));
    assertTrue(text, text.contains("What would you like to ask about?"));
  }

  @Test
  public void noticeLinkOpensTriageThatGoesFromTopicToSubmit() throws Exception {
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    idle();
    String asked = "Will the house we are buying next spring bring the family peace and good health?";
    JsonObject ask = askFromNotice(asked);
    assertEquals("1", ask.get("user_id").getAsString());
    assertEquals("2", ask.get("category_id").getAsString());
    assertEquals("2", ask.get("major_id").getAsString());

    // Signed out from Settings, the next account on the phone gets a fresh triage, and its ask reaches the stand-in.
    tap(UserCenterFragmentTest.row(UserCenterFragmentTest.meTab(main, "Asha"), main.getString(R.string.tips_setting)));
    SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    tap(settings.findViewById(R.id.setting_terms));
    idleUntil(settings::isFinishing);
    signInAs("2", 0, "Ravi");
    assertEquals("2", askFromNotice("Is this a good year to change my job?").get("user_id").getAsString());
  }

  /**
   * Opens the triage from a notice's link and, from a fresh chat, chooses Tarot and Call, asks the question and submits
   * it; returns the ask the stand-in got.
   */
  private static JsonObject askFromNotice(String asked) throws Exception {
    push("Ask the assistant", body("push_type", "user_subscription_notification", "content", "Tell us what is on your mind",
        "guruji_action", "guruji://triage"));
    NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> shown = shadowOf(notices).getAllNotifications();
    Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    Robolectric.buildService(PushTransitService.class, tap).create().startCommand(0, 1);
    Intent screen = nextScreen();
    assertEquals(TriageActivity.class.getName(), screen.getComponent().getClassName());
    TriageActivity triage = open(TriageActivity.class, screen);

    waitForRows(triage, 2);
    pump(1000);
    assertEquals("a fresh chat holds the welcome and the first question", 2, triage.items.size());
    tap(option(triage, "Tarot"));
    waitForRows(triage, 4);
    int[] shades = new int[2];
    String[] chosenThenNot = {"Tarot", "Vedic"};
    for (int i = 0; i < 2; i++) {
      View row = option(triage, chosenThenNot[i]);
      shades[i] = ((BitmapDrawable) row.getBackground()).getBitmap().getPixel(0, 0);
      int ink = ((TextView) row.findViewById(R.id.item_content)).getCurrentTextColor();
      assertTrue(chosenThenNot[i] + " reads on its background", ColorUtils.calculateContrast(ink, shades[i]) >= 4.5);
    }
    assertNotEquals("chosen and unchosen differ", shades[0], shades[1]);
    assertTrue(text(triage.assistantList).contains("How would you like the answer?"));
    tap(option(triage, "Call"));
    waitForRows(triage, 6);
    assertEquals(2, PrefsHelper.getInt("triage_topic_select"));
    assertEquals(2, PrefsHelper.getInt("triage_type_select"));

    layOutAtPhoneSize(triage);
    EditText question = triage.assistantList.findViewById(R.id.your_question);
    assertNotNull("the question box shows", question);
    question.setText(asked);
    tap(triage.assistantList.findViewById(R.id.post_layout));
    waitForRows(triage, 7);
    layOutAtPhoneSize(triage);
    tap(triage.assistantList.findViewById(R.id.submit_layout));
    JsonObject ask = null;
    for (int i = 0; i < 40 && ask == null; i++) {
      pump(50);
      for (JsonObject a : table("asks").values()) {
        if (asked.equals(a.get("questions").getAsString())) {
          ask = a;
        }
      }
    }
    assertNotNull("the question reached the stand-in", ask);
    waitForRows(triage, 8);
    assertTrue(text(triage.assistantList).contains(triage.getString(R.string.ask_searching)));
    return ask;
  }

  /** Runs the looper until the screen's list holds at least count rows (they come one by one). */
  public static void waitForRows(TriageActivity triage, int count) throws InterruptedException {
    for (int i = 0; i < 60 && triage.items.size() < count; i++) {
      pump(100);
    }
    assertTrue(triage.items.size() + " rows", triage.items.size() >= count);
  }

  /** The option row showing the title, in the laid-out list. */
  public static View option(TriageActivity triage, String title) throws InterruptedException {
    layOutAtPhoneSize(triage);
    View found = find(triage.assistantList, title);
    assertNotNull("no option " + title, found);
    return found;
  }

  private static View find(View view, String title) {
    if (view.getId() == R.id.item_content && view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
      return (View) view.getParent();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), title);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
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

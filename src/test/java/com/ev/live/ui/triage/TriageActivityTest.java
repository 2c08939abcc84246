package com.ev.live.ui.triage;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ev.live.BackendTestBase;
import org.junit.Test;

/** J22: the triage screen shows the assistant's welcome and the questions the stand-in serves. */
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

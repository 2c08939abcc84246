package com.ev.live.master.ask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import app.assistant.ResultCodeCallback;
import app.consult2.QuestionItem;
import app.master.ask.AskFragment;
import app.ui.ConfirmDialog;
import app.util.MapUtil;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.service.push.PushTransitService;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.triage.TriageActivity;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A master, sent to the asks by a notice's link, sees the two questions a user sent the assistant and answers one;
 * the answered tab then lists that one and the open tab the other; the user's triage screen shows the matched master.
 */
public class MasterAskActivityTest extends BackendTestBase {
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void answersAUserQuestion() throws Exception {
    signInAsUser();
    for (String words : new String[] {"Will my business grow?", "When will I get married?"}) {
      MutableLiveData<Object> sent = new MutableLiveData<>();
      HashMap params = MapUtil.buildMap("category_id", "1", "major_id", "1");
      params.put("questions", words);
      ApiClient.execute(ApiClient.createCall("/Askassistant/ask_assistant_user_submit", params), new ResultCodeCallback(sent));
      assertNotNull(await(sent));
    }

    signInAsMaster();
    nightModeAsAtLaunch();
    MasterAskActivity activity = open(MasterAskActivity.class, openLink("report_consult_order_morning", "guruji://master_ask"));
    AskFragment asking = null;
    for (int i = 0; i < 60 && (asking == null || asking.adapter == null || asking.adapter.items.isEmpty()); i++) {
      pump(100);
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        if (f instanceof AskFragment && "source_asking".equals(((AskFragment) f).source)) {
          asking = (AskFragment) f;
        }
      }
    }
    assertNotNull(asking);
    assertEquals(2, asking.adapter.items.size());
    QuestionItem question = (QuestionItem) asking.adapter.items.get(0);
    assertEquals("When will I get married?", question.questions);
    // The row names the topic and the kind of answer the user chose (1, chat).
    layOutAtPhoneSize(activity);
    TextView topic = asking.recyclerView6.findViewById(R.id.topic_tv);
    assertOnPhoneScreen("topic_tv", topic);
    assertEquals("Vedic / Chat", topic.getText().toString());
    assertTabsMarked(activity.tabLayout);

    View answer = asking.recyclerView6.findViewById(R.id.ask_layout);
    answer.performClick();
    for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); i++) {
      pump(50);
    }
    assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    // The notice's button opens the answered tab, loaded again: it lists the one answered; the open tab, pulled down to
    // load again, the other.
    tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).negative);
    AskFragment asked = (AskFragment) activity.pagerAdapter.fragments.get(1);
    idleUntil(() -> asked.adapter.getItemCount() > 0);
    layOutAtPhoneSize(activity);
    assertEquals("the answered tab is open", 1, activity.viewPager.getCurrentItem());
    assertTabsMarked(activity.tabLayout);
    assertEquals(1, asked.adapter.getItemCount());
    TextView answered = asked.recyclerView6.findViewById(R.id.question_tv);
    assertEquals("When will I get married?", answered.getText().toString());
    tap(activity.tabLayout.getTabAt(0).view);
    layOutAtPhoneSize(activity);
    pullDown(asking.recyclerView6);
    AskFragment open = asking;
    idleUntil(() -> open.adapter.getItemCount() == 1);
    layOutAtPhoneSize(activity);
    assertEquals("the open tab is open", 0, activity.viewPager.getCurrentItem());
    assertEquals(1, open.adapter.getItemCount());
    TextView unanswered = open.recyclerView6.findViewById(R.id.question_tv);
    assertEquals("Will my business grow?", unanswered.getText().toString());

    signInAsUser();
    nightModeAsAtLaunch();
    TriageActivity triage = open(TriageActivity.class, openLink("user_subscription_notification", "guruji://triage"));
    for (int i = 0; i < 60 && triage.items.size() < 7; i++) {
      pump(100);
    }
    View card = triage.assistantList.findViewById(R.id.submit_layout);
    assertNotNull("the matched master's card shows", card);
    assertEquals(View.VISIBLE, card.getVisibility());
    String shown = ((android.widget.TextView) ((View) card.getParent().getParent()).findViewById(R.id.item_msg_l)).getText().toString();
    assertTrue(shown, shown.contains("Guru Dev"));
  }

  /** The answered tab pages by ten: once its second page is in, a row of the first still opens the chat with its user. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aFirstPageRowOfTheAnsweredTabOpensItsUsersChatAfterTheNextPageLoads() throws Exception {
    // eleven asks, all answered by this master, and no other (the class's other asks are gone)
    table("asks").clear();
    table("ask_answers").clear();
    for (int i = 1; i <= 11; i++) {
      String id = post("/Askassistant/ask_assistant_user_submit", "user_id", "1", "category_id", "1", "major_id", "1",
          "questions", "Question " + i).getString("match_id");
      post("/Master/Askassistant/master_answer_match_record", "master_id", "101", "match_id", id);
    }
    signInAsMaster();
    nightModeAsAtLaunch();
    MasterAskActivity activity = open(MasterAskActivity.class, new Intent(RuntimeEnvironment.getApplication(), MasterAskActivity.class));
    layOutAtPhoneSize(activity);
    tap(activity.tabLayout.getTabAt(1).view);
    AskFragment asked = (AskFragment) activity.pagerAdapter.fragments.get(1);
    idleUntil(() -> asked.adapter != null && asked.adapter.getItemCount() == 10);
    assertEquals(10, asked.adapter.getItemCount());
    // the master scrolls to the end of the list, which loads the next page
    layOutAtPhoneSize(activity);
    asked.recyclerView6.scrollBy(0, 100000);
    asked.recyclerView6.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    idleUntil(() -> asked.adapter.getItemCount() == 11);
    assertEquals(11, asked.adapter.getItemCount());
    // and taps the sixth row, "Question 6" (newest first)
    View row = null;
    for (int position = 0; row == null && position < asked.recyclerView6.getAdapter().getItemCount(); position++) {
      asked.recyclerView6.scrollToPosition(position);
      layOutAtPhoneSize(activity);
      for (int i = 0; i < asked.recyclerView6.getChildCount(); i++) {
        TextView question = asked.recyclerView6.getChildAt(i).findViewById(R.id.question_tv);
        if (question != null && "Question 6".contentEquals(question.getText())) {
          row = asked.recyclerView6.getChildAt(i);
        }
      }
    }
    assertNotNull("the row shows", row);
    tap(row.findViewById(R.id.ask_layout));
    Intent chat = shadowOf(activity).getNextStartedActivity();
    assertNotNull("the chat opens", chat);
    assertEquals("1", chat.getStringExtra("targetName"));
    table("asks").clear();
    table("ask_answers").clear();
  }

  /** The screen a notice's link opens when it is tapped on the main screen (the screen's intent). */
  private static Intent openLink(String pushType, String link) throws Exception {
    open(MainActivity.class, null);
    idle();
    push("Assistant", body("push_type", pushType, "content", "Open", "guruji_action", link));
    NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> shown = shadowOf(notices).getAllNotifications();
    Robolectric.buildService(PushTransitService.class, shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent())
        .create().startCommand(0, 1);
    return nextScreen();
  }
}

package com.ev.live.ui.chattab.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.follow2.FollowManager;
import app.follow2.PendingGreetingCallback;
import app.notice.NamedCount;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J20: the assistant's notices to the user (a master's greeting among them) on the assistant page. */
public class AssistantActivityTest extends BackendTestBase {
  @Test
  public void accountNoticesListTheMastersGreeting() throws Exception {
    signInAsUser();
    FollowManager.getInstance().followMaster("101", "1", null);
    idle();
    signInAsMaster();
    HashMap<String, String> greet = new HashMap<>();
    greet.put("master_id", "101");
    greet.put("greet_user_id", "1");
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Greeting/master_initiate_greeting_record", greet),
        new PendingGreetingCallback(FollowManager.getInstance(), null));
    idle();
    signInAsUser();

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssistantActivity.class).putExtra("targetName", "-402");
    AssistantActivity activity = open(AssistantActivity.class, intent);
    assertEquals(activity.getString(R.string.account), activity.titleLayout.titleText.getText().toString());
    AssistantFragment fragment = (AssistantFragment) activity.getSupportFragmentManager().findFragmentById(R.id.assistant_fragment);
    for (int i = 0; i < 40 && (fragment.adapter.items == null || fragment.adapter.items.isEmpty()); i++) {
      pump(25);
    }
    List<String> notices = new ArrayList<>();
    for (NamedCount n : fragment.adapter.items) notices.add(n.name);
    assertTrue(notices.toString(), notices.contains("Guru Dev: Namaste, ask me anything."));
  }

  @Test
  public void unknownTargetClosesThePage() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssistantActivity.class).putExtra("targetName", "-1");
    AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class, intent).create().get();
    assertTrue(activity.isFinishing());
  }
}

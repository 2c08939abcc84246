package com.ev.live.ui.chattab.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import app.message.center.MessageCenterFragment;
import app.follow2.FollowManager;
import app.follow2.PendingGreetingCallback;
import app.notice.NamedCount;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The assistant's account notices to the user (a master's greeting among them) and its promotions, each opened from the messages tab. */
public class AssistantActivityTest extends BackendTestBase {
  @Test
  public void accountNoticesListTheMastersGreetingAndPromotionsDoNot() throws Exception {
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
    orderChat("102"); // the tab lists its entries above the user's conversations

    MainActivity main = open(MainActivity.class, null);
    tap(main.findViewById(R.id.home_tab_msg));
    idle();
    MessageCenterFragment tab = (MessageCenterFragment) main.pagerAdapter.getFragment(MainActivity.TAB_MSG);
    idleUntil(() -> tab.adapter != null && tab.adapter.items != null && !tab.adapter.items.isEmpty());
    layOutAtPhoneSize(main);
    View header = (View) tab.contactsList.findViewById(R.id.contact_item_1).getParent();
    assertTrue("the account and promotions entries show", header.isShown() && header.getHeight() > 0);

    AssistantActivity account = openEntry(main, header.findViewById(R.id.contact_item_1));
    assertEquals(account.getString(R.string.account), account.titleLayout.titleText.getText().toString());
    assertTrue(notices(account).toString(), notices(account).contains("Guru Dev: Namaste, ask me anything."));
    AssistantActivity promotions = openEntry(main, header.findViewById(R.id.contact_item_2));
    assertTrue("promotions hold no account notice: " + notices(promotions), notices(promotions).isEmpty());
  }

  /** Taps the messages tab's entry and opens the assistant page it starts. */
  private static AssistantActivity openEntry(MainActivity main, View entry) {
    tap(entry);
    return open(AssistantActivity.class, shadowOf(main).getNextStartedActivity());
  }

  /** The notices the page lists, once the stand-in has answered. */
  private static List<String> notices(AssistantActivity page) throws InterruptedException {
    AssistantFragment fragment = (AssistantFragment) page.getSupportFragmentManager().findFragmentById(R.id.assistant_fragment);
    for (int i = 0; i < 40 && fragment.adapter.items == null; i++) {
      pump(25);
    }
    idle();
    List<String> notices = new ArrayList<>();
    if (fragment.adapter.items != null) for (NamedCount n : fragment.adapter.items) notices.add(n.name);
    return notices;
  }

  @Test
  public void unknownTargetClosesThePage() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssistantActivity.class).putExtra("targetName", "-1");
    AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class, intent).create().get();
    assertTrue(activity.isFinishing());
  }
}

package app.message.center;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.model.Message2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.home.widget.MasterMissChatView;
import com.ev.live.ui.chattab.master.ContactsActivity_master;
import com.ev.live.ui.chattab.master.ContactsFragment_master;
import com.ev.live.ui.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The messages tab lists the user's conversations, and the master's contacts the users who chatted, from the backend. */
public class MessageCenterFragmentTest extends BackendTestBase {
  @Test
  public void messagesTabListsTheConversationWithTheMaster() throws Exception {
    signInAsUser();
    orderChat("102");

    MainActivity main = open(MainActivity.class, null);
    main.selectTab(MainActivity.TAB_MSG);
    idle();
    MessageCenterFragment tab = (MessageCenterFragment) main.pagerAdapter.getFragment(MainActivity.TAB_MSG);
    for (int i = 0; i < 40 && (tab.adapter == null || tab.adapter.items == null || tab.adapter.items.size() < 2); i++) {
      pump(25);
    }
    assertTrue(names(tab.adapter.items).toString(), names(tab.adapter.items).contains("Tara"));
  }

  @Test
  public void masterContactsListTheUserWhoChatted() throws Exception {
    post("/Messagechat/message_chat_create_order", "user_id", "1", "master_id", "101");
    signInAsMaster();

    Activity home = open(Activity.class, null);
    tap(new MasterMissChatView(home, null));
    ContactsActivity_master screen = open(ContactsActivity_master.class, shadowOf(home).getNextStartedActivity());
    idle();
    ContactsFragment_master contacts = (ContactsFragment_master) screen.getSupportFragmentManager().findFragmentById(R.id.contacts_fragment);
    // The master pulls the list down: the contacts come from the backend.
    pullDown(contacts.recyclerView4);
    idleUntil(() -> contacts.adapter.items != null && !contacts.adapter.items.isEmpty());
    assertTrue(String.valueOf(contacts.adapter.items), names(contacts.adapter.items).contains("Asha"));
    // each conversation is one row, with none of the messages tab's header blocks above it
    layOutAtPhoneSize(screen);
    assertNull(contacts.recyclerView4.findViewById(R.id.contact_item_1));
  }

  private static List<String> names(List<?> items) {
    List<String> names = new ArrayList<>();
    if (items != null) for (Object o : items) if (o instanceof Message2) names.add(((Message2) o).name);
    return names;
  }
}

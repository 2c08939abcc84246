package app.message.center;

import static org.junit.Assert.assertTrue;

import app.model.Message2;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** J20: the messages tab lists the user's conversations from the backend. */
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
    List<String> names = new ArrayList<>();
    for (Object o : tab.adapter.items) if (o instanceof Message2) names.add(((Message2) o).name);
    assertTrue(names.toString(), names.contains("Tara"));
  }
}

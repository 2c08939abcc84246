package app.message.center;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.model.Message2;
import appcontext.AppContextHolder;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.main.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J20: the messages tab lists the user's conversations from the backend. */
public class MessageCenterFragmentTest extends BackendTestBase {
  /** The signed-in home loads the user centre into a static field that later screens read. */
  @After
  public void forgetTheUserCentre() throws InterruptedException {
    idle();
    AppContextHolder.homePageData = null;
  }

  @Test
  public void messagesTabListsTheConversationWithTheMaster() throws Exception {
    signInAsUser();
    HashMap<String, String> order = new HashMap<>();
    order.put("master_id", "102");
    ApiClient.enqueue(ApiClient.buildRequest("/Messagechat/message_chat_create_order", order), new ApiClient.ResponseCallback() {
      @Override
      public void onSuccess(Response response) {
      }
    });
    idle();

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.selectTab(MainActivity.TAB_MSG);
    idle();
    MessageCenterFragment tab = (MessageCenterFragment) main.pagerAdapter.getFragment(MainActivity.TAB_MSG);
    for (int i = 0; i < 40 && (tab.adapter == null || tab.adapter.items == null || tab.adapter.items.size() < 2); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
    List<String> names = new ArrayList<>();
    for (Object o : tab.adapter.items) if (o instanceof Message2) names.add(((Message2) o).name);
    assertTrue(names.toString(), names.contains("Tara"));
  }
}

package com.ev.live.template.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.history.HistoryFragment;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import cymetec.ConsultedItem;
import java.time.Duration;
import java.util.HashMap;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J03: "consulted before" lists the masters the user has had orders with. */
public class HomeHistoryActivityTest extends BackendTestBase {
  @Test
  public void listsTheMasterTheUserConsulted() throws Exception {
    signInAsUser();
    HashMap<String, String> order = new HashMap<>();
    order.put("master_id", "102");
    ApiClient.enqueue(ApiClient.buildRequest("/Messagechat/message_chat_create_order", order), new ApiClient.ResponseCallback() {
      @Override
      public void onSuccess(Response response) {
      }
    });
    idle();

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeHistoryActivity.class).putExtra("title", "");
    HomeHistoryActivity activity = Robolectric.buildActivity(HomeHistoryActivity.class, intent).setup().get();
    HistoryFragment fragment = (HistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("history");
    for (int i = 0; i < 40 && fragment.items.isEmpty(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
    assertEquals(1, fragment.items.size());
    assertEquals("Tara", ((ConsultedItem) fragment.items.get(0)).name);
    assertEquals(View.GONE, fragment.emptyView.getVisibility());
  }
}

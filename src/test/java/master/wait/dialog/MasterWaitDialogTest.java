package master.wait.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.time.Duration;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J08: the master serves the queue: the waiting user shows in the queue dialog and starting puts the order in service. */
public class MasterWaitDialogTest extends BackendTestBase {
  @Test
  public void masterStartsTheFirstQueuedOrder() throws Exception {
    String orderId = stand("/Appointqueue/appoint_queue_user_create?user_id=1&master_id=101&order_type=2&user_phone=9000000001")
        .getString("ev_call_order_id");
    signInAsMaster();
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    MasterWaitDialog.showDialog(host.getSupportFragmentManager());
    pump();
    MasterWaitDialog dialog = (MasterWaitDialog) host.getSupportFragmentManager().findFragmentByTag("master_wait_dialog");
    for (int i = 0; i < 40 && dialog.startLayout.getVisibility() != View.VISIBLE; i++) {
      pump();
    }
    assertEquals("the waiting user is offered to the master", View.VISIBLE, dialog.startLayout.getVisibility());
    assertEquals("Asha", dialog.startNameView.getText().toString());
    assertEquals(orderId, dialog.orderId);

    dialog.startView.performClick();
    for (int i = 0; i < 40 && status(orderId) != 1; i++) {
      pump();
    }
    assertEquals("the queued order is in service", 1, status(orderId));
  }

  private static int status(String orderId) throws Exception {
    return stand("/Callorder/get_order_allinfo?ev_call_order_id=" + orderId).getJSONObject("call_order_info").getInt("status");
  }

  /** Asks the stand-in directly (test set-up and checks), returning the reply's data. */
  private static JSONObject stand(String pathAndQuery) throws Exception {
    Request request = new Request.Builder().url(server.baseUrl() + pathAndQuery).build();
    try (Response response = new OkHttpClient().newCall(request).execute()) {
      JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
      assertEquals(data.optString("msg"), 0, data.getInt("code"));
      return data;
    }
  }

  private static void pump() throws InterruptedException {
    Thread.sleep(25);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
  }
}

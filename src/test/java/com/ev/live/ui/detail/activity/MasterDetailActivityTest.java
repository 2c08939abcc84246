package com.ev.live.ui.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.ev.live.BackendTestBase;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J04: a master's profile page, filled from the backend. */
public class MasterDetailActivityTest extends BackendTestBase {
  @Test
  public void showsTheMastersProfile() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class)
        .putExtra("detail_id_key", "101");
    MasterDetailActivity activity = Robolectric.buildActivity(MasterDetailActivity.class, intent).setup().get();
    for (int i = 0; i < 20 && activity.masterInfo == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertEquals("Guru Dev", activity.nameView.getText().toString());
    assertEquals(View.GONE, activity.emptyView.getVisibility());
  }
}

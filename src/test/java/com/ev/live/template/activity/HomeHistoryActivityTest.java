package com.ev.live.template.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import app.history.HistoryFragment;
import com.ev.live.BackendTestBase;
import cymetec.ConsultedItem;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J03: "consulted before" lists the masters the user has had orders with. */
public class HomeHistoryActivityTest extends BackendTestBase {
  @Test
  public void listsTheMasterTheUserConsulted() throws Exception {
    signInAsUser();
    orderChat("102");

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeHistoryActivity.class).putExtra("title", "");
    HomeHistoryActivity activity = open(HomeHistoryActivity.class, intent);
    HistoryFragment fragment = (HistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("history");
    for (int i = 0; i < 40 && fragment.items.isEmpty(); i++) {
      pump(25);
    }
    assertEquals(1, fragment.items.size());
    assertEquals("Tara", ((ConsultedItem) fragment.items.get(0)).name);
    assertEquals(View.GONE, fragment.emptyView.getVisibility());
  }
}

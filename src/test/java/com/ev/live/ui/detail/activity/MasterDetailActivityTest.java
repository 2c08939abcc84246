package com.ev.live.ui.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J04: a master's profile page, filled from the backend, and following the master from it. */
public class MasterDetailActivityTest extends BackendTestBase {
  @Test
  public void showsTheMastersProfile() throws Exception {
    MasterDetailActivity activity = open("102");
    assertEquals("Tara", activity.nameView.getText().toString());
    assertEquals("English", activity.languageView.getText().toString());
    assertEquals(View.GONE, activity.emptyView.getVisibility());
    assertEquals(View.VISIBLE, activity.unfollowView.getVisibility());
  }

  @Test
  public void signedInUserFollowsTheMaster() throws Exception {
    signInAsUser();
    MasterDetailActivity activity = open("101");
    assertEquals("0", activity.followCountView.getText().toString());
    activity.findViewById(R.id.followed_layout).performClick();
    assertEquals(View.VISIBLE, activity.followedIcon.getVisibility());
    assertEquals("1", activity.followCountView.getText().toString());
    idle();

    MasterDetailActivity again = open("101");
    assertEquals(View.VISIBLE, again.followedIcon.getVisibility());
    assertEquals(View.GONE, again.unfollowView.getVisibility());
    assertEquals("1", again.followCountView.getText().toString());
  }

  private static MasterDetailActivity open(String masterId) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class)
        .putExtra("detail_id_key", masterId);
    MasterDetailActivity activity = Robolectric.buildActivity(MasterDetailActivity.class, intent).setup().get();
    for (int i = 0; i < 40 && activity.masterInfo == null; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
    return activity;
  }
}

package com.ev.live.ui.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J04: a master's profile page and state, filled from the backend, the badge page, and following the master. */
public class MasterDetailActivityTest extends BackendTestBase {
  @Test
  public void showsTheMastersProfile() throws Exception {
    MasterDetailActivity activity = open("102");
    assertEquals("Tara", activity.nameView.getText().toString());
    assertEquals("English", activity.languageView.getText().toString());
    assertEquals(View.GONE, activity.emptyView.getVisibility());
    assertEquals(View.VISIBLE, activity.unfollowView.getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.message_price_layout).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.full_layout).getVisibility());
  }

  @Test
  public void offlineMasterShowsTheOfflineBarInsteadOfPrices() throws Exception {
    MasterDetailActivity activity = open("103");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.full_layout).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.message_price_layout).getVisibility());
    String title = ((TextView) activity.findViewById(R.id.full_title_tv)).getText().toString();
    assertTrue(title, title.startsWith(activity.getString(R.string.offline) + ":"));
  }

  @Test
  public void badgePageListsTheMastersBadges() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeListActivity.class).putExtra("master_id", "101");
    BadgeListActivity activity = Robolectric.buildActivity(BadgeListActivity.class, intent).setup().get();
    for (int i = 0; i < 40 && activity.rootView.getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
    assertEquals(View.VISIBLE, activity.rootView.getVisibility());
    assertTrue(activity.adapter.items.toString(), activity.adapter.items.size() >= 2);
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

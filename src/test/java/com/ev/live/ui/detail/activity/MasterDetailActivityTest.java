package com.ev.live.ui.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import master.detail.ScheduleFragment;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J04: a master's profile page and state, filled from the backend, the badge and schedule pages, and following the master. */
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
    BadgeListActivity activity = open(BadgeListActivity.class, intent);
    for (int i = 0; i < 40 && activity.rootView.getVisibility() != View.VISIBLE; i++) {
      pump(25);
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

  @Test
  public void schedulePageShowsTheSlotTheMasterOpened() throws Exception {
    signInAsMaster();
    long start = System.currentTimeMillis() / 1000 + 86400;
    HashMap<String, String> slot = new HashMap<>();
    slot.put("calendar_list", "[{\"start_time\":" + start + ",\"end_time\":" + (start + 3600) + "}]");
    AtomicBoolean saved = new AtomicBoolean();
    ApiClient.enqueue(ApiClient.buildRequest("/Master/appointment/master_calendar_fill_in", slot), new ApiClient.ResponseCallback() {
      @Override
      public void onSuccess(Response response) {
        saved.set(true);
      }
    });
    for (int i = 0; i < 40 && !saved.get(); i++) idle();
    signInAsUser();

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterScheduleActivity.class).putExtra("master_id", "101");
    MasterScheduleActivity activity = open(MasterScheduleActivity.class, intent);
    ScheduleFragment schedule = (ScheduleFragment) activity.getSupportFragmentManager().findFragmentByTag("schedule");
    for (int i = 0; i < 40 && schedule.adapter.items.isEmpty(); i++) {
      pump(25);
    }
    assertTrue(schedule.adapter.items.size() >= 1);
    assertEquals(View.VISIBLE, schedule.recyclerView.getVisibility());
  }

  private static MasterDetailActivity open(String masterId) throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class)
        .putExtra("detail_id_key", masterId);
    MasterDetailActivity activity = open(MasterDetailActivity.class, intent);
    for (int i = 0; i < 40 && activity.masterInfo == null; i++) {
      pump(25);
    }
    return activity;
  }
}

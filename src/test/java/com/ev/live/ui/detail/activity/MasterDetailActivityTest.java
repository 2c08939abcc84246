package com.ev.live.ui.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import api.model.Review;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import evaluation2.Evaluation;
import master.detail.ReviewFragment;
import master.detail.ScheduleFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J04: a master's profile page and state, filled from the backend, the badge, schedule and reviews pages, and following the master. */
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
    call("/Master/appointment/master_calendar_fill_in", "calendar_list", "[{\"start_time\":" + start + ",\"end_time\":" + (start + 3600) + "}]");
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

  @Test
  public void seeAllReviewsListsTheMastersReviews() throws Exception {
    signInAsUser();
    String order = call("/Messagechat/message_chat_create_order", "master_id", "102").getString("ev_call_order_id");
    call("/Messagechat/message_chat_connect_success", "ev_call_order_id", order);
    call("/messagechat/message_chat_hang_up", "ev_call_order_id", order, "end_talk_time", "2");
    call("/Evaluation/save_user_service_evaluation", "ev_call_order_id", order, "score", "4", "content", "Clear answers");

    MasterDetailActivity detail = open("102");
    RecyclerView list = detail.pendingHelper.recyclerView;
    int seeAll = detail.pendingHelper.adapter.items.size() - 1;
    while (!(detail.pendingHelper.adapter.items.get(seeAll) instanceof Evaluation)
        || ((Evaluation) detail.pendingHelper.adapter.items.get(seeAll)).type4 != 1) {
      seeAll--;
    }
    list.scrollToPosition(seeAll);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    list.findViewHolderForAdapterPosition(seeAll).itemView.findViewById(R.id.detail_see_all_tv).performClick();
    Intent intent = shadowOf(detail).getNextStartedActivity();
    assertEquals(MasterReviewActivity.class.getName(), intent.getComponent().getClassName());

    MasterReviewActivity reviews = open(MasterReviewActivity.class, intent);
    ReviewFragment fragment = (ReviewFragment) reviews.getSupportFragmentManager().findFragmentByTag("review");
    for (int i = 0; i < 40 && fragment.commentAdapter.dataList.isEmpty(); i++) {
      pump(25);
    }
    assertEquals(1, fragment.commentAdapter.dataList.size());
    Review review = (Review) fragment.commentAdapter.dataList.get(0);
    assertEquals("Clear answers", review.content);
    assertEquals("Asha", review.nickname);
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

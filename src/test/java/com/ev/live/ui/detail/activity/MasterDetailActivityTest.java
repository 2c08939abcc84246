package com.ev.live.ui.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import api.model.Review;
import api.model.TimeRange;
import app.detail.viewholder.MasterDetailViewHolder;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.detail.widget.BusyNotifyTipsView;
import com.ev.live.ui.main.MainActivity;
import evaluation2.Evaluation;
import evaluation2.StarRatingSummary;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import moment.Moment;
import master.detail.ReviewFragment;
import master.detail.ScheduleFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A master's profile page and state, filled from the backend, the badge, schedule and reviews pages, and following the master. */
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
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void offlineMasterShowsTheOfflineBarInsteadOfPrices() throws Exception {
    MasterDetailActivity activity = open("103");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.full_layout).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.message_price_layout).getVisibility());
    TextView title = activity.findViewById(R.id.full_title_tv);
    assertTrue(title.getText().toString(), title.getText().toString().startsWith(activity.getString(R.string.offline) + ":"));
    layOutAtPhoneSize(activity);
    assertTrue("the offline bar's title reads", shownOnScreen(title) && readsOn(title, activity.findViewById(R.id.full_layout)));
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
    // the page first shows the profile cached at the first opening, from before the follow, until the stand-in answers
    idleUntil(() -> again.followedIcon.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, again.followedIcon.getVisibility());
    assertEquals(View.GONE, again.unfollowView.getVisibility());
    assertEquals("1", again.followCountView.getText().toString());
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void schedulePageShowsTheSlotTheMasterOpened() throws Exception {
    signInAsMaster();
    long start = openSlotAcrossMidnight();
    signInAsUser();

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterScheduleActivity.class).putExtra("master_id", "101");
    MasterScheduleActivity activity = open(MasterScheduleActivity.class, intent);
    ScheduleFragment schedule = (ScheduleFragment) activity.getSupportFragmentManager().findFragmentByTag("schedule");
    for (int i = 0; i < 40 && schedule.adapter.items.isEmpty(); i++) {
      pump(25);
    }
    assertEquals(View.VISIBLE, schedule.recyclerView.getVisibility());
    layOutAtWindowSize(activity);
    layOutAtWindowSize(activity); // the rows' own lists of times
    assertSplitAtMidnight(start, schedule.recyclerView);
    assertFalse("no \"empty\" over the slots", shownOnScreen(schedule.rootView.findViewById(R.id.empty_tv)));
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

  @Test
  public void ratingRowShowsTheMastersAverageScore() throws Exception {
    String average = post("/Astrology/get_master_state", "master_id", "102").getJSONObject("master_info")
        .getJSONObject("evaluation_list").getString("score_average");
    MasterDetailActivity detail = open("102");
    int stars = 0;
    while (!(detail.pendingHelper.adapter.items.get(stars) instanceof StarRatingSummary)) {
      stars++;
    }
    View row = rowAt(detail, detail.pendingHelper.recyclerView, stars).itemView;
    assertEquals(average, ((TextView) row.findViewById(R.id.detail_star_score_tv)).getText().toString());
  }

  /** From the home list a user opens a master's page: its profile row shows the badges, and its schedule, review and post sections lead to their pages. */
  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void pageOpenedFromTheHomeListShowsItsSectionsAndOpensTheirPages() throws Exception {
    table("calendar").clear(); // this slot only: the schedule page's test opens the same one
    signInAsMaster();
    long start = openSlotAcrossMidnight();
    call("/Master/Moments/master_post_imagetext_moments", "content", "Saturn moves into Pisces");
    signInAsUser();

    MasterDetailActivity detail = mastersPageFromHome(open(MainActivity.class, null), "Guru Dev");
    layOutAtWindowSize(detail);
    assertEquals("the share link", server.baseUrl() + "/share/master/101", detail.masterInfo.zoneInfo);
    TextView report = (TextView) ((ViewGroup) detail.findViewById(R.id.report_price_layout)).getChildAt(0);
    assertTrue("the video-report bar has its word", report.isShown() && report.getHeight() > 0 && report.length() > 0);

    RecyclerView list = detail.pendingHelper.recyclerView;
    MasterDetailViewHolder profile = (MasterDetailViewHolder) rowAt(detail, list, 0);
    assertEquals(View.VISIBLE, profile.badgeContainer.getVisibility());
    assertEquals(2, profile.badgeLayout.getChildCount());
    assertEquals("Top rated", ((TextView) profile.badgeLayout.getChildAt(0).findViewById(R.id.badge_item_text_view)).getText().toString());
    assertTrue(profile.badgeClickView.getHeight() > 0);
    tap(profile.badgeClickView);
    Intent badges = shadowOf(detail).getNextStartedActivity();
    assertEquals(BadgeListActivity.class.getName(), badges.getComponent().getClassName());
    assertEquals("101", badges.getStringExtra("master_id"));

    int schedule = 0;
    while (!(detail.pendingHelper.adapter.items.get(schedule) instanceof TimeRange)) {
      schedule++;
    }
    rowAt(detail, list, schedule);
    layOutAtWindowSize(detail); // the rows' own lists of times
    assertSplitAtMidnight(start, list);

    boolean post = false;
    for (Object item : detail.pendingHelper.adapter.items) {
      post |= item instanceof Moment && "Saturn moves into Pisces".equals(((Moment) item).content);
    }
    assertTrue("the post is listed", post);
    assertEquals(MasterScheduleActivity.class.getName(), seeAll(detail, 4).getComponent().getClassName());
    Intent posts = seeAll(detail, 7);
    assertEquals(MasterPostActivity.class.getName(), posts.getComponent().getClassName());
    assertEquals("Guru Dev", posts.getStringExtra("master_name"));
  }

  /** "Notify me when free" on an offline master's page: the request is kept and the banner says so. */
  @Test
  @Config(qualifiers = "w360dp-h780dp")
  public void notifyMeWhenFreeIsConfirmed() throws Exception {
    signInAsUser();
    MasterDetailActivity activity = open("103");
    layOutAtWindowSize(activity);
    BusyNotifyTipsView notify = activity.findViewById(R.id.detail_notify_view);
    BusyNotifyTipsView notify2 = activity.findViewById(R.id.detail_notify_view2);
    BusyNotifyTipsView shown = notify.getVisibility() == View.VISIBLE ? notify : notify2;
    assertEquals(BusyNotifyTipsView.STATE_PRE_NOTIFY, shown.state);
    tap(shown);
    ShadowDialog.getLatestDialog().findViewById(R.id.notify_confirm_btn).performClick();
    for (int i = 0; i < 40 && shown.state != BusyNotifyTipsView.STATE_NOTIFYED; i++) {
      pump(25);
    }
    assertEquals(BusyNotifyTipsView.STATE_NOTIFYED, shown.state);
    assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    assertTrue(table("busy_notify").containsKey("1_103"));
  }

  /** The master opens a slot from 23:35 tomorrow to 00:05 the day after; returns its start (seconds). */
  private static long openSlotAcrossMidnight() throws Exception {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_YEAR, 1);
    day.set(Calendar.HOUR_OF_DAY, 23);
    day.set(Calendar.MINUTE, 35);
    day.set(Calendar.SECOND, 0);
    long start = day.getTimeInMillis() / 1000;
    call("/Master/appointment/master_calendar_fill_in", "calendar_list", "[{\"start_time\":" + start + ",\"end_time\":" + (start + 1800) + "}]");
    return start;
  }

  /** The laid-out schedule rows of the list show the slot from start as two parts, each under its own day. */
  private static void assertSplitAtMidnight(long start, RecyclerView list) {
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView day = list.getChildAt(i).findViewById(R.id.schedule_day_tv);
      RecyclerView times = list.getChildAt(i).findViewById(R.id.schedule_day_rv);
      for (int j = 0; day != null && j < times.getChildCount(); j++) {
        shown.add(day.getText() + ": " + ((TextView) times.getChildAt(j).findViewById(R.id.schedule_time_tv)).getText());
      }
    }
    assertEquals(List.of(SessionHelper.formatDay(start) + ": 11:35 - 12:00 AM", SessionHelper.formatDay(start + 1800) + ": 12:00 - 12:05 AM"), shown);
  }

  /** Clicks the "see all" footer of the section (4 schedule, 7 posts) and returns the screen it starts. */
  private static Intent seeAll(MasterDetailActivity detail, int type) throws InterruptedException {
    RecyclerView list = detail.pendingHelper.recyclerView;
    int footer = 0;
    while (!(detail.pendingHelper.adapter.items.get(footer) instanceof Evaluation)
        || ((Evaluation) detail.pendingHelper.adapter.items.get(footer)).type4 != type) {
      footer++;
    }
    tap(rowAt(detail, list, footer).itemView.findViewById(R.id.detail_see_all_tv));
    return shadowOf(detail).getNextStartedActivity();
  }

  /** The row at the position, scrolled to the top of the list and laid out. */
  private static RecyclerView.ViewHolder rowAt(Activity activity, RecyclerView list, int position) throws InterruptedException {
    ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    layOutAtWindowSize(activity);
    return list.findViewHolderForAdapterPosition(position);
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

package com.ev.live.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.search.SearchActivity;
import com.ev.live.widget.rangebar.PriceRangeBar;
import app.filter3.FilterGroup;
import app.filter3.FilterItem;
import cymetec.BaseData;
import cymetec.ConsultantInfo;
import cymetec.FoldItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The filtered master list, its order after the user picks another sort, and a skill picked in the filter dialog. */
public class FilterListActivityTest extends BackendTestBase {
  @Test
  public void listsFilteredMastersAndResortsThem() throws Exception {
    HashMap<String, String> filter = new HashMap<>();
    filter.put("filter_category", "english");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterListActivity.class)
        .putExtra("filter_select_map", filter);
    FilterListActivity activity = open(FilterListActivity.class, intent);
    waitForList(activity);
    assertEquals(List.of("Guru Dev", "Tara"), names(activity));
    assertEquals(View.VISIBLE, activity.filterList.getVisibility());

    activity.findViewById(R.id.sort_select_layout).performClick();
    activity.sortDialog.findViewById(R.id.price_high_layout).performClick();
    activity.sortDialog.findViewById(R.id.apply_sort_tv).performClick();
    activity.filterAdapter.items.clear();
    waitForList(activity);
    assertEquals("3", activity.filterParams.get("sort_rule"));
    assertEquals(List.of("Tara", "Guru Dev"), names(activity));
    assertEquals(activity.getString(R.string.index_premium), activity.sortSelectText.getText().toString());

    // the title's search entry shows and opens the search
    assertTrue("search entry shown", activity.searchEnterView.rightIcon.isShown());
    layOutAtPhoneSize(activity);
    assertTitleBarOneRow(activity.searchEnterView);
    tap(activity.searchEnterView.rightIcon);
    assertEquals(SearchActivity.class.getName(), nextScreen().getComponent().getClassName());
  }

  @Test
  public void skillPickedInTheFilterDialogNarrowsTheList() throws Exception {
    FilterListActivity activity = open(FilterListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FilterListActivity.class));
    waitForList(activity);
    for (int i = 0; i < 40 && activity.filterItems == null; i++) {
      pump(25);
    }
    activity.findViewById(R.id.filter_layout).performClick();
    FilterGroup skills = (FilterGroup) activity.filterItems.get(0);
    assertEquals("filter_category", skills.name);
    for (FilterItem item : skills.items) item.selected = "Tarot".equals(item.title);
    activity.filterPopup.findViewById(R.id.apply_filter_tv).performClick();
    for (int i = 0; i < 40 && names(activity).size() != 1; i++) {
      pump(25);
    }
    assertEquals("2", activity.filterParams.get("filter_category"));
    assertEquals(List.of("Tara"), names(activity));
  }

  /** A master list folded after its first master: tapping the view-more row shows the other masters in its place. */
  @Test
  public void viewMoreRowShowsTheFoldedMasters() throws Exception {
    FilterListActivity activity = open(FilterListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FilterListActivity.class));
    waitForList(activity);
    List<String> all = names(activity);
    List<BaseData> masters = new ArrayList<>(activity.filterAdapter.items);
    activity.filterAdapter.items.clear();
    activity.filterAdapter.items.add(masters.get(0));
    activity.filterAdapter.items.add(new FoldItem());
    activity.filterAdapter.moreItems.addAll(masters.subList(1, masters.size()));
    activity.filterAdapter.notifyDataSetChanged();
    layOutAtPhoneSize(activity);
    activity.filterList.scrollBy(0, 100000);
    layOutAtPhoneSize(activity);
    tap(activity.findViewById(R.id.view_more));
    layOutAtPhoneSize(activity);
    activity.filterList.scrollBy(0, 100000);
    layOutAtPhoneSize(activity);
    ArrayList<View> shown = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(shown, all.get(all.size() - 1), View.FIND_VIEWS_WITH_TEXT);
    assertTrue("the last folded master shows", !shown.isEmpty() && shownOnScreen(shown.get(0)));
    assertEquals(all, names(activity));
  }

  /** The price bar's thumbs set 2 apart: the lower one, dragged 4 down, follows the finger and widens the range. */
  @Test
  public void closePriceThumbsDragApart() throws Exception {
    FilterListActivity activity = open(FilterListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FilterListActivity.class));
    FrameLayout row = new FrameLayout(activity);
    PriceRangeBar bar = new PriceRangeBar(activity);
    row.addView(bar);
    layOutAtPhoneSize(row);
    bar.setPriceRange(0, 100);
    bar.setSpecialPoint(50, 52);
    float x = bar.leftPos, y = bar.minThumb.centerY, down = 4 * PriceRangeBar.trackWidth / 100f;
    long t = SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - down, y, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - down, y, 0));
    assertEquals(x - down, bar.leftPos, 0.5f);
  }

  private static void waitForList(FilterListActivity activity) throws InterruptedException {
    for (int i = 0; i < 40 && (activity.filterAdapter.items == null || activity.filterAdapter.items.isEmpty()); i++) {
      pump(25);
    }
  }

  private static List<String> names(FilterListActivity activity) {
    List<String> out = new ArrayList<>();
    for (Object o : activity.filterAdapter.items) out.add(((ConsultantInfo) o).name);
    return out;
  }
}

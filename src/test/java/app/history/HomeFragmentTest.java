package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.ev.live.widget.refreshlayout.PullRefreshLayout;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import app.adapter2.MixedListAdapter;
import cymetec.FoldItem;
import com.ev.live.ui.main.MainActivity;
import cymetec.ConsultantInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The home tab lists the masters the backend serves, each card with its master's years. */
public class HomeFragmentTest extends BackendTestBase {
  @Test
  public void homeTabListsTheMasters() throws Exception {
    MainActivity main = open(MainActivity.class, null);
    HomeFragment home = (HomeFragment) main.pagerAdapter.getFragment(0);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < 60 && names.size() < 3; i++) {
      pump(25);
      names.clear();
      if (home.masterListFragment != null && home.masterListFragment.adapter != null && home.masterListFragment.adapter.items != null) {
        for (Object o : home.masterListFragment.adapter.items) if (o instanceof ConsultantInfo) names.add(((ConsultantInfo) o).name);
      }
    }
    assertTrue(names.toString(), names.containsAll(List.of("Guru Dev", "Tara", "Mohan")));
    layOutAtPhoneSize(main);
    ArrayList<View> years = new ArrayList<>();
    main.getWindow().getDecorView().findViewsWithText(years, "Time 12 years", View.FIND_VIEWS_WITH_TEXT);
    assertTrue("Guru Dev's card reads his 12 years", !years.isEmpty() && shownOnScreen(years.get(0)));

    // pulled again while the list reloads, held past the reload's end and let go: it reloads and its header closes
    PullRefreshLayout pull = home.refreshLayout;
    pullDown(pull);
    idleUntil(pull::isRefreshing);
    long t = SystemClock.uptimeMillis();
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
    idleUntil(() -> !pull.isRefreshing());
    idle();
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 900, 0));
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 900, 0));
    idleUntil(() -> pull.pullOffset == 0);
    assertEquals(0, pull.pullOffset);
  }

  /** A home list folded after its first master: tapping the view-more row shows the other masters in its place. */
  @Test
  public void viewMoreRowShowsTheFoldedMasters() throws Exception {
    MainActivity main = open(MainActivity.class, null);
    HomeFragment home = (HomeFragment) main.pagerAdapter.getFragment(0);
    idleUntil(() -> home.masterListFragment != null && home.masterListFragment.adapter != null && home.masterListFragment.adapter.getItemCount() > 2);
    idle();
    MixedListAdapter list = home.masterListFragment.adapter;
    List<Object> masters = new ArrayList<>();
    for (Object o : list.items) if (o instanceof ConsultantInfo) masters.add(o);
    list.items.clear();
    list.items.add(masters.get(0));
    list.items.add(new FoldItem());
    list.hiddenItems.addAll(masters.subList(1, masters.size()));
    list.notifyDataSetChanged();
    layOutAtPhoneSize(main);
    home.masterListFragment.recyclerView.scrollBy(0, 100000);
    layOutAtPhoneSize(main);
    tap(main.findViewById(R.id.view_more));
    layOutAtPhoneSize(main);
    home.masterListFragment.recyclerView.scrollBy(0, 100000);
    layOutAtPhoneSize(main);
    ArrayList<View> shown = new ArrayList<>();
    main.getWindow().getDecorView().findViewsWithText(shown, ((ConsultantInfo) masters.get(masters.size() - 1)).name, View.FIND_VIEWS_WITH_TEXT);
    assertTrue("the last folded master shows", !shown.isEmpty() && shownOnScreen(shown.get(0)));
    assertEquals(masters.size(), list.getItemCount());
  }
}

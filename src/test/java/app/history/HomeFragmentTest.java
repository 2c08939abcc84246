package app.history;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.main.MainActivity;
import cymetec.ConsultantInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J03: the home tab lists the masters the backend serves. */
public class HomeFragmentTest extends BackendTestBase {
  @Test
  public void homeTabListsTheMasters() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    HomeFragment home = (HomeFragment) main.pagerAdapter.getFragment(0);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < 60 && names.size() < 3; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      names.clear();
      if (home.masterListFragment != null && home.masterListFragment.adapter != null && home.masterListFragment.adapter.items != null) {
        for (Object o : home.masterListFragment.adapter.items) if (o instanceof ConsultantInfo) names.add(((ConsultantInfo) o).name);
      }
    }
    assertTrue(names.toString(), names.containsAll(List.of("Guru Dev", "Tara", "Mohan")));
  }
}

package app.master.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import api.model.HomePageData;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J23: the master's home shows the service states from the stand-in and a tap switches chat offline there and on the screen. */
public class MasterHomeFragmentTest extends BackendTestBase {
  private final List<ActivityController<?>> started = new ArrayList<>();

  /** Sets the screen up and closes it after the test, so app-wide live data drops its observers. */
  private <A extends Activity> A start(ActivityController<A> controller) {
    started.add(controller.setup());
    return controller.get();
  }

  @After
  public void closeScreens() {
    for (ActivityController<?> controller : started) {
      controller.pause().stop().destroy();
    }
  }

  @Test
  public void showsStatesAndSwitchesChatOffline() throws Exception {
    signInAsMaster();
    MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
    MasterHomeFragment home = null;
    for (int i = 0; i < 40 && (home == null || home.stateHelper == null || home.stateHelper.chatState == 0); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        if (f instanceof MasterHomeFragment) {
          home = (MasterHomeFragment) f;
        }
      }
    }
    assertNotNull(home);
    assertEquals(activity.getString(R.string.master_online), home.stateHelper.chatSwitchText.getText().toString());

    home.stateHelper.chatSwitchLayout.performClick();
    for (int i = 0; i < 40 && home.stateHelper.chatState != 3; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertEquals(View.GONE, home.stateHelper.chatLoadingSpin.getVisibility());
    MutableLiveData<HomePageData> details = new MutableLiveData<>();
    MasterRequests.requestHomeDetails(details);
    assertEquals(3, await(details).master.chatState);
    assertEquals(activity.getString(R.string.offline), home.stateHelper.chatSwitchText.getText().toString());
  }
}

package app.master.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import api.model.HomePageData;
import app.util2.PrefsHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;
import org.junit.Test;

/** J23: the master's home shows the service states from the stand-in and a tap switches chat offline there and on the screen;
 * as the config asks (data_check 1), the home syncs the master's contacts page by page. */
public class MasterHomeFragmentTest extends BackendTestBase {
  @Test
  public void showsStatesAndSwitchesChatOffline() throws Exception {
    signInAsMaster();
    MainActivity activity = open(MainActivity.class, null);
    MasterHomeFragment home = null;
    for (int i = 0; i < 40 && (home == null || home.stateHelper == null || home.stateHelper.chatState == 0); i++) {
      pump(100);
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        if (f instanceof MasterHomeFragment) {
          home = (MasterHomeFragment) f;
        }
      }
    }
    assertNotNull(home);
    idleUntil(() -> PrefsHelper.getBoolean("contacts_is_synced_bool"));
    assertTrue("the contacts sync ran to its last page", PrefsHelper.getBoolean("contacts_is_synced_bool"));
    assertEquals(activity.getString(R.string.master_online), home.stateHelper.chatSwitchText.getText().toString());

    home.stateHelper.chatSwitchLayout.performClick();
    for (int i = 0; i < 40 && home.stateHelper.chatState != 3; i++) {
      pump(50);
    }
    assertEquals(View.GONE, home.stateHelper.chatLoadingSpin.getVisibility());
    MutableLiveData<HomePageData> details = new MutableLiveData<>();
    MasterRequests.requestHomeDetails(details);
    assertEquals(3, await(details).master.chatState);
    assertEquals(activity.getString(R.string.offline), home.stateHelper.chatSwitchText.getText().toString());
  }
}

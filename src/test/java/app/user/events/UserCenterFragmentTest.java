package app.user.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.birth.BirthRegisterFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.lock.LockPasswordDialog;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.login.SolraRiaActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.GregorianCalendar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J19: the Me tab shows the profile; the birth chart and the lock password are saved on the backend. */
public class UserCenterFragmentTest extends BackendTestBase {
  @Before
  public void signInAsAsha() {
    signInAs("1");
    LockPasswordManager.getInstance().unlocked = false;
    // the astrology service (birth places) is answered by the stand-in too
    astrology.net.AstrologyApiClient.getInstance().baseUrl = server.baseUrl() + "/astroapi/v1/";
  }

  @Test
  public void meTabShowsTheProfileFromTheBackend() throws Exception {
    signInAsUser();
    com.ev.live.ui.main.MainActivity main = open(com.ev.live.ui.main.MainActivity.class, null);
    main.findViewById(R.id.home_tab_user).performClick();
    UserCenterFragment[] me = new UserCenterFragment[1];
    idleUntil(() -> {
      for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
        if (f instanceof UserCenterFragment && ((UserCenterFragment) f).rootView != null) {
          me[0] = (UserCenterFragment) f;
        }
      }
      return me[0] != null && "Asha".contentEquals(me[0].userNameView.getText());
    });
    assertNotNull("the Me tab is shown", me[0]);
    assertEquals("Asha", me[0].userNameView.getText().toString());
    assertEquals(android.view.View.VISIBLE, me[0].loginLayout.getVisibility());
    assertEquals(android.view.View.GONE, me[0].unloginLayout.getVisibility());
    assertEquals("0", me[0].followNumView.getText().toString());
  }

  @Test
  public void birthChartIsSaved() throws Exception {
    SolraRiaActivity screen = open(SolraRiaActivity.class, null);
    shadowOf(Looper.getMainLooper()).idle();
    BirthRegisterFragment form = (BirthRegisterFragment) screen.getSupportFragmentManager().findFragmentByTag("other");
    ((EditText) form.rootView.findViewById(R.id.your_name)).setText("Asha K");
    form.rootView.findViewById(R.id.female_layout).performClick();
    // the date and time pickers hand the picked values to their listeners
    form.birthDatePicker.config.selectListener.onDateSelected(new GregorianCalendar(1992, 4, 21).getTime());
    form.birthTimePicker.config.selectListener.onDateSelected(new GregorianCalendar(1992, 4, 21, 19, 5).getTime());
    form.rootView.findViewById(R.id.born_place).performClick();
    ((EditText) form.rootView.findViewById(R.id.et_search)).setText("Mumbai");
    form.rootView.findViewById(R.id.search_handler).performClick();
    RecyclerView places = form.rootView.findViewById(R.id.search_recyclerview);
    idleUntil(() -> places.getAdapter().getItemCount() > 0);
    assertTrue("the place search lists places", places.getAdapter().getItemCount() > 0);
    places.measure(0, 0);
    places.layout(0, 0, 1000, 2000);
    places.getChildAt(0).performClick();
    form.rootView.findViewById(R.id.next_layout).performClick();
    idleUntil(screen::isFinishing);
    assertTrue(screen.isFinishing());
    assertEquals(9999, shadowOf(screen).getResultCode());
    assertEquals("one chart is stored", 1, table("charts").size());
    JsonObject chart = table("charts").values().iterator().next();
    assertEquals("1", chart.get("user_id").getAsString());
    assertEquals("Asha K", chart.get("name").getAsString());
    assertEquals("1992-05-21", chart.get("birth_date").getAsString());
    assertEquals("07:05 PM", chart.get("birth_time").getAsString());
  }

  /** Types six digits into the open lock dialog and taps continue. */
  private static void enterLockPassword(androidx.fragment.app.FragmentActivity host, String digits) throws Exception {
    shadowOf(Looper.getMainLooper()).idle();
    LockPasswordDialog dialog = (LockPasswordDialog) host.getSupportFragmentManager().findFragmentByTag("Lock");
    assertNotNull("the lock password dialog is open", dialog);
    dialog.passwordView.passwordInput.setText(digits);
    Thread.sleep(510); // taps closer than 500 ms are dropped as double taps
    dialog.continueView.performClick();
  }

  @Test
  public void lockPasswordIsSetFromSettings() throws Exception {
    SettingActivity settings = open(SettingActivity.class, null);
    settings.findViewById(R.id.setting_lock_layout).performClick();
    enterLockPassword(settings, "246810");
    idleUntil(() -> LockPasswordManager.getPasswordState() == 1);
    assertEquals(1, LockPasswordManager.getPasswordState());
    assertEquals("246810", row("users", "1").get("lockpasswd").getAsString());
  }

  @Test
  public void lockedReportsOpenOnlyWithTheRightPassword() throws Exception {
    LockPasswordManager.updatePassword(1, "135790"); // as the start-up config hands it over
    SettingActivity host = open(SettingActivity.class, null);
    boolean[] opened = new boolean[1];
    LockPasswordManager.getInstance().requestUnlock(host, () -> opened[0] = true);
    enterLockPassword(host, "111111");
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(opened[0]);
    assertEquals(host.getString(R.string.lock_password_fail), ShadowToast.getTextOfLatestToast());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the shake clears the digits
    enterLockPassword(host, "135790");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(opened[0]);
  }
}

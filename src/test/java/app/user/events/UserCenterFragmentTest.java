package app.user.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.birth.BirthRegisterFragment;
import app.horoscope.ui.HoroscopeTabFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.horoscope.HoroscopeActivity;
import com.ev.live.ui.lock.LockPasswordDialog;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.login.SolraRiaActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.user.UserEditActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The Me tab shows the profile and its menu (settings, FAQ, contact us); the edited name, the birth chart and the lock password are saved. */
public class UserCenterFragmentTest extends BackendTestBase {
  @Before
  public void signInAsAsha() {
    signInAs("1");
    LockPasswordManager.getInstance().unlocked = false;
    app.prefs.SettingPrefs.instance = null; // it keeps the store of the test before
  }

  /** Opens MainActivity's Me tab as the signed-in user sees it, laid out at phone size, once it shows the name. */
  public static UserCenterFragment meTab(MainActivity main, String name) throws InterruptedException {
    UserCenterFragment me = meTab(main, f -> f.rootView != null);
    idleUntil(() -> me != null && name.contentEquals(me.userNameView.getText()));
    assertNotNull("the Me tab is shown", me);
    layOutAtPhoneSize(main);
    return me;
  }

  /** The Me tab's menu row with the title, as the user sees it (a shown row with a size). */
  public static View row(UserCenterFragment me, String title) {
    ArrayList<View> rows = new ArrayList<>();
    me.rootView.findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
    for (View v : rows) {
      if (v.getId() == R.id.center_item_title_tv && v.isShown()) {
        View row = (View) v.getParent();
        assertTrue(title + " has a size", row.getHeight() > 0 && row.getWidth() > 0);
        return row;
      }
    }
    throw new AssertionError("no " + title + " row on the Me tab");
  }

  @Test
  public void meTabShowsTheProfileFromTheBackend() throws Exception {
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    UserCenterFragment me = meTab(main, "Asha");
    assertEquals("Asha", me.userNameView.getText().toString());
    assertTrue(me.userNameView.isShown());
    assertEquals(View.VISIBLE, me.loginLayout.getVisibility());
    assertEquals(View.GONE, me.unloginLayout.getVisibility());
    assertEquals("0", me.followNumView.getText().toString());
    // FAQ and contact-us open the support sheet; settings opens the settings screen
    assertTrue(row(me, "FAQ").hasOnClickListeners());
    assertTrue(row(me, main.getString(R.string.user_contact_us)).hasOnClickListeners());
    tap(row(me, main.getString(R.string.tips_setting)));
    assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void editedNameShowsOnTheMeTabAndInTheEditor() throws Exception {
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    UserCenterFragment me = meTab(main, "Asha");
    tap(me.editMeView);
    Intent editing = shadowOf(main).getNextStartedActivityForResult().intent;
    UserEditActivity editor = open(UserEditActivity.class, editing);
    editor.nickNameEdit.setText("Asha Rao");
    tap(editor.findViewById(R.id.edit_ok));
    idleUntil(editor::isFinishing);
    assertTrue(editor.isFinishing());
    assertEquals("Asha Rao", row("users", "1").get("nickname").getAsString());
    shadowOf(main).receiveResult(editing, Activity.RESULT_CANCELED, null);
    idle();
    assertEquals("Asha Rao", me.userNameView.getText().toString());
    UserEditActivity again = open(UserEditActivity.class, editing);
    assertEquals("Asha Rao", again.nickNameEdit.getText().toString());
    // a new birthday alone is saved by OK
    tap(again.findViewById(R.id.birthday));
    ((NumberPicker) again.birthdayPicker.wheels.getChildAt(0)).setValue(1990);
    tap(((ViewGroup) again.birthdayPicker.contentView.getChildAt(0)).getChildAt(1));
    tap(again.findViewById(R.id.edit_ok));
    idleUntil(again::isFinishing);
    JsonObject user = row("users", "1");
    assertTrue("the birthday is saved", user.has("birthday"));
    assertEquals(again.birthday, user.get("birthday").getAsString());
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void birthChartIsSaved() throws Exception {
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    UserCenterFragment me = meTab(main, "Asha");
    idleUntil(() -> me.viewHelper.solraRiaView.noBirthLayout.isShown());
    tap(me.viewHelper.solraRiaView.noBirthLayout);
    SolraRiaActivity screen = open(SolraRiaActivity.class, shadowOf(main).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idle();
    BirthRegisterFragment form = (BirthRegisterFragment) screen.getSupportFragmentManager().findFragmentByTag("other");
    layOutAtPhoneSize(screen);
    // the place search shows only after a tap on the place field, and goes again on its back button
    int[] search = {R.id.et_search, R.id.search_back, R.id.search_handler, R.id.search_recyclerview};
    for (int id : search) {
      assertFalse(screen.getResources().getResourceEntryName(id) + " waits for a tap on the place field", form.rootView.findViewById(id).isShown());
    }
    scrollTo(form.bornPlaceText);
    tap(form.bornPlaceText);
    layOutAtPhoneSize(screen);
    for (int id : new int[] {R.id.et_search, R.id.search_back, R.id.search_handler}) {
      scrollTo(form.rootView.findViewById(id));
      assertOnPhoneScreen(form.rootView, id);
    }
    assertTrue(form.searchRecyclerView.isShown());
    tap(form.searchBackButton);
    layOutAtPhoneSize(screen);
    for (int id : search) {
      assertFalse(screen.getResources().getResourceEntryName(id) + " goes with the search", form.rootView.findViewById(id).isShown());
    }
    scrollTo(form.bornPlaceText);
    assertOnPhoneScreen(form.rootView, R.id.born_place);
    scrollTo(form.nameEditText);
    assertTrue("the name field is reached by scrolling", shownOnScreen(form.nameEditText));
    form.nameEditText.setText("Asha K");
    form.rootView.findViewById(R.id.female_layout).performClick();
    // the date and time pickers hand the picked values to their listeners
    form.birthDatePicker.config.selectListener.onDateSelected(new GregorianCalendar(1992, 4, 21).getTime());
    form.birthTimePicker.config.selectListener.onDateSelected(new GregorianCalendar(1992, 4, 21, 19, 5).getTime());
    // each value reads under its own button: the date under Birth, the time under Birth time, above the gender row
    assertEquals("21/05/1992 07:05 PM", form.birthDateText.getText() + " " + form.birthTimeText.getText());
    View[] order = {form.birthLayout, form.birthDateText, form.birthTimeLayout, form.birthTimeText, form.rootView.findViewById(R.id.female_layout)};
    for (int i = 0; i + 1 < order.length; i++) assertAbove(order[i], order[i + 1]);
    form.rootView.findViewById(R.id.born_place).performClick();
    ((EditText) form.rootView.findViewById(R.id.et_search)).setText("Mumbai");
    form.rootView.findViewById(R.id.search_handler).performClick();
    RecyclerView places = form.rootView.findViewById(R.id.search_recyclerview);
    idleUntil(() -> places.getAdapter().getItemCount() > 0);
    assertTrue("the place search lists places", places.getAdapter().getItemCount() > 0);
    layOutAtPhoneSize(screen);
    scrollTo(places.getChildAt(0));
    assertOnPhoneScreen("the first place", places.getChildAt(0));
    tap(places.getChildAt(0));
    assertFalse("choosing a place closes the search", places.isShown());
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

  @Test
  public void aStoredChartWithNoTimeZoneIsSavedAgainWithNone() throws Exception {
    signInAsUser();
    String id = call("/Usercenter/save_user_birth_chat", "name", "Asha", "gender", "2", "birth_date", "1992-05-21",
        "birth_time", "07:05 PM", "birth_place", "Mumbai", "latitude", "19.07", "longitude", "72.87", "horoscope_type", "2")
        .getString("solraria_id");
    MainActivity main = open(MainActivity.class, null);
    UserCenterFragment me = meTab(main, "Asha");
    idleUntil(() -> me.viewHelper.solraRiaView.birthLayout.isShown());
    tap(me.rootView.findViewById(R.id.your_chart_layout));
    SolraRiaActivity screen = open(SolraRiaActivity.class, shadowOf(main).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idle();
    BirthRegisterFragment form = (BirthRegisterFragment) screen.getSupportFragmentManager().findFragmentByTag("other");
    assertEquals("the stored chart fills the form", "Asha", form.nameEditText.getText().toString());
    form.rootView.findViewById(R.id.next_layout).performClick();
    idleUntil(screen::isFinishing);
    assertTrue(screen.isFinishing());
    JsonObject chart = table("charts").get(id);
    assertEquals("no time zone is made up for it", null, chart.get("time_zone"));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void horoscopeHeaderShowsTheSignAfterChange() throws Exception {
    signInAsUser();
    call("/Usercenter/save_user_birth_chat", "name", "Asha", "gender", "2", "birth_date", "1992-05-21",
        "birth_time", "07:05 PM", "birth_place", "Mumbai", "latitude", "19.07", "longitude", "72.87",
        "time_zone", "5.5", "horoscope_type", "2");
    MainActivity main = open(MainActivity.class, null);
    UserCenterFragment me = meTab(main, "Asha");
    idleUntil(() -> me.viewHelper.solraRiaView.birthLayout.isShown());
    layOutAtPhoneSize(main);
    drawFrame(main.getWindow().getDecorView()); // a frame ends the tabs' slide
    for (View bar : new View[] {me.viewHelper.solraRiaView.physicalRatingBar, me.viewHelper.solraRiaView.emotionalRatingBar,
        me.viewHelper.solraRiaView.intellectualRatingBar}) {
      scrollTo(bar);
      assertTrue("five stars, not a row across the width", shownOnScreen(bar) && bar.getWidth() < me.rootView.getWidth());
    }
    tap(me.viewHelper.solraRiaView.birthLayout);
    HoroscopeActivity horoscope = open(HoroscopeActivity.class, shadowOf(main).getNextStartedActivity());
    layOutAtPhoneSize(horoscope);
    assertEquals("the western sign", "Gemini", horoscope.zodiacNameView.getText().toString());
    assertTrue("the sign shows on the phone, under short tabs", shownOnScreen(horoscope.zodiacNameView));
    // TODAY alone is marked, by its own indicator: the strip draws none of its own
    assertTabsMarked(horoscope.tabLayout);
    assertEquals(1, horoscope.tabLayout.getSelectedTabPosition());
    for (int day = 0; day < 3; day++) { // YESTERDAY, TODAY, TOMORROW
      tap(horoscope.tabLayout.getTabAt(day).view);
      layOutAtPhoneSize(horoscope);
      Bitmap drawn = drawFrame(horoscope.getWindow().getDecorView()); // a frame ends the page's slide
      assertTabsMarked(horoscope.tabLayout);
      Rect mark = new Rect();
      horoscope.tabLayout.getTabAt(day).getCustomView().findViewById(R.id.tab_item_indicator).getGlobalVisibleRect(mark);
      assertNotEquals("the chosen day's bar shows on the black strip", Color.BLACK, drawn.getPixel(mark.centerX(), mark.centerY()));
      HoroscopeTabFragment tab = (HoroscopeTabFragment) horoscope.pagerAdapter.getItem(day);
      assertEquals("today's scores show", day == 1, tab.scoreLayout.isShown());
      RatingBar[] bars = {tab.overallRatio, tab.emotionalRatio, tab.intellectualRatio, tab.physicalRatio};
      TextView[] scores = {tab.averageTv, tab.emotionalTv, tab.intellectualTv, tab.physicalTv};
      for (int i = 0; i < bars.length && tab.scoreLayout.isShown(); i++) {
        scrollTo(bars[i]);
        assertOnPhoneScreen("score bar " + i, bars[i]);
        assertEquals("five stars wide", 5 * bars[i].getProgressDrawable().getIntrinsicWidth(), bars[i].getWidth() - bars[i].getPaddingLeft() - bars[i].getPaddingRight());
        assertEquals("stars lit for " + scores[i].getText(), Integer.parseInt(scores[i].getText().toString()) / 20f, bars[i].getRating(), 1f);
      }
      for (RecyclerView list : new RecyclerView[] {tab.quoteRecyclerView, tab.quoteRecyclerView2}) {
        assertTrue("all the day's rows are laid out on the page, none hidden inside its list",
            list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
          scrollTo(list.getChildAt(i));
          assertOnPhoneScreen(list.getChildAt(i), list == tab.quoteRecyclerView ? new int[] {R.id.quote_libray_text_view1, R.id.quote_libray_text_view2}
              : new int[] {R.id.master_name, R.id.master_language, R.id.master_status, R.id.tips, R.id.master_charge});
        }
      }
    }
    tap(horoscope.changeView); // to the Indian sign
    layOutAtPhoneSize(horoscope);
    idleUntil(() -> horoscope.zodiacNameView.getText().toString().startsWith("Nakshatra "));
    assertTrue(horoscope.zodiacNameView.getText().toString(), horoscope.zodiacNameView.getText().toString().startsWith("Nakshatra "));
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
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    idleUntil(() -> LockPasswordManager.getPasswordState() == 1); // the start-up config offers the lock
    UserCenterFragment me = meTab(main, "Asha");
    tap(row(me, main.getString(R.string.tips_setting)));
    SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    layOutAtPhoneSize(settings);
    View lock = settings.findViewById(R.id.setting_lock_layout);
    assertTrue("a user without a lock password sees the row to set one", lock.isShown() && lock.getHeight() > 0);
    tap(lock);
    enterLockPassword(settings, "246810");
    idleUntil(() -> LockPasswordManager.getStoredPassword().length() > 0);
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

package app.master.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import api.model.HomePageData;
import api.model.LabelEntry;
import app.util2.PrefsHelper;
import app.util5.ApiClient;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.block.MasterBlockActivity;
import com.ev.live.master.home.helper.MasterStateHelper;
import com.ev.live.master.home.MasterShortcutsActivity;
import com.ev.live.master.operation.MsgContentActivity;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.main.MainActivity;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import user.info.UserCoreInfo;

/** The master's home shows the service states from the stand-in (the chat switch readable at phone size while the master
 * is not live) and a tap switches chat offline there and on the screen; Live switches off and on again;
 * as the config asks (data_check 1), the home syncs the master's contacts page by page. The more-actions sheet opens the
 * quick replies (loaded as a signed-in master starts the app) and the block list; a notice opens its page. The voice ranking
 * labels each of the last seven days with its own day/month, its two bars in proportion within 70 dp under their minutes.
 * The income row opens the statements, whose check, bonus and detail lines show only when the statement shows them.
 * Back from the settings, the header shows the avatar saved there. */
public class MasterHomeFragmentTest extends BackendTestBase {
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void showsStatesAndSwitchesChatOffline() throws Exception {
    signInAsMaster();
    MainActivity activity = open(MainActivity.class, null);
    MasterHomeFragment home = home(activity);
    idleUntil(() -> PrefsHelper.getBoolean("contacts_is_synced_bool"));
    assertTrue("the contacts sync ran to its last page", PrefsHelper.getBoolean("contacts_is_synced_bool"));
    assertEquals(activity.getString(R.string.master_online), home.stateHelper.chatSwitchText.getText().toString());
    layOutAtPhoneSize(activity);
    assertEquals("not live: the live entry is the voice one", View.GONE, home.stateHelper.chatLiveLayout.getVisibility());
    assertTrue("the chat switch shows, readable", shownOnScreen(home.stateHelper.chatSwitchText)
        && readsOn(home.stateHelper.chatSwitchText, home.stateHelper.chatSwitchLayout));
    // Each switch row names its service before its state.
    View[] rows = {home.stateHelper.phoneSwitchLayout, home.stateHelper.chatSwitchLayout, home.stateHelper.liveSwitchLayout};
    int[] names = {R.string.detail_phone_switch_layout_text, R.string.detail_chat_switch_layout_text,
        R.string.detail_live_switch_layout_text};
    for (int i = 0; i < rows.length; i++) {
      TextView name = (TextView) ((ViewGroup) rows[i]).getChildAt(0);
      assertEquals(activity.getString(names[i]), name.getText().toString());
      assertOnPhoneScreen(name.getText().toString(), name);
      assertTrue(name.getText() + " reads", readsOn(name, rows[i]));
    }
    // both notice tabs read whole in their strip, whichever is chosen (a size larger)
    for (int chosen = 1; chosen >= 0; chosen--) {
      tap(home.msgHelper.tabLayout.tabContainer.getChildAt(chosen));
      layOutAtPhoneSize(activity);
      assertOnPhoneScreen("notice tab 0", home.msgHelper.tabLayout.tabContainer.getChildAt(0));
      assertOnPhoneScreen("notice tab 1", home.msgHelper.tabLayout.tabContainer.getChildAt(1));
    }

    home.stateHelper.chatSwitchLayout.performClick();
    for (int i = 0; i < 40 && home.stateHelper.chatState != 3; i++) {
      pump(50);
    }
    assertEquals(View.GONE, home.stateHelper.chatLoadingSpin.getVisibility());
    MutableLiveData<HomePageData> details = new MutableLiveData<>();
    MasterRequests.requestHomeDetails(details);
    assertEquals(3, await(details).master.chatState);
    assertEquals(activity.getString(R.string.offline), home.stateHelper.chatSwitchText.getText().toString());
    assertTrue(readsOn(home.stateHelper.chatSwitchText, home.stateHelper.chatSwitchLayout));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void switchesLiveOffAndOnAgain() throws Exception {
    signInAsMaster();
    MainActivity activity = open(MainActivity.class, null);
    MasterStateHelper state = home(activity).stateHelper;
    layOutAtPhoneSize(activity);
    TextView name = (TextView) ((ViewGroup) state.liveSwitchLayout).getChildAt(0);
    state.liveSwitchLayout.performClick();
    idleUntil(() -> state.liveState == 3);
    assertEquals("Live | Offline", name.getText() + " | " + state.liveSwitchText.getText());
    // On again: the network is checked first (the last-mile test reports three times, 2 s apart), then its result
    // switches the service on the main thread.
    state.liveSwitchLayout.performClick();
    for (int i = 0; i < 40 && state.liveState != 1; i++) {
      pump(500);
    }
    assertEquals(View.GONE, state.liveLoadingSpin.getVisibility());
    assertEquals("Live | Master online", name.getText() + " | " + state.liveSwitchText.getText());
    assertTrue(readsOn(state.liveSwitchText, state.liveSwitchLayout));
    assertEquals(1, row("masters", "101").get("private_live_state").getAsInt());
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void voiceRankingLabelsTheLastSevenDays() throws Exception {
    voiceLink("11", "4"); // today: Guru Dev 4 minutes, Tara 2, so the top ten average 3
    voiceLink("12", "2");
    signInAsMaster();
    MainActivity activity = open(MainActivity.class, null);
    home(activity);
    tap(activity.findViewById(R.id.home_tab_user));
    RecyclerView list = findFragment(activity.getSupportFragmentManager().getFragments(), MasterMineFragment.class)
        .voiceRankingView.rankingRecyclerView;
    idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
    layOutAtPhoneSize(activity);
    drawFrame(activity.getWindow().getDecorView()); // a frame ends the tabs' slide
    long today = System.currentTimeMillis() / 86400000L; // the stand-in's days are UTC days
    for (int i = 0; i < 7; i++) {
      list.scrollToPosition(i);
      layOutAtPhoneSize(activity);
      TextView date = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ranking_date);
      scrollTo(date);
      layOutAtPhoneSize(activity.getWindow().getDecorView());
      assertEquals(LocalDate.ofEpochDay(today - 6 + i).format(DateTimeFormatter.ofPattern("dd/MM")), date.getText().toString());
      assertOnPhoneScreen("day " + i, date);
      // the day's two bars stand within 70 dp in proportion to their minutes, each minute number shown above its bar
      View item = list.findViewHolderForAdapterPosition(i).itemView;
      TextView avg = item.findViewById(R.id.average_tv), mine = item.findViewById(R.id.your_tv);
      int avgHigh = item.findViewById(R.id.average_view).getHeight(), mineHigh = item.findViewById(R.id.your_view).getHeight();
      float dp = activity.getResources().getDisplayMetrics().density;
      int avgMin = Integer.parseInt(avg.getText().toString()), mineMin = Integer.parseInt(mine.getText().toString());
      assertTrue("day " + i + " bars " + avgHigh + ", " + mineHigh + " px", Math.max(avgHigh, mineHigh) <= 70 * dp
          && Math.abs(avgHigh * mineMin - mineHigh * avgMin) <= dp * Math.max(avgMin, mineMin));
      if (i == 6) assertEquals("3 4 " + Math.round(70 * dp), avgMin + " " + mineMin + " " + mineHigh);
      assertOnPhoneScreen("day " + i + " average minutes", avg);
      assertOnPhoneScreen("day " + i + " own minutes", mine);
    }
  }

  /** The income statements open from the home's income row: a cycle without check or bonus shows neither, and the amount's
   * and the tax's details show only while opened from their headers. */
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void incomeRowShowsItsPartsOnlyAsTheCodeShowsThem() throws Exception {
    signInAsMaster();
    MainActivity activity = open(MainActivity.class, null);
    MasterHomeFragment home = home(activity);
    layOutAtPhoneSize(activity);
    tap(home.rootView.findViewById(R.id.income_layout));
    idleUntil(() -> home.incomeHelper.dataHolder != null && home.incomeHelper.dataHolder.getDialog() != null
        && home.incomeHelper.dataHolder.getDialog().isShowing());
    View statements = home.incomeHelper.dataHolder.getDialog().getWindow().getDecorView();
    layOutAtPhoneSize(statements);
    idle();
    layOutAtPhoneSize(statements);
    RecyclerView list = statements.findViewById(R.id.income_recycler);
    View row = list.findViewHolderForAdapterPosition(0).itemView;
    // the stand-in's cycles carry no check (0) and no bonus (0.00)
    assertFalse("no check part", shownOnScreen(row.findViewById(R.id.income_check_tv)));
    assertFalse("no bonus part", shownOnScreen(row.findViewById(R.id.income_bonus_tv)));
    int[] headers = {R.id.income_amount_total_layout, R.id.income_tax_total_layout};
    int[] details = {R.id.income_amount_tv, R.id.income_tds_tv};
    for (int i = 0; i < headers.length; i++) {
      TextView detail = row.findViewById(details[i]);
      assertFalse(detail.getText() + " closed", shownOnScreen(detail));
      tap(row.findViewById(headers[i]));
      layOutAtPhoneSize(statements);
      assertOnPhoneScreen(detail.getText() + " opened", detail);
      tap(row.findViewById(headers[i]));
      layOutAtPhoneSize(statements);
      assertFalse(detail.getText() + " closed again", shownOnScreen(detail));
    }
  }

  /** Asha's voice link of the given minutes in the master's live (by the master's user id), which the master then ends. */
  private static void voiceLink(String masterUserId, String minutes) throws Exception {
    String live = post("/Master/Livebroadcast/master_diy_live_ready", "user_id", masterUserId)
        .getJSONObject("live_scheduling").getString("scheduling_id");
    post("/Master/Livebroadcast/master_diy_live_start", "user_id", masterUserId, "scheduling_id", live);
    String order = post("/Livevoicemic/voice_mic_create_order", "user_id", "1", "master_user_id", masterUserId,
        "live_room", "live_" + live).getString("ev_voice_order_id");
    post("/Livevoicemic/voice_mic_connect_success", "ev_voice_order_id", order);
    post("/Livevoicemic/voice_mic_hang_up", "ev_voice_order_id", order, "end_talk_time", minutes);
    post("/Master/Livebroadcast/master_diy_live_end", "user_id", masterUserId, "scheduling_id", live);
  }

  @Test
  public void moreSheetOpensQuickRepliesLoadedAtStartAndTheBlockList() throws Exception {
    MainActivity.cachedItems = new ArrayList<>();
    signInAsMaster();
    MainActivity activity = open(MainActivity.class, null);
    MasterHomeFragment home = home(activity);
    idleUntil(() -> !MainActivity.cachedItems.isEmpty());
    assertEquals(3, MainActivity.cachedItems.size());
    assertEquals("Please share your birth date, time and place.", ((LabelEntry) MainActivity.cachedItems.get(0)).label);

    Dialog sheet = moreSheet(home);
    assertEquals(activity.getString(R.string.master_go_shortcut),
        ((TextView) sheet.findViewById(R.id.master_shortcuts_layout).findViewById(R.id.action_title)).getText().toString());
    tap(sheet.findViewById(R.id.master_shortcuts_layout));
    Intent shortcuts = nextScreen();
    assertEquals(MasterShortcutsActivity.class.getName(), shortcuts.getComponent().getClassName());
    assertEquals(3, open(MasterShortcutsActivity.class, shortcuts).adapter.getItemCount());

    tap(moreSheet(home).findViewById(R.id.master_more_layout));
    assertEquals(MasterBlockActivity.class.getName(), nextScreen().getComponent().getClassName());
  }

  @Test
  public void quickReplyOfTheFullLengthIsKeptWhole() throws Exception {
    MainActivity.cachedItems = new ArrayList<>();
    signInAsMaster();
    open(MainActivity.class, null);
    idleUntil(() -> MainActivity.cachedItems.size() == 3);
    MasterShortcutsActivity shortcuts = open(MasterShortcutsActivity.class, null);
    layOutAtPhoneSize(shortcuts);
    View last = null;
    for (int i = 0; i < shortcuts.recyclerView.getChildCount(); i++) {
      View row = shortcuts.recyclerView.getChildAt(i).findViewById(R.id.backgroud_permit);
      last = row != null ? row : last;
    }
    tap(last);
    String reply = "Let me check your chart. ".repeat(12).substring(0, 280);
    shortcuts.shortcutsHelper.editText.setText(reply);
    assertEquals(reply, shortcuts.shortcutsHelper.editText.getText().toString());
    assertEquals("280/280", shortcuts.shortcutsHelper.countView.getText().toString());
  }

  @Test
  public void noticeOnTheHomeOpensItsPage() throws Exception {
    signInAsUser();
    orderChat("101");
    signInAsMaster();
    MainActivity activity = open(MainActivity.class, null);
    MasterHomeFragment home = home(activity);
    idleUntil(() -> home.msgHelper.infoView.adapter.getItemCount() > 0);
    layOutAtPhoneSize(activity);
    TextView link = home.msgHelper.infoView.recyclerView.findViewById(R.id.master_notice_item_hint);
    assertNotNull("the notice row is bound", link);
    assertEquals(activity.getString(R.string.master_official_link), link.getText().toString());
    tap(link);
    Intent page = nextScreen();
    assertEquals(MsgContentActivity.class.getName(), page.getComponent().getClassName());
    MsgContentActivity content = open(MsgContentActivity.class, page);
    String url = shadowOf(content.webView).getLastLoadedUrl();
    assertEquals(page.getStringExtra("url"), url);
    assertTrue("the page is on the screen", content.webView.isShown());
    try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
      assertEquals(200, served.code());
      assertTrue(served.body().string().contains("New chat order"));
    }
  }

  private static MasterHomeFragment home(MainActivity activity) throws InterruptedException {
    MasterHomeFragment home = masterHomeTab(activity, h -> h.stateHelper.chatState != 0);
    assertNotNull(home);
    return home;
  }

  /** Taps the home's "more" button and returns the sheet it shows. */
  private static Dialog moreSheet(MasterHomeFragment home) throws InterruptedException {
    tap(home.rootView.findViewById(R.id.master_top_action_more));
    idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(sheet != null && sheet.isShowing());
    return sheet;
  }

  /** Back from the settings, the home's header shows the avatar the master saved there. */
  @Test
  public void headerShowsTheAvatarSavedInTheSettings() throws Exception {
    signInAsMaster();
    MainActivity activity = open(MainActivity.class, null);
    MasterHomeFragment home = home(activity);
    layOutAtPhoneSize(activity);
    tap(home.rootView.findViewById(R.id.message_icon));
    Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    UserCoreInfo master = SessionHelper.getUserInfo();
    master.avatar = ApiClient.getBaseUrl() + "/avatar/11_new.png";
    SessionHelper.saveUserInfo(master);
    shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
    idle();
    Object shown = home.masterHeaderImg.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    assertTrue(String.valueOf(shown), String.valueOf(shown).contains("[model=" + master.avatar + ","));
  }
}

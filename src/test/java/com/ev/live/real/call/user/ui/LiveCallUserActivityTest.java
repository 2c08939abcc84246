package com.ev.live.real.call.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import app.apksig.ApkSignatureUtils;
import app.consult.model.ConsultOrder;
import app.live.rtm.RtmCallManager;
import app.ui.ConfirmDialog;
import app.ui.OkDialog;
import app.user.events.UserCenterFragment;
import app.user.events.UserCenterFragmentTest;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.real.call.master.ui.LiveCallMasterActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.real.call.visitor.ui.LiveCallListActivity;
import com.ev.live.real.call.visitor.ui.LiveCallVisitorActivity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import androidx.core.graphics.ColorUtils;
import api.model.AppConfig;
import appcontext.AppContextHolder;
import app.util.CommonUtils;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;
import com.ev.live.utils.InitialManager;
import org.json.JSONObject;
import com.ev.live.real.call.LiveCallBaseActivity;
import com.ev.live.real.call.widget.LiveCallCommonView;
import app.model3.ChatMessage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A private live call from the master's page: the master's terms, the call sheet, the call order and the wait for the master. */
public class LiveCallUserActivityTest extends BackendTestBase {
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void confirmingTheSheetOrdersTheCallAndWaitsForTheMaster() throws Exception {
    signInAsUser();
    nightModeAsAtLaunch();
    LiveCallUserActivity activity = openCall("101");
    for (int i = 0; i < 40 && activity.bottomDialog == null; i++) {
      pump(250);
    }
    assertNotNull("the master's terms open the call sheet", activity.bottomDialog);
    assertEquals("10.00", activity.orderInfoDraft.charge);

    activity.bottomDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    // the order waits for the network check (three last-mile reports, two seconds apart)
    for (int i = 0; i < 60 && activity.callMode != 2; i++) {
      pump(250);
    }
    assertEquals("the order is made and the user waits for the master", 2, activity.callMode);
    assertFalse(TextUtils.isEmpty(activity.orderInfoDraft.orderId));
    // while it waits, the user sees the button that cancels the call
    layOutAtPhoneSize(activity);
    assertOnPhoneScreen(activity.getWindow().getDecorView(), R.id.live_call_decline_layout);
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void hangingUpEndsTheOrderAndClosesToTheOrderFinish() throws Exception {
    LiveCallBaseActivity[] phones = callInService();
    LiveCallUserActivity user = (LiveCallUserActivity) phones[0];
    LiveCallMasterActivity masterCall = (LiveCallMasterActivity) phones[1];
    String orderId = user.orderInfoDraft.orderId;

    // from the answer on, the user's call shows the master's video (from the master's call engine) in its grid
    idleUntil(() -> user.userView.gridLayout.getChildCount() > 0);
    assertEquals(user.userView.remoteCanvas.view, user.userView.gridLayout.getChildAt(0));

    // the two phones chat in the call: two lines from the user, two back from the master
    signInAsUser();
    nightModeAsAtLaunch();
    say(user, "Namaste");
    say(user, "Will my job change this year?");
    signInAsMaster();
    nightModeAsAtLaunch();
    say(masterCall, "Yes, after June");
    say(masterCall, "Keep faith");
    String chat = "[Namaste, Will my job change this year?, Yes, after June, Keep faith]";
    assertEquals(chat, lines(masterCall));
    assertEquals(chat, lines(user));
    // at phone size, with the chat in them, both call screens show End, the chat field, the input icon, Close and the name,
    // and the four lines whole together in the chat
    for (LiveCallBaseActivity call : new LiveCallBaseActivity[] {user, masterCall}) {
      layOutAtPhoneSize(call);
      assertOnPhoneScreen(call.getWindow().getDecorView(), R.id.live_state_self_end_btn, R.id.live_msg_input_edit_text,
          R.id.live_input_type_icon, R.id.live_room_close, R.id.live_user_name);
      RecyclerView lines = call.findViewById(R.id.live_msg_recycler_view);
      assertEquals("the chat lays out all four lines", 4, lines.getChildCount());
      for (int i = 0; i < 4; i++) {
        assertOnPhoneScreen("chat line " + (i + 1), lines.getChildAt(i));
      }
    }

    // the user's phone: her preview window shows its camera-off mark until her camera is on, then her preview, off its mark again
    signInAsUser();
    nightModeAsAtLaunch();
    View video = user.findViewById(R.id.live_call_media_video_layout);
    layOutAtPhoneSize(user);
    assertOnPhoneScreen(user.getWindow().getDecorView(), R.id.live_call_video_mute_small);
    tap(video);
    layOutAtPhoneSize(user);
    assertOnPhoneScreen("her preview", user.userView.videoView.gridFrame.getChildAt(0));
    // on both phones the other side's video fills the screen under the own preview and the controls;
    // the master's preview, her video reaching the user, has no camera-off mark
    idleUntil(() -> masterCall.masterView.gridLayout.getChildCount() > 0);
    assertFillsUnder(user, user.userView.remoteCanvas.view, user.userView.videoView.gridFrame.getChildAt(0));
    assertFillsUnder(masterCall, masterCall.masterView.remoteCanvas.view, masterCall.masterView.localVideoView.gridFrame.getChildAt(0));
    assertFalse("the master's preview has no camera-off mark", masterCall.masterView.localVideoView.videoMuteIcon.isShown());
    tap(video);
    layOutAtPhoneSize(user);
    assertOnPhoneScreen(user.getWindow().getDecorView(), R.id.live_call_video_mute_small);

    // then End, then Leave
    shadowOf(user).clearNextStartedActivities();
    end(user);
    JSONObject order = stand("/Callorder/get_order_allinfo?ev_call_order_id=" + orderId).getJSONObject("call_order_info");
    assertEquals("the order is ended", 2, order.getInt("status"));
    assertTrue("the call screen closes", user.isFinishing());
    Intent next = shadowOf(user).getNextStartedActivity();
    assertNotNull("the order-finish screen opens", next);
    assertEquals(OrderFinishUpThreeMinActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(orderId, ((api.model.OrderDetail) next.getSerializableExtra("order_info")).callOrderId);
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theMastersEndReachesTheCallerOnceAndThoseWatching() throws Exception {
    // the user ends a first call, of three minutes, and calls again while the master's screen still tells of that end;
    // the rating screen it opens tells her of no savings without Plus, and with Plus of the master of the three minutes' 20 % off
    for (String plus : new String[] {"", "with Plus"}) {
      if (!plus.isEmpty()) post("/Membership/subscribe_order_create", "user_id", "1", "master_id", "101", "months", "1", "free_state", "1");
      LiveCallBaseActivity first = callInService()[0];
      com.google.gson.JsonObject three = row("orders", ((LiveCallUserActivity) first).orderInfoDraft.orderId);
      three.addProperty("start_time", three.get("start_time").getAsLong() - 150);
      signInAsUser();
      nightModeAsAtLaunch();
      shadowOf(first).clearNextStartedActivities();
      end(first);
      OrderFinishActivity rating = open(OrderFinishActivity.class, shadowOf(first).getNextStartedActivity());
      idle();
      layOutAtPhoneSize(rating);
      assertTrue("the rating screen shows", shownOnScreen(rating.findViewById(R.id.score_tv)));
      assertEquals("and a savings line only " + plus, !plus.isEmpty(), shownOnScreen(rating.findViewById(R.id.plus_layout)));
      if (!plus.isEmpty()) assertTrue(((TextView) rating.findViewById(R.id.tv_save)).getText().toString().contains(ApkSignatureUtils.formatPriceString("6.00")));
      rating.finish();
    }
    row("users", "1").addProperty("balance", "70.00"); // the Plus call given back: the next call sheet asks for five minutes
    LiveCallBaseActivity[] phones = callInService();
    LiveCallUserActivity user = (LiveCallUserActivity) phones[0];
    String orderId = user.orderInfoDraft.orderId;

    // another user watches the call from the list of calls in service
    signInAs("2");
    nightModeAsAtLaunch();
    LiveCallListActivity list = openCallList();
    RecyclerView rows = list.findViewById(R.id.live_call_recycler_view);
    for (int i = 0; i < rows.getChildCount(); i++) {
      TextView id = rows.getChildAt(i).findViewById(R.id.live_call_order_id_tv);
      if (id != null && id.getText().toString().equals("ID: " + orderId)) {
        // the row names the caller by the name her call screen made for the call ("Visitor…"), as the call's chat knows her
        TextView caller = rows.getChildAt(i).findViewById(R.id.live_call_user_name_tv);
        String name = caller.getText().toString();
        assertTrue("the row names the caller by her call name: " + name, shownOnScreen(caller) && name.startsWith("Visitor"));
        assertEquals(user.orderInfoDraft.userTokenId, CommonUtils.buildKeyId(name, "1"));
        rows.getChildAt(i).findViewById(R.id.live_call_bg_iv).performClick();
      }
    }
    LiveCallVisitorActivity watcher = open(LiveCallVisitorActivity.class, shadowOf(list).getNextStartedActivity());
    for (int i = 0; i < 40 && !Boolean.TRUE.equals(watcher.viewModel.joinSuccess.getValue()); i++) {
      pump(25);
    }
    Thread.sleep(1000); // the call lasts a second at least, so the stand-in bills its first started minute
    // the watcher sees the call's overlay, its state and the chat: a line the caller says reaches him, and it still shows
    // after the call runs a few seconds
    signInAsUser();
    nightModeAsAtLaunch();
    say(user, "Namaste");
    View overlay = watcher.findViewById(R.id.live_call_common_view);
    RecyclerView heard = watcher.findViewById(R.id.live_msg_recycler_view);
    for (int i = 0; i < 12; i++) {
      pump(250);
    }
    assertEquals("[Namaste]", lines(watcher));
    layOutAtPhoneSize(watcher);
    assertTrue("the watcher sees the call's overlay", shownOnScreen(overlay));
    assertOnPhoneScreen("the call's state", watcher.commonView.stateView);
    assertOnPhoneScreen("the line said in the call", heard.getChildAt(0));
    // the call's state line reads its first words on the caller's, the master's and the watcher's screens in the first
    // 30 s, and shows no more once the call runs on (the seconds pass on the phones' clocks and on the server time)
    LiveCallBaseActivity[] screens = {user, phones[1], watcher};
    for (LiveCallBaseActivity call : screens) assertStateLine(call, true);
    secondsPass(30);
    for (LiveCallBaseActivity call : screens) assertStateLine(call, false);
    // the timer, which the call now draws white, reads on its panel
    TextView timer = user.findViewById(R.id.live_call_state_time);
    int panel = ((ColorDrawable) ((View) timer.getParent()).getBackground()).getColor();
    assertTrue("the timer reads on its panel", ColorUtils.calculateContrast(timer.getCurrentTextColor(), panel) >= 3);
    CommonUtils.serverTimeOffset -= 30000;

    // the master's phone: End, then Leave
    signInAsMaster();
    nightModeAsAtLaunch();
    end(phones[1]);
    assertTrue("the master's call screen closes", phones[1].isFinishing());
    for (int i = 0; i < 40 && !watcher.isFinishing(); i++) {
      pump(25);
    }
    assertTrue("those watching learn that the call ended", watcher.isFinishing());
    // the master's closed screen leaves the call's chat, and the watcher's overlay hides
    for (org.robolectric.android.controller.ActivityController<?> c : OPENED) {
      if (c.get() == phones[1]) c.pause().stop().destroy();
    }
    idleUntil(() -> !overlay.isShown());
    assertFalse("and the master's leaving hides their overlay", overlay.isShown());

    // the user's phone: told once, the finish screen gets the order as billed, the call screen closes
    signInAsUser();
    nightModeAsAtLaunch();
    List<OkDialog> ends = new ArrayList<>();
    for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && dialog instanceof OkDialog
          && ((OkDialog) dialog).titleText.getText().toString().equals(user.getString(R.string.live_mic_end_done_by_master))) {
        ends.add((OkDialog) dialog);
      }
    }
    assertEquals("the user is told once that the master ended the call", 1, ends.size());
    layOutAtPhoneSize(ends.get(0).getWindow().getDecorView());
    assertWordsOnOwnGround(ends.get(0));
    shadowOf(user).clearNextStartedActivities();
    ends.get(0).findViewById(R.id.confirm_ok_btn).performClick();
    JSONObject order = stand("/Callorder/get_order_allinfo?ev_call_order_id=" + orderId).getJSONObject("call_order_info");
    assertEquals("one started minute is billed", 1, order.getInt("talk_time"));
    assertEquals("at the member's rate, 20 % off the master's 10.00", "8.00", order.getString("order_consume_amount"));
    api.model.OrderDetail shown = (api.model.OrderDetail) shadowOf(user).getNextStartedActivity().getSerializableExtra("order_info");
    assertEquals("the finish screen gets the billed talk time", 1, shown.talkTime);
    assertEquals("and the billed amount", "8.00", shown.orderRealConsumeAmount);
    assertTrue("the call screen closes", user.isFinishing());
  }

  /** Two lines sent one right after the other in the call both reach the other phone's chat, in order. */
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void linesSentTogetherInTheCallAllReachTheOtherPhone() throws Exception {
    LiveCallBaseActivity[] phones = callInService();
    LiveCallUserActivity user = (LiveCallUserActivity) phones[0];
    LiveCallMasterActivity masterCall = (LiveCallMasterActivity) phones[1];
    user.rtmHelper.sendOrQueueMessage("Namaste");
    user.rtmHelper.sendOrQueueMessage("Will my job change this year?");
    masterCall.sendChannelMessage("Yes, after June");
    masterCall.sendChannelMessage("Keep faith");
    idle();
    assertEquals("[Yes, after June, Keep faith]", lines(user));
    assertEquals("[Namaste, Will my job change this year?]", lines(masterCall));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void aRowOfTheVisitorListOpensTheCallToWatch() throws Exception {
    String orderId = stand("/Liveprivate/private_live_user_create_order?user_id=1&master_id=102&charge=10&token_uid=u2")
        .getString("ev_call_order_id");
    stand("/Master/Liveprivate/private_live_master_connect?ev_call_order_id=" + orderId);
    signInAsUser();
    nightModeAsAtLaunch();
    LiveCallListActivity list = openCallList();
    RecyclerView rows = list.findViewById(R.id.live_call_recycler_view);
    View watchRow = rows.findViewById(R.id.live_call_bg_iv);
    assertNotNull("the call in service is listed", watchRow);
    assertTrue("the row shows", watchRow.getWidth() > 0 && watchRow.getHeight() > 0);
    watchRow.performClick();
    Intent watch = shadowOf(list).getNextStartedActivity();
    assertEquals(LiveCallVisitorActivity.class.getName(), watch.getComponent().getClassName());
    LiveCallVisitorActivity visitor = open(LiveCallVisitorActivity.class, watch);
    layOutAtPhoneSize(visitor);
    View close = visitor.findViewById(R.id.live_room_close);
    assertTrue("the close control shows", close.getWidth() > 0 && close.getHeight() > 0);
    close.performClick();
    assertTrue(visitor.isFinishing());
  }

  /** The user orders the master's private live call from her page and the master's phone takes it; both screens are in the call. */
  private static LiveCallBaseActivity[] callInService() throws Exception {
    // the master's home (MainActivity for a master) logs the master into RTM, before any order exists
    signInAsMaster();
    nightModeAsAtLaunch();
    open(MainActivity.class, null);
    for (int i = 0; i < 80 && !Boolean.TRUE.equals(RtmCallManager.getInstance().viewModel.loginLiveData.getValue()); i++) {
      pump(25);
    }
    signInAsUser();
    nightModeAsAtLaunch();
    // the user on the master's page taps the private-live price
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    MasterDetailActivity page = open(MasterDetailActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MasterDetailActivity.class).putExtra("detail_id_key", "101"));
    for (int i = 0; i < 40 && page.masterInfo == null; i++) {
      pump(25);
    }
    page.findViewById(R.id.private_live_price_layout).performClick();
    LiveCallUserActivity user = open(LiveCallUserActivity.class, shadowOf(page).getNextStartedActivityForResult().intent);
    for (int i = 0; i < 40 && user.bottomDialog == null; i++) {
      pump(250);
    }
    user.bottomDialog.getDialog().findViewById(R.id.confirm_layout).performClick();
    for (int i = 0; i < 60 && user.callMode != 2; i++) {
      pump(250);
    }

    // the master's phone takes the call as LiveCallComeActivity opens it
    signInAsMaster();
    nightModeAsAtLaunch();
    ConsultOrder invite = user.orderInfoDraft;
    invite.masterUserId = "11";
    Intent take = new Intent(RuntimeEnvironment.getApplication(), LiveCallMasterActivity.class);
    take.putExtra("extra_invite_dto", invite);
    LiveCallMasterActivity masterCall = open(LiveCallMasterActivity.class, take);
    for (int i = 0; i < 80 && user.callMode != 3; i++) {
      pump(25);
    }
    assertEquals("the master's connect message starts the user's call", 3, user.callMode);

    return new LiveCallBaseActivity[] {user, masterCall};
  }

  /** At phone size the other side's video fills the call screen, drawn under the own preview and the controls, which show whole on it. */
  private static void assertFillsUnder(LiveCallBaseActivity call, View other, View preview) throws InterruptedException {
    layOutAtPhoneSize(call);
    View screen = call.getWindow().getDecorView(), controls = call.findViewById(R.id.live_call_media_view), grid = (View) other.getParent();
    assertEquals("the other side's video fills the screen", screen.getWidth() + "x" + screen.getHeight(), other.getWidth() + "x" + other.getHeight());
    assertOnPhoneScreen("the other side's video", other);
    for (View over : new View[] {preview, controls}) {
      assertOnPhoneScreen("the own preview, the controls", over);
      View branch = over;
      while (!(branch.getParent() instanceof ViewGroup && ((ViewGroup) branch.getParent()).indexOfChild(grid) >= 0)) {
        branch = (View) branch.getParent();
      }
      assertTrue("drawn over the other side's video", ((ViewGroup) branch.getParent()).indexOfChild(branch)
          > ((ViewGroup) branch.getParent()).indexOfChild(grid));
    }
  }

  /**
   * The signed-in user, whom the server marks a tester, opens the list of calls in service as she would: the Me tab,
   * Settings, five taps on the version row that show the Live calls row, and that row; waits for the list's rows and
   * lays it out at phone size.
   */
  private static LiveCallListActivity openCallList() throws Exception {
    String id = SessionHelper.getUserInfo().userId;
    row("users", id).addProperty("test_user", 1);
    AppContextHolder.instance.appConfig.setValue(new AppConfig()); // her app starts: its config not loaded yet, as at launch
    MainActivity main = open(MainActivity.class, null);
    idleUntil(() -> InitialManager.testMode == 1);
    assertEquals("the start-up config tells the app she is a tester", 1, InitialManager.testMode);
    UserCenterFragment me = UserCenterFragmentTest.meTab(main, row("users", id).get("nickname").getAsString());
    tap(UserCenterFragmentTest.row(me, main.getString(R.string.tips_setting)));
    SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    layOutAtPhoneSize(settings);
    View liveCalls = settings.findViewById(R.id.setting_live_call);
    assertFalse("the Live calls row is hidden until the version row is tapped five times", liveCalls.isShown());
    for (int i = 0; i < 5; i++) {
      tap(settings.findViewById(R.id.setting_version_layout));
    }
    layOutAtPhoneSize(settings);
    assertOnPhoneScreen("the Live calls row", liveCalls);
    tap(liveCalls);
    LiveCallListActivity list = open(LiveCallListActivity.class, shadowOf(settings).getNextStartedActivity());
    RecyclerView rows = list.findViewById(R.id.live_call_recycler_view);
    for (int i = 0; i < 80 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
      pump(25);
    }
    layOutAtPhoneSize(list);
    return list;
  }

  /** At phone size, the call's state line shows whole with its first words, or it does not show. */
  private static void assertStateLine(LiveCallBaseActivity call, boolean shown) throws InterruptedException {
    layOutAtPhoneSize(call);
    TextView line = call.findViewById(R.id.live_call_state_top_tv);
    if (shown) {
      assertOnPhoneScreen("the call's state line", line);
      assertEquals(call.getString(R.string.live_mic_state_debug_text), line.getText().toString());
    } else {
      assertFalse("the state line after 30 s: " + line.getText(), shownOnScreen(line));
    }
  }

  /** Taps End on the call screen and Leave on the question it asks, then waits for the screen to close. */
  private static void end(LiveCallBaseActivity call) throws InterruptedException {
    call.findViewById(R.id.live_state_self_end_btn).performClick();
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positive_btn).performClick();
    for (int i = 0; i < 80 && !call.isFinishing(); i++) {
      pump(25);
    }
  }

  /** Taps the call's chat field, types the line into the input sheet that opens and sends it. */
  private static void say(LiveCallBaseActivity call, String line) throws InterruptedException {
    say(call.findViewById(R.id.live_msg_input_edit_text), call.getSupportFragmentManager(), line);
  }

  /** The lines in the call's chat list, in order (a received line passes the sensitive-word filter, which ends it with a space). */
  private static String lines(LiveCallBaseActivity call) {
    List<String> lines = new ArrayList<>();
    for (Object message : ((LiveCallCommonView) call.findViewById(R.id.live_call_common_view)).msgView.adapter.messages) {
      lines.add(((ChatMessage) message).text.trim());
    }
    return lines.toString();
  }

  private static LiveCallUserActivity openCall(String masterId) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCallUserActivity.class);
    intent.putExtra("live_key_master_id", masterId);
    intent.putExtra("live_key_master_name", "Guru Dev");
    intent.putExtra("live_key_master_f_token", "");
    return open(LiveCallUserActivity.class, intent);
  }
}

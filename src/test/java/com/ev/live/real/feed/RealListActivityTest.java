package com.ev.live.real.feed;

import static org.junit.Assert.assertEquals;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import java.util.List;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import android.Manifest;
import app.model3.MicUser;
import app.util3.AppHelpers;
import appcontext.AppContextHolder;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import sytato.SytaToConfirmDialog;
import app.ui.ConfirmDialog;
import app.util2.AppUtils;
import android.app.Dialog;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.live.dialog2.LiveMicFragment;
import app.model3.LiveRoom;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import live.gift.GiftDialogFragment;
import java.time.Duration;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import user.info.UserCoreInfo;

/** J12: a user opens the live list, watches the master on air, sends gifts paid from the wallet and links to the master by voice. */
public class RealListActivityTest extends BackendTestBase {
  private static final OkHttpClient HTTP = new OkHttpClient();

  @Test
  public void liveListShowsTheMasterOnAirInItsRoom() throws Exception {
    String room = goLive("11");
    signIn("1", 0);
    RealListActivity.launch(RuntimeEnvironment.getApplication(), null, "live_tab");
    Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    RealListActivity activity = open(Robolectric.buildActivity(RealListActivity.class, intent)).get();
    for (int i = 0; i < 120 && activity.adapter.items.isEmpty(); i++) idleShort();
    assertEquals(1, activity.adapter.items.size());
    LiveRoom live = activity.adapter.items.get(0);
    assertEquals(room, live.liveRoom);
    assertEquals("Guru Dev", live.masterName);
    for (int i = 0; i < 40 && activity.currentLive == null; i++) idleShort();
    Fragment page = activity.adapter.findFragmentAt(0);
    assertTrue(page instanceof LiveMicFragment);
    assertEquals(live.roomId, ((LiveMicFragment) page).liveInfo.roomId);
    assertEquals(live.roomId, activity.lastSelectedId);
    // the room's chat: the RTM channel joined is the live room's
    LiveMicFragment mic = (LiveMicFragment) page;
    for (int i = 0; i < 40 && mic.rtmHelper.channel == null; i++) idleShort();
    assertNotNull(mic.rtmHelper.channel);
    assertEquals(room, mic.rtmHelper.pendingText);
  }

  @Test
  public void aGiftSentFromTheRoomIsPaidFromTheWalletAndTooLittleBalanceIsRefused() throws Exception {
    goLive("11");
    double balance = Double.parseDouble(signIn("1", 0).remainder = wallet("1"));
    LiveMicFragment mic = openRoom();
    String shown = sendGift(mic, "Diya");
    assertTrue(shown, shown != null && shown.contains("Diya"));
    JSONObject orders = call("/Livegift/get_live_gift_order", "user_id", "1");
    assertEquals("Diya", orders.getJSONArray("user_gift_order").getJSONObject(0).getString("gift_name"));
    assertEquals(money(balance - 5), wallet("1"));

    // Ravi's wallet is empty on the stand-in though the app still shows an old balance
    UserCoreInfo ravi = signIn("2", 0);
    ravi.remainder = "10";
    i_2.q0(ravi);
    ShadowToast.reset();
    sendGift(openRoom(), "Rose");
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.live_gift_no_enouth_money_tips),
        ShadowToast.getTextOfLatestToast());
    assertEquals(0, call("/Livegift/get_live_gift_order", "user_id", "2").getJSONArray("user_gift_order").length());
  }

  @Test
  public void aVoiceMicLinkOrdersTheRoomsMasterIsPaidOnConnectingAndEndsFromTheRoom() throws Exception {
    String room = goLive("11");
    double balance = Double.parseDouble(signIn("1", 0).remainder = wallet("1"));
    Master master = new Master(room);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    AppContextHolder.queueStatus = 3; // in no queue, as the home screen's queue check leaves it
    LiveMicFragment mic = openRoom();

    mic.feedView.rootView.findViewById(R.id.live_video_iv).performClick();
    idleShort();
    AppUtils.lastClickTime = 0;
    ((SytaToConfirmDialog) mic.getChildFragmentManager().findFragmentByTag("mic_user_dialog")).confirmLayout.performClick();
    // the user's states as the master hears them: 3 asks, 5 accepted, 8 ordered, 10 on the mic, 11 hung up
    master.answer(master.next(3), 5);
    MicUser ordered = master.next(8);
    JSONObject order = call("/Livevoicemic/get_live_voicemic_order", "user_id", "1").getJSONArray("live_voice_mic_order").getJSONObject(0);
    assertEquals(room + " 101 " + order.getString("id"), order.getString("live_room") + " " + order.getString("master_id") + " " + ordered.orderId);
    master.answer(ordered, 10);
    master.next(10);
    assertEquals(money(balance - 5), i_2.Q());

    mic.feedView.micLinkView.findViewById(R.id.live_state_self_end_btn).performClick();
    idleShort();
    for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ConfirmDialog && d.isShowing()) ((ConfirmDialog) d).negative.performClick();
    assertEquals(ordered.orderId, master.next(11).orderId);
    master.client.release();
  }

  /** The master's app on air, free for a link, hearing and answering the room's users through the RTM relay. */
  private static final class Master implements RtmClientListener {
    final RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "", this);
    final List<MicUser> heard = new ArrayList<>();

    Master(String room) throws Exception {
      client.login(null, "master-101", null);
      MicUser free = new MicUser();
      free.masterState = 20;
      client.addOrUpdateChannelAttributes(room, List.of(new RtmChannelAttribute("live_master_rtm_id", "master-101"),
          new RtmChannelAttribute("link_mic_json_master_101", free.toJsonString())), null, null);
    }

    MicUser next(int state) throws Exception {
      for (int i = 0; i < 200; i++) {
        for (MicUser u : heard) if (u.userState == state) return u;
        idleShort();
      }
      throw new AssertionError("no state " + state + " in " + heard);
    }

    void answer(MicUser user, int state) {
      MicUser u = user.copy();
      u.userState = state;
      u.masterState = 21;
      u.timeStamp = 0; // stamped now when sent
      client.sendMessageToPeer(user.rtmId, client.createMessage(AppHelpers.bits10010, u.toJsonString()), null, null);
    }

    @Override public void onMessageReceived(RtmMessage message, String peerId) {
      MicUser u = MicUser.parse(message.getText());
      u.rtmId = peerId;
      heard.add(u);
    }
    @Override public void onConnectionStateChanged(int state, int reason) {}
    @Override public void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId) {}
    @Override public void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId) {}
    @Override public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {}
    @Override public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {}
    @Override public void onTokenExpired() {}
    @Override public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {}
  }

  private static LiveMicFragment openRoom() throws Exception {
    RealListActivity.launch(RuntimeEnvironment.getApplication(), null, "live_tab");
    Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    RealListActivity activity = open(Robolectric.buildActivity(RealListActivity.class, intent)).get();
    for (int i = 0; i < 120 && activity.currentLive == null; i++) idleShort();
    return (LiveMicFragment) activity.adapter.findFragmentAt(0);
  }

  /** Taps the gift button, picks the gift by name and sends it; returns the gift message shown, if any. */
  private static String sendGift(LiveMicFragment mic, String name) throws Exception {
    mic.feedView.giftIcon.performClick();
    idleShort();
    GiftDialogFragment dialog = (GiftDialogFragment) mic.getChildFragmentManager().findFragmentByTag("gift_show");
    View root = dialog.getDialog().getWindow().getDecorView();
    RecyclerView grid = root.findViewById(R.id.live_gift_recycler_view);
    for (int i = 0; i < 80 && grid.getAdapter().getItemCount() == 0; i++) idleShort();
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 1080, 1920);
    for (int i = 0; i < grid.getChildCount(); i++) {
      if (text(grid.getChildAt(i)).contains(name)) grid.getChildAt(i).performClick();
    }
    mic.giftViewState.message.setValue(null);
    root.findViewById(R.id.live_gift_send).performClick();
    for (int i = 0; i < 80 && dialog.getDialog() != null && dialog.getDialog().isShowing(); i++) idleShort();
    assertTrue("count=" + grid.getAdapter().getItemCount() + " children=" + grid.getChildCount() + " gift=" + dialog.giftId
        + " toast=" + ShadowToast.getTextOfLatestToast(), dialog.getDialog() == null || !dialog.getDialog().isShowing());
    return mic.giftViewState.message.getValue();
  }

  private static String text(View v) {
    if (v instanceof TextView) return ((TextView) v).getText().toString();
    StringBuilder b = new StringBuilder();
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
    }
    return b.toString();
  }

  private static <T extends android.app.Activity> ActivityController<T> open(ActivityController<T> c) {
    OPENED.add(c);
    return c.setup();
  }

  static void idleShort() throws InterruptedException {
    Thread.sleep(25);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
  }

  static UserCoreInfo signIn(String userId, int masterId) {
    UserCoreInfo info = new UserCoreInfo();
    info.userId = userId;
    info.masterId = masterId;
    info.nickname = "tester";
    i_2.q0(info);
    return info;
  }

  /** The master (by user id) readies and starts a live on the stand-in; returns its room. */
  static String goLive(String masterUserId) throws Exception {
    JSONObject l = call("/Master/Livebroadcast/master_diy_live_ready", "user_id", masterUserId).getJSONObject("live_scheduling");
    call("/Master/Livebroadcast/master_diy_live_start", "user_id", masterUserId, "scheduling_id", l.getString("scheduling_id"));
    return l.getString("live_room");
  }

  /** The user's wallet on the stand-in. */
  static String wallet(String userId) throws Exception {
    return call("/Livegift/get_live_gift_list", "user_id", userId).getString("user_account_balance");
  }

  static String money(double amount) {
    return String.format(Locale.ROOT, "%.2f", amount);
  }

  static JSONObject call(String path, String... kv) throws Exception {
    FormBody.Builder form = new FormBody.Builder();
    for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
    try (Response r = HTTP.newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute()) {
      JSONObject data = new JSONObject(r.body().string()).getJSONObject("data");
      assertNotNull(data);
      return data;
    }
  }
}

package com.ev.live.real.master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.DoubleSupplier;
import com.google.gson.JsonObject;
import app.live.rtc.NativeLibrarySplits;
import app.model3.RealUser;
import app.master.home2.ResultObserver;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.gift.anim.GiftAnimController;
import app.live.mic.MasterDtoStore;
import app.live.mic.RewardList;
import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;
import app.livechat.rtm.LiveRtmViewModel;
import app.model3.ChatMessage;
import app.model3.MicUser;
import app.util3.AppHelpers;
import app.util4.AppUtils;
import app.history.HomeFragment;
import com.ev.live.template.widget.HomeLiveRecyclerView;
import com.ev.live.ui.playback.LivePlaybackActivity;
import live.dto.LiveDto;
import live.playback.PlaybackFragment;
import app.viewmodel2.LiveViewModel;
import com.ev.live.real.feed.rtm.RtmViewHelper_feed;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import app.master.home2.MasterHomeFragment;
import com.ev.live.ui.main.MainActivity;
import app.ui.ConfirmDialog;
import com.ev.live.BackendTestBase;
import com.ev.live.real.community.msg.widget.LiveMsgMasterView;
import com.ev.live.R;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rc.RtmMessageSender;
import app.util.CommonUtils;
import app.apksig.ApkSignatureUtils;
import sytato.SytaToConfirmDialog;
import app.live.dialog2.LiveMicFragment;

/** A master readies a self-started live, starts it with a theme (20 to 40 characters), takes a viewer's gifts and
 * video links, then ends it and starts her next; a user finds its replay on her home. */
public class RealActivityTest extends BackendTestBase {
  @Test
  public void masterStartsTheLiveWithATheme() throws Exception {
    RealActivity activity = openAsMaster("12", 102, "Tara");
    View start = activity.findViewById(R.id.live_master_start_view);
    idleUntil(() -> activity.masterStartLiveView.priceText.getText().toString().contains("mins"));
    assertEquals(View.VISIBLE, start.getVisibility());
    assertTrue(activity.masterStartLiveView.priceText.getText().toString().contains("8"));

    // a theme under 20 characters is refused on the device
    activity.masterStartLiveView.themeEdit.setText("Short theme");
    activity.findViewById(R.id.live_master_self_go).performClick();
    pump(25);
    assertEquals(0, onAir("102"));

    String theme = "Career questions answered live";
    activity.masterStartLiveView.themeEdit.setText(theme);
    activity.findViewById(R.id.live_master_self_go).performClick();
    idleUntil(() -> start.getVisibility() != View.VISIBLE);
    assertEquals(View.INVISIBLE, start.getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.live_master_count_down).getVisibility());
    assertEquals(1, onAir("102"));
    JSONArray live = post("/Livebroadcast/get_live_inprogress_list").getJSONArray("live_inprogress_list");
    assertEquals(theme, live.getJSONObject(live.length() - 1).getString("room_notice"));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void leavingEndsTheLiveAndOpensTheSummary() throws Exception {
    signInAsMaster();
    RealActivity activity = readyFromHome();
    View start = activity.findViewById(R.id.live_master_start_view);
    // at phone size the start view shows its theme field, price and Go, and the screen its Close
    layOutAtPhoneSize(activity);
    View screen = activity.getWindow().getDecorView();
    assertOnPhoneScreen(screen, R.id.live_master_self_theme_et, R.id.live_master_self_price, R.id.live_master_self_go, R.id.live_room_close);
    activity.masterStartLiveView.themeEdit.setText("Tarot night for love questions");
    activity.findViewById(R.id.live_master_self_go).performClick();
    idleUntil(() -> start.getVisibility() != View.VISIBLE);
    // on air, the live view: the master's name, the timer, gift, share and Close
    layOutAtPhoneSize(activity);
    assertOnPhoneScreen(screen, R.id.live_user_name, R.id.live_room_master_timer, R.id.live_msg_gift_icon,
        R.id.live_msg_share_icon, R.id.live_room_close);
    assertFalse("no link's End before a viewer links", activity.findViewById(R.id.live_state_self_end_btn).isShown());
    // the room's chat: two lines from the master, labelled with her name, and two from a viewer, all four whole on the
    // live view's first screen
    say(activity, "Welcome to the live");
    say(activity, "Ask your love questions");
    RtmClient viewer = RtmClient.createInstance(activity, "", new LiveRtmViewModel().clientListener);
    viewer.login(null, FeeUtils.encodeVersionCode("Asha", "1", 1, "0", 0L), null);
    RtmChannel room = viewer.createChannel(activity.rtmViewHelper.rtmChannelName, null);
    room.join(null);
    for (String line : new String[] {"Namaste Guru ji", "Will I marry this year?"}) {
      room.sendMessage(viewer.createMessage(AppHelpers.bits110, AppUtils.buildMessageJson(3, 0, 0, line, true)), null);
      pump(25);
    }
    layOutAtPhoneSize(activity);
    RecyclerView lines = activity.rtmViewHelper.msgView.masterAll.recycler;
    List<String> said = new ArrayList<>();
    for (View line : lastLinesOnScreen(lines, 4)) {
      said.add(((TextView) line.findViewById(R.id.live_msg_item_name)).getText() + ""
          + ((TextView) line.findViewById(R.id.live_msg_item_tv)).getText().toString().trim());
    }
    assertEquals("[Guru Dev : Welcome to the live, Guru Dev : Ask your love questions, Asha : Namaste Guru ji, "
        + "Asha : Will I marry this year?]", said.toString());
    // Asha links with nobody waiting: the master's mic view names her on one line, no empty lines beneath
    MicUser asks = new MicUser();
    asks.userId = "1";
    asks.userName = "Asha";
    asks.userState = 3;
    asks.orderPrice = "5";
    viewer.sendMessageToPeer(activity.rtmViewHelper.rtmUserId, viewer.createMessage(AppHelpers.bits10001, asks.toJsonString()), null, null);
    idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("mic_master_dialog") != null);
    ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mic_master_dialog")).getDialog().findViewById(R.id.confirm_btn).performClick();
    idleUntil(() -> activity.findViewById(R.id.live_mic_user_name_1).isShown());
    assertFalse(activity.findViewById(R.id.live_mic_user_name_2).isShown());
    post("/Livevoicemic/voice_mic_create_order", "user_id", "1", "master_id", "101", "live_room", activity.rtmViewHelper.rtmChannelName); // her room's order
    viewer.release();
    assertEquals(1, onAir("101"));

    activity.findViewById(R.id.live_room_close).performClick();
    ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
    confirm.findViewById(R.id.positive_btn).performClick();
    idleUntil(activity::isFinishing);
    assertTrue(activity.isFinishing());
    assertEquals(0, onAir("101"));
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(RealMasterFinishActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("101", next.getStringExtra("key_master_id"));
    assertEquals(activity.sessionKey, next.getStringExtra("key_live_room"));

    RealMasterFinishActivity summary = open(RealMasterFinishActivity.class, next);
    View earning = summary.findViewById(R.id.live_finish_diamond_2);
    TextView earningValue = earning.findViewById(R.id.live_finish_diamond_value);
    idleUntil(() -> earningValue.getText().length() > 0);
    assertEquals(summary.getString(R.string.live_earning),
        ((TextView) earning.findViewById(R.id.live_finish_diamond_title)).getText().toString());
    assertEquals(summary.getString(R.string.live_viewer),
        ((TextView) summary.findViewById(R.id.live_finish_diamond_1).findViewById(R.id.live_finish_diamond_title)).getText().toString());
    assertEquals("no one followed during the live", "0",
        ((TextView) summary.findViewById(R.id.live_finish_diamond_4).findViewById(R.id.live_finish_diamond_value)).getText().toString());
    assertEquals("the voice links live's summary counts its links", "X1", summary.micNumView.getText().toString());

    // Asha finds the live's replay among her home's lives; tapping it opens the replay screen with that live
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    HomeLiveRecyclerView lives = ((HomeFragment) main.pagerAdapter.getFragment(0)).liveLayout.recyclerView;
    idleUntil(() -> replayRow(lives, activity.sessionKey) >= 0);
    int row = replayRow(lives, activity.sessionKey);
    assertTrue("her home lists the live's replay", row >= 0);
    layOutAtPhoneSize(main);
    View replay = lives.findViewHolderForAdapterPosition(row).itemView;
    scrollTo(replay);
    assertTrue("the replay shows on her home", shownOnScreen(replay));
    tap(replay);
    Intent replayScreen = nextScreen();
    assertEquals(LivePlaybackActivity.class.getName(), replayScreen.getComponent().getClassName());
    LivePlaybackActivity playback = open(LivePlaybackActivity.class, replayScreen);
    layOutAtPhoneSize(playback);
    assertEquals(activity.sessionKey, ((PlaybackFragment) playback.pagerAdapter.getFragmentAt(0)).playbackItem.liveRoom);
  }

  /** Where the home's lives list the live room's replay, or -1. */
  private static int replayRow(HomeLiveRecyclerView lives, String room) {
    for (int i = 0; lives.liveAdapter != null && i < lives.liveAdapter.items.size(); i++) {
      LiveDto live = (LiveDto) lives.liveAdapter.items.get(i);
      if (live.pageNum == 6 && room.equals(live.liveRoom)) return i;
    }
    return -1;
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void aViewersGiftShowsOnceInTheRoomAndTheMastersAppCountsItsGiver() throws Exception {
    signInAs("12", 102, "Tara"); // her lives are video links (live_type 6) at ₹8 a minute
    RealActivity activity = goLive();
    // Asha in the room: a viewer's connection, and the viewer app's gift sender sending her Diya on the room's channel
    // and as a copy to the master
    RtmViewHelper_feed room = viewerRoom(activity, FeeUtils.encodeVersionCode("Asha", "1", 1, "", 0L));
    new RtmMessageSender(room, 1).onChanged("Asha;Diya;http;http;http;5.00;2;0;0");
    // the master's room shows the gift line once, on screen
    GiftQueueManager shown = GiftQueueManager.getInstance(activity);
    idleUntil(() -> shown.primaryAnimView.isAnimating);
    layOutAtPhoneSize(activity);
    assertOnPhoneScreen(activity.getWindow().getDecorView(), R.id.live_anim_view_bottom);
    assertEquals("Asha Diya", shown.primaryAnimView.userName.getText() + " " + shown.primaryAnimView.giftName.getText());
    assertTrue("once", !shown.secondaryAnimView.isAnimating && shown.giftQueue.isEmpty());
    // the master's app keeps what the giver gave in the room's channel_fee attribute
    assertEquals("[1 Asha 5.0]", channelFee(activity, room).toString());
    // her Rose while the Diya shows: the room's top gift line takes it, above the Diya's line, both whole on the screen
    new RtmMessageSender(room, 1).onChanged("Asha;Rose;http;http;http;1.00;1;0;0");
    idleUntil(() -> shown.secondaryAnimView.isAnimating);
    assertGiftLinesStacked(shown.secondaryAnimView, shown.primaryAnimView);
    assertEquals("Asha Rose", shown.secondaryAnimView.userName.getText() + " " + shown.secondaryAnimView.giftName.getText());
    // her Tarot deck, sent as the room's tarot dialog sends it, marked a tarot gift
    new RtmMessageSender(room, 1).onChanged("Asha;Tarot deck;http;http;http;20.00;3;1;0");
    // Ravi in the room: his room's leader board reads the channel_fee attribute
    RewardList board = viewerRoom(activity, "viewer-2").listener;
    // Asha's own phone in Tara's live links her by video twice, for 2:06 and 2:30; her room asks each minute's deduction
    // as it starts and Tara's app hangs each link up with the minutes deducted
    String ashas = balance("1"), taras = balance("12");
    LiveMicFragment mic = ashaEntersTheLive();
    String orders = videoLink(activity, mic, 126) + " " + videoLink(activity, mic, 150);
    assertEquals("each link's 3 started minutes at ₹8: the orders, her wallet, Tara's share", "3 24.00 3 24.00 48.00 33.60",
        orders + String.format(Locale.ROOT, " %.2f %.2f", Double.parseDouble(ashas) - Double.parseDouble(balance("1")),
        Double.parseDouble(balance("12")) - Double.parseDouble(taras)));
    // her total, each rupee once: the Diya, Rose and Tarot deck (₹26) and the links (₹48), then a Rose after them
    DoubleSupplier onBoard = () -> board.findRewardById("1") == null ? 0 : Double.parseDouble(board.findRewardById("1").giftSendRupee);
    idleUntil(() -> onBoard.getAsDouble() == 74);
    assertEquals("Ravi's board after the links", 74, onBoard.getAsDouble(), 0);
    new RtmMessageSender(room, 1).onChanged("Asha;Rose;http;http;http;1.00;1;0;0");
    idleUntil(() -> onBoard.getAsDouble() == 75);
    assertEquals("Ravi's board", 75, onBoard.getAsDouble(), 0);
    RealUser hers = NativeLibrarySplits.getInstance().findById("1");
    assertEquals("the master's channel_fee: her total, her tarot mark kept", "75.0 true",
        Double.parseDouble(hers.giftSendRupee) + " " + hers.hasTarotGift);
    // Tara ends the live: its summary gives the minutes her links were billed
    signInAs("12", 102, "Tara");
    tap(activity.findViewById(R.id.live_room_close));
    tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positive_btn));
    idleUntil(activity::isFinishing);
    RealMasterFinishActivity summary = open(RealMasterFinishActivity.class, shadowOf(activity).getNextStartedActivity());
    idleUntil(() -> summary.micNumView.getText().length() > 0);
    assertEquals("00:06:00", summary.micNumView.getText().toString());
    // her next live, in the same app session: after Ravi's Rose its channel_fee, her list and a viewer's board hold him only
    RealActivity next = goLive();
    RewardList nextBoard = viewerRoom(next, "viewer-2").listener;
    RtmViewHelper_feed ravi = viewerRoom(next, FeeUtils.encodeVersionCode("Ravi", "2", 1, "", 0L));
    new RtmMessageSender(ravi, 1).onChanged("Ravi;Rose;http;http;http;1.00;1;0;0");
    idleUntil(() -> nextBoard.findRewardById("2") != null);
    assertEquals("[2 Ravi 1.0]", channelFee(next, ravi).toString());
    assertEquals("[2] [2]", payers(NativeLibrarySplits.getInstance().items) + " " + payers(nextBoard.rewards));
    post("/Master/Livebroadcast/master_diy_live_end", "user_id", "12", "scheduling_id",
        next.rtmViewHelper.rtmChannelName.substring("live_".length()));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void theMasterInvitesAGiverFromHerLeaderBoardAndTheLinkIsBilledAsOneAskedFor() throws Exception {
    for (JsonObject l : table("lives").values()) l.addProperty("live_state", 2); // earlier lives are over
    signInAs("12", 102, "Tara");
    RealActivity tara = goLive();
    // Asha's phone, where no master's live was started: from the Live tab she enters Tara's room and gives her a gift
    FeeUtils.featureEnabled = false;
    LiveMicFragment asha = ashaEntersTheLive();
    tap(asha.feedView.giftIcon);
    pump(25);
    View gifts = ((DialogFragment) asha.getChildFragmentManager().findFragmentByTag("gift_show")).getDialog().getWindow().getDecorView();
    RecyclerView grid = gifts.findViewById(R.id.live_gift_recycler_view);
    idleUntil(() -> grid.getAdapter().getItemCount() > 0);
    layOutAtPhoneSize(gifts);
    tap(grid.getChildAt(0));
    tap(gifts.findViewById(R.id.live_gift_send));
    // Tara's phone: her room's head list shows Asha, and her leader board, from it, offers to invite her
    FeeUtils.featureEnabled = true;
    idleUntil(() -> !tara.rtmViewHelper.headListView.adapter.items.isEmpty());
    layOutAtPhoneSize(tara);
    // her room's chat is the master's own message view, and shows Asha's entry line whole on her screen
    LiveMsgMasterView chat = tara.rtmViewHelper.msgView.masterAll;
    assertNotNull("the master's room builds the master's message view", chat);
    lastLinesOnScreen(chat.recycler, 1);
    ChatMessage entry = (ChatMessage) chat.adapter.messages.get(chat.adapter.getItemCount() - 1);
    assertEquals("Asha " + tara.getString(R.string.live_joined_tips), entry.title + " " + entry.text);
    tap(tara.rtmViewHelper.headListView.recyclerView.getChildAt(0).findViewById(R.id.live_head_rooter));
    pump(100);
    View board = ((DialogFragment) tara.getSupportFragmentManager().findFragmentByTag("user_reward")).getDialog().getWindow().getDecorView();
    layOutAtPhoneSize(board);
    View invite = ((RecyclerView) board.findViewById(R.id.live_user_recycler_view)).getChildAt(0).findViewById(R.id.live_user_reward_invite);
    assertOnPhoneScreen("Asha's invite", invite);
    tap(invite);
    // a second tap while the invite waits on Asha sends none: Tara is told she is being invited
    tap(invite);
    assertEquals(tara.getString(R.string.live_master_invite_inviting), ShadowToast.getTextOfLatestToast());
    // Asha's room opens the mic's sheet with Tara's invite in place of the queue's wait
    idleUntil(() -> asha.getChildFragmentManager().findFragmentByTag("mic_user_dialog") != null);
    SytaToConfirmDialog sheet = (SytaToConfirmDialog) asha.getChildFragmentManager().findFragmentByTag("mic_user_dialog");
    assertNotNull("the invite opens her mic's sheet", sheet);
    layOutAtPhoneSize(sheet.getDialog().getWindow().getDecorView());
    assertEquals(asha.getString(R.string.live_mic_confirm_lure_title), sheet.tarotLureTitleText.getText().toString());
    assertOnPhoneScreen("the invite", sheet.tarotLureTitleText);
    assertFalse("no wait part", sheet.waitLayout.isShown());
    // she confirms: Tara takes her, and the 2:06 link is billed as one she asked for, 3 started minutes at ₹8
    assertEquals("3 24.00", linkTaken(tara, asha, 126));
    post("/Master/Livebroadcast/master_diy_live_end", "user_id", "12", "scheduling_id",
        tara.rtmViewHelper.rtmChannelName.substring("live_".length()));
  }

  /** Readies the signed-in master's self-started live from her home and starts it with a theme. */
  private static RealActivity goLive() throws Exception {
    RealActivity activity = readyFromHome();
    activity.masterStartLiveView.themeEdit.setText("Gifts and blessings for all");
    activity.findViewById(R.id.live_master_self_go).performClick();
    idleUntil(() -> activity.findViewById(R.id.live_master_start_view).getVisibility() != View.VISIBLE);
    return activity;
  }

  /** A viewer's room in the master's live, logged in as the given user: the viewer app's gift sender (gifts go on the
   * room's channel and as a copy to the master) and the leader board that reads the live's channel_fee. */
  private static RtmViewHelper_feed viewerRoom(RealActivity live, String user) throws Exception {
    LiveRtmViewModel rtm = new LiveRtmViewModel();
    RtmClient phone = RtmClient.createInstance(live, "", rtm.clientListener);
    phone.login(null, user, null);
    MasterDtoStore master = new MasterDtoStore();
    master.masterUid = live.rtmViewHelper.rtmUserId;
    GiftAnimController gifts = new GiftAnimController();
    RtmViewHelper_feed room = new RtmViewHelper_feed(null, new LiveViewModel(), rtm, phone, master, null, gifts, new RewardList(gifts));
    rtm.channelAttributes.observeForever(new ResultObserver(room, 10));
    room.channel = phone.createChannel(live.rtmViewHelper.rtmChannelName, rtm.channelListener);
    room.channel.join(null);
    pump(25);
    return room;
  }

  /** The live's channel_fee as the viewer's room reads it: each payer's id, name and spend. */
  private static List<String> channelFee(RealActivity live, RtmViewHelper_feed room) throws Exception {
    room.rtmClient.getChannelAttributes(live.rtmViewHelper.rtmChannelName, room.roomViewModel.getAttrCallback);
    JSONArray fee = new JSONArray(AppHelpers.getChannelAttributeValue("channel_fee", await(room.roomViewModel.attributeSnapshot)));
    List<String> l = new ArrayList<>();
    for (int i = 0; i < fee.length(); i++) {
      l.add(fee.getJSONObject(i).getString("fee_user_id") + " " + fee.getJSONObject(i).getString("fee_user_name") + " "
          + fee.getJSONObject(i).getDouble("fee_price"));
    }
    return l;
  }

  /** The ids of the users in the list who spent in the live. */
  private static List<String> payers(Object users) {
    List<String> l = new ArrayList<>();
    for (Object u : (List<?>) users) if (ApkSignatureUtils.parseDoubleOrZero(((RealUser) u).giftSendRupee) > 0) l.add(((RealUser) u).id);
    return l;
  }

  /** Asha's room asks for a video link, Tara takes her, and Asha ends it after the given seconds; returns the order's
   * minutes and amount. The seconds pass on the phones' clocks and on the server time the rooms count the link by. */
  private static String videoLink(RealActivity tara, LiveMicFragment asha, int seconds) throws Exception {
    tap(asha.feedView.rootView.findViewById(R.id.live_video_iv));
    pump(25);
    return linkTaken(tara, asha, seconds);
  }

  /** Asha confirms the mic's sheet open in her room, Tara takes her, and Asha ends the link after the given seconds;
   * returns the order's minutes and amount. */
  private static String linkTaken(RealActivity tara, LiveMicFragment asha, int seconds) throws Exception {
    tap(((SytaToConfirmDialog) asha.getChildFragmentManager().findFragmentByTag("mic_user_dialog")).confirmLayout);
    idleUntil(() -> tara.getSupportFragmentManager().findFragmentByTag("mic_master_dialog") != null);
    tap(((DialogFragment) tara.getSupportFragmentManager().findFragmentByTag("mic_master_dialog")).getDialog().findViewById(R.id.confirm_btn));
    idleUntil(asha.feedView.micLinkView.endButton::isShown);
    JsonObject order = row("voice", tara.liveViewModel.micUser.getValue().orderId);
    secondsPass(seconds);
    tap(asha.feedView.micLinkView.endButton);
    tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).negative);
    idleUntil(() -> order.get("status").getAsInt() == 2);
    CommonUtils.serverTimeOffset -= seconds * 1000L;
    return order.get("talk_time").getAsInt() + " " + order.get("order_consume_amount").getAsString();
  }

  /** Signed in as a master, taps the self-started live the master's home offers; returns the live ready to start. */
  private static RealActivity readyFromHome() throws Exception {
    // the master's home offers the self-started live while none of the master's is on air
    nightModeAsAtLaunch();
    MainActivity main = open(MainActivity.class, null);
    MasterHomeFragment home = masterHomeTab(main, h -> h.stateHelper.userInfo != null);
    assertEquals(View.VISIBLE, home.stateHelper.chatVoiceLiveLayout.getVisibility());
    assertEquals(View.GONE, home.stateHelper.chatLiveLayout.getVisibility());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RealActivity.requiredPermissions);
    home.stateHelper.chatVoiceLiveLayout.performClick();
    RealActivity activity = open(RealActivity.class, shadowOf(main).getNextStartedActivity());
    idleUntil(() -> activity.masterStartLiveView.priceText.getText().toString().contains("mins"));
    return activity;
  }

  /** Taps the room's chat field, types the line into the input sheet that opens and sends it. */
  private static void say(RealActivity activity, String line) throws InterruptedException {
    say(activity.findViewById(R.id.live_input_layout), activity.getSupportFragmentManager(), line);
  }

  private static RealActivity openAsMaster(String userId, int masterId, String name) {
    signInAs(userId, masterId, name);
    masterHome(String.valueOf(masterId), name);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RealActivity.requiredPermissions);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealActivity.class)
        .putExtra("live_master_is_self_help", true);
    return open(RealActivity.class, intent);
  }

  /** How many lives of the master are on air on the stand-in. */
  private static int onAir(String masterId) throws Exception {
    JSONArray l = post("/Livebroadcast/get_live_inprogress_list").getJSONArray("live_inprogress_list");
    int n = 0;
    for (int i = 0; i < l.length(); i++) if (masterId.equals(l.getJSONObject(i).getString("master_id"))) n++;
    return n;
  }
}

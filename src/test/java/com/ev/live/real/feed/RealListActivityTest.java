package com.ev.live.real.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import org.robolectric.shadows.ShadowDialog;
import java.util.List;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import android.Manifest;
import app.prefs.HomePrefs;
import app.live.rtc.FeeUtils;
import androidx.fragment.app.DialogFragment;
import com.ev.live.real.feed.fragment.RealFragmentView;
import com.ev.live.real.feed.widget.LinkUserVideoView;
import com.ev.live.real.master.MasterRealLiveView;
import com.ev.live.real.master.widget.MasterLinkUserVideoView;
import com.ev.live.real.master.activity.RealActivity;
import com.google.gson.JsonObject;
import app.model3.MicUser;
import app.util3.AppHelpers;
import app.gift.anim.GiftAnimController;
import app.live.rtc.NativeLibrarySplits;
import app.livechat.rtm.LiveRtmViewModel;
import cd.RtmMicCallback;
import cd.RtmBirthCallback;
import com.ev.live.real.rtm.view.RtmViewHelper;
import appcontext.AppContextHolder;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import app.util.CommonUtils;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import sytato.SytaToConfirmDialog;
import app.ui.ConfirmDialog;
import app.solraria.SolraRiaDialog;
import org.robolectric.annotation.Config;
import app.util2.AppUtils;
import android.app.Activity;
import android.app.Dialog;
import androidx.viewpager.widget.ViewPager;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.live.dialog2.LiveMicFragment;
import app.home.live2.LiveListAdapter;
import livetab.LiveTabFragment;
import share2.ShareDialog;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.real.community.msg.widget.LiveMsgView;
import com.ev.live.real.feed.widget.LiveMsgUserView;
import live.dto.LiveDto;
import app.model3.LiveRoom;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import live.gift.GiftDialogFragment;
import leaderboard.dialog.LeaderBoardDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import user.info.UserCoreInfo;

/** A user opens the live list, watches the master on air, sends gifts paid from the wallet (the givers then listed under the
 * leader board's Sponsors tab) and links to the master by voice. */
public class RealListActivityTest extends BackendTestBase {
  @Test
  public void liveListShowsTheMasterOnAirInItsRoom() throws Exception {
    for (JsonObject l : table("lives").values()) l.addProperty("live_state", 2); // earlier lives are over
    String room = goLive("11");
    signInAs("1", 0, "tester");
    RealListActivity.launch(RuntimeEnvironment.getApplication(), null, "live_tab");
    Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    RealListActivity activity = open(RealListActivity.class, intent);
    idleUntil(() -> !activity.adapter.items.isEmpty());
    assertEquals(1, activity.adapter.items.size());
    LiveRoom live = activity.adapter.items.get(0);
    assertEquals(room, live.liveRoom);
    assertEquals("Guru Dev", live.masterName);
    idleUntil(() -> activity.currentLive != null);
    Fragment page = activity.adapter.findFragmentAt(0);
    assertTrue(page instanceof LiveMicFragment);
    assertEquals(live.roomId, ((LiveMicFragment) page).liveInfo.roomId);
    assertEquals(live.roomId, activity.lastSelectedId);
    // the room's chat: the RTM channel joined is the live room's
    LiveMicFragment mic = (LiveMicFragment) page;
    idleUntil(() -> mic.rtmHelper.channel != null);
    assertNotNull(mic.rtmHelper.channel);
    assertEquals(room, mic.rtmHelper.pendingText);
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aGiftSentFromTheRoomIsPaidFromTheWalletAndTooLittleBalanceIsRefused() throws Exception {
    goLive("11");
    double balance = Double.parseDouble(signInAs("1", 0, "tester").remainder = balance("1"));
    LiveMicFragment mic = openRoom();
    String shown = sendGift(mic, "Diya");
    assertTrue(shown, shown != null && shown.contains("Diya"));
    JSONObject orders = post("/Livegift/get_live_gift_order", "user_id", "1");
    assertEquals("Diya", orders.getJSONArray("user_gift_order").getJSONObject(0).getString("gift_name"));
    assertEquals(money(balance - 5), balance("1"));

    // Ravi's wallet is empty on the stand-in though the app still shows an old balance
    UserCoreInfo ravi = signInAs("2", 0, "tester");
    ravi.remainder = "10";
    SessionHelper.saveUserInfo(ravi);
    ShadowToast.reset();
    sendGift(openRoom(), "Rose");
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.live_gift_no_enouth_money_tips),
        ShadowToast.getTextOfLatestToast());
    assertEquals(0, post("/Livegift/get_live_gift_order", "user_id", "2").getJSONArray("user_gift_order").length());
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aVoiceMicLinkOrdersTheRoomsMasterIsPaidOnConnectingAndEndsFromTheRoom() throws Exception {
    String room = goLive("11");
    double balance = Double.parseDouble(signInAs("1", 0, "tester").remainder = balance("1"));
    Master master = new Master(room);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    AppContextHolder.queueStatus = 3; // in no queue, as the home screen's queue check leaves it
    LiveMicFragment mic = openRoom();

    mic.feedView.rootView.findViewById(R.id.live_video_iv).performClick();
    pump(25);
    AppUtils.lastClickTime = 0;
    SytaToConfirmDialog confirm = (SytaToConfirmDialog) mic.getChildFragmentManager().findFragmentByTag("mic_user_dialog");
    assertEquals("Guru Dev", ((TextView) confirm.getDialog().findViewById(R.id.live_user_name)).getText().toString());
    confirm.confirmLayout.performClick();
    // the user's states as the master hears them: 3 asks, 5 accepted, 8 ordered, 10 on the mic, 11 hung up
    master.answer(master.next(3), 5);
    MicUser ordered = master.next(8);
    JSONObject order = post("/Livevoicemic/get_live_voicemic_order", "user_id", "1").getJSONArray("live_voice_mic_order").getJSONObject(0);
    assertEquals(room + " 101 " + order.getString("id"), order.getString("live_room") + " " + order.getString("master_id") + " " + ordered.orderId);
    master.answer(ordered, 10);
    master.next(10);
    assertEquals(money(balance - 5), SessionHelper.getBalance());
    // on the mic, the room asks for the birth chart to send to the master
    idleUntil(() -> mic.getChildFragmentManager().findFragmentByTag("birth_chat") != null);
    SolraRiaDialog chart = (SolraRiaDialog) mic.getChildFragmentManager().findFragmentByTag("birth_chat");
    View form = chart.getDialog().getWindow().getDecorView();
    layOutAtWindowSize(form);
    // the room's tarot form asks its question; the place search shows only from a tap on the place field until its back button
    assertTrue(form.findViewById(R.id.tarot_question).isShown());
    int[] search = {R.id.et_search, R.id.search_back, R.id.search_handler, R.id.search_recyclerview};
    for (int id : search) assertFalse(form.getResources().getResourceEntryName(id) + " is hidden", form.findViewById(id).isShown());
    tap(form.findViewById(R.id.born_place));
    for (int id : search) assertTrue(form.getResources().getResourceEntryName(id) + " shows", form.findViewById(id).isShown());
    tap(form.findViewById(R.id.search_back));
    for (int id : search) assertFalse(form.getResources().getResourceEntryName(id) + " goes", form.findViewById(id).isShown());
    layOutAtWindowSize(form);
    scrollTo(form.findViewById(R.id.your_name));
    assertTrue("the form's name field is reached by scrolling", shownOnScreen(form.findViewById(R.id.your_name)));
    // a date and a time picked from their buttons (OK on each picker) read each under its own button, above the gender row
    tap(chart.birthDateLayout);
    ((ViewGroup) chart.datePicker.contentView.getChildAt(0)).getChildAt(1).performClick();
    tap(chart.birthTimeLayout);
    ((ViewGroup) chart.timePicker.contentView.getChildAt(0)).getChildAt(1).performClick();
    assertTrue(chart.birthDateText.getText() + " " + chart.birthTimeText.getText(),
        (chart.birthDateText.getText() + " " + chart.birthTimeText.getText()).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
    View[] rows = {chart.birthDateLayout, chart.birthDateText, chart.birthTimeLayout, chart.birthTimeText, chart.femaleLayout};
    for (int i = 0; i + 1 < rows.length; i++) assertAbove(rows[i], rows[i + 1]);
    // the room shows the link's running time and End, which ends the link
    layOutAtPhoneSize(mic.getActivity());
    scrollTo(mic.feedView.micLinkView.endButton);
    assertOnPhoneScreen(mic.feedView.micLinkView, R.id.live_mic_state_time, R.id.live_state_self_end_btn);
    assertTrue(mic.feedView.micLinkView.timeText.getText().toString().matches("\\d\\d:\\d\\d"));

    mic.feedView.micLinkView.findViewById(R.id.live_state_self_end_btn).performClick();
    pump(25);
    for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ConfirmDialog && d.isShowing()) ((ConfirmDialog) d).negative.performClick();
    assertEquals(ordered.orderId, master.next(11).orderId);
    assertFalse("End goes with the link", mic.feedView.micLinkView.endButton.isShown());
    master.client.release();
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aLiveRowOfTheLiveTabOpensTheRoomAndItsVoiceMicLinkReachesTheMaster() throws Exception {
    String room = goLive("11");
    Master master = new Master(room);
    signInAsUser();
    nightModeAsAtLaunch();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    AppContextHolder.queueStatus = 3; // in no queue, as the home screen's queue check leaves it
    MainActivity main = open(MainActivity.class, null);
    LiveMicFragment mic = enterRoom(main);
    Activity activity = mic.getActivity();
    // at phone size the room shows the master's name, the chat field, gift, share, the mic, the link's price and Close
    layOutAtPhoneSize(activity);
    assertOnPhoneScreen(mic.feedView.rootView, R.id.live_master_name_layout, R.id.live_user_name, R.id.live_input_layout,
        R.id.live_msg_gift_icon, R.id.live_msg_share_icon, R.id.live_video_iv, R.id.live_type_price_tv, R.id.live_room_close);
    // the room's chat: two lines from the user, labelled with the user's name, and two from the master, all four whole
    // on the room's first screen
    say(mic, "Namaste Guru ji");
    say(mic, "Will I travel this year?");
    master.say(room, "Welcome to the live");
    master.say(room, "Yes, in the autumn");
    layOutAtPhoneSize(activity);
    RecyclerView lines = ((LiveMsgView) mic.feedView.rootView.findViewById(R.id.live_msg_view)).userAll.recyclerView;
    List<View> shown = lastLinesOnScreen(lines, 4);
    List<String> said = new ArrayList<>();
    for (View line : shown) {
      said.add(((TextView) line.findViewById(R.id.live_msg_item_tv)).getText().toString().trim());
    }
    assertEquals("[Namaste Guru ji, Will I travel this year?, Welcome to the live, Yes, in the autumn]", said.toString());
    assertEquals("Asha", ((TextView) shown.get(0).findViewById(R.id.live_msg_item_name)).getText().toString());

    // the master invites her from the room's viewers: her room opens the mic's sheet, which shows no queue wait
    AppUtils.lastClickTime = 0;
    master.invite(room, "1", "Asha");
    idleUntil(() -> mic.getChildFragmentManager().findFragmentByTag("mic_user_dialog") != null);
    SytaToConfirmDialog invited = (SytaToConfirmDialog) mic.getChildFragmentManager().findFragmentByTag("mic_user_dialog");
    assertQueueWait(invited, false);
    tap(invited.getDialog().findViewById(R.id.live_mic_close));
    pump(25);
    // half a minute on, the invite is over: the mic's sheet shows the queue's wait
    CommonUtils.serverTimeOffset += 30_000;
    tap(mic.feedView.rootView.findViewById(R.id.live_video_iv));
    pump(25);
    AppUtils.lastClickTime = 0;
    SytaToConfirmDialog confirm = (SytaToConfirmDialog) mic.getChildFragmentManager().findFragmentByTag("mic_user_dialog");
    assertQueueWait(confirm, true);
    Dialog sheet = confirm.getDialog();
    assertWordsOnOwnGround(sheet);
    assertEquals("Guru Dev", ((TextView) sheet.findViewById(R.id.live_user_name)).getText().toString());
    assertTrue(((TextView) sheet.findViewById(R.id.live_mic_price)).getText().toString(),
        ((TextView) sheet.findViewById(R.id.live_mic_price)).getText().toString().contains("5"));
    assertEquals(main.getString(R.string.start), confirm.confirmBtnText.getText().toString());
    Rect button = new Rect(), word = new Rect();
    confirm.confirmLayout.getGlobalVisibleRect(button);
    confirm.confirmBtnText.getGlobalVisibleRect(word);
    assertTrue("Start stands on the confirm button", button.contains(word));
    confirm.confirmLayout.performClick();
    CommonUtils.serverTimeOffset -= 30_000;
    assertEquals("the master hears the user ask for the link", "1", master.next(3).userId);
    master.client.release();
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theHeadListsLeaderBoardShowsItsSponsorsTabOnceTheMasterHasHadAGift() throws Exception {
    String room = goLive("11");
    // a master no one has sponsored yet: the class's earlier gifts and voice links are gone
    table("gift_orders").clear();
    table("voice").clear();
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    LiveMicFragment mic = enterRoom(main);
    LeaderBoardDialog board = leaderBoard(mic);
    assertFalse("a fresh room's leader board is one list, with no tab strip", board.tabContainer.isShown());
    board.dismiss();
    sendGift(mic, "Diya");
    tap(mic.feedView.rootView.findViewById(R.id.live_room_close));
    pump(25);
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).negative.performClick(); // Leave
    assertTrue(mic.getActivity().isFinishing());
    // the master ends that live and goes live again, her app on air; Asha gives a second Diya in the new live, which
    // Ravi watches too
    post("/Master/Livebroadcast/master_diy_live_end", "user_id", "11", "scheduling_id", room.substring("live_".length()));
    room = goLive("11");
    Master master = new Master(room);
    master.takesGifts(room);
    mic = enterRoom(open(MainActivity.class, null));
    LiveRtmViewModel ravi = new LiveRtmViewModel();
    RtmClient raviPhone = RtmClient.createInstance(main, "", ravi.clientListener);
    raviPhone.login(null, "viewer-2", null);
    RtmChannel raviRoom = raviPhone.createChannel(room, ravi.channelListener);
    raviRoom.join(null);
    sendGift(mic, "Diya");
    idleUntil(() -> ravi.broadcastText.getValue() != null);
    assertTrue("Ravi's room hears the gift", String.valueOf(ravi.broadcastText.getValue()).contains("Diya"));
    GiftAnimController shown = mic.giftViewState;
    assertEquals("Diya", shown.primaryAnim.giftName.getText().toString());
    assertFalse("the giver's room shows the gift once", shown.secondaryAnim.isAnimating || !shown.pendingGifts.isEmpty());
    // Ravi's app broadcasts his Rose while her Diya shows: her room's bottom gift line takes it, below the Diya's line, both
    // whole on the screen
    raviRoom.sendMessage(raviPhone.createMessage(AppHelpers.bits0011, "Ravi;Rose;http;http;http;1.00;1;0;0"), null);
    idleUntil(() -> shown.secondaryAnim.isAnimating);
    assertGiftLinesStacked(shown.primaryAnim, shown.secondaryAnim);
    assertEquals("Ravi Rose", shown.secondaryAnim.userName.getText() + " " + shown.secondaryAnim.giftName.getText());
    // the master's app hears the gift's peer copy and writes this live's channel_fee, which Asha's room reads
    LiveRtmViewModel ashasRoom = mic.rtmViewModel;
    idleUntil(() -> AppHelpers.getChannelAttributeValue("channel_fee", ashasRoom.channelAttributes.getValue()) != null);
    assertEquals("5.0", NativeLibrarySplits.getInstance().findById("1").giftSendRupee);
    // she leaves, enters again and gives a second Diya: the master's app, hearing her join, keeps her total
    String fee = AppHelpers.getChannelAttributeValue("channel_fee", ravi.channelAttributes.getValue());
    tap(mic.feedView.rootView.findViewById(R.id.live_room_close));
    pump(25);
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).negative.performClick();
    sendGift(mic = enterRoom(open(MainActivity.class, null)), "Diya");
    idleUntil(() -> !fee.equals(AppHelpers.getChannelAttributeValue("channel_fee", ravi.channelAttributes.getValue())));
    assertEquals("Ravi reads her whole total", 10.0, new JSONArray(AppHelpers.getChannelAttributeValue("channel_fee",
        ravi.channelAttributes.getValue())).getJSONObject(0).getDouble("fee_price"), 0);

    board = leaderBoard(mic);
    assertOnPhoneScreen(board.tabContainer, R.id.board_tab_layout);
    assertEquals(2, board.tabLayout.getTabCount());
    TextView sponsors = board.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.leader_board_tab_name_tv);
    assertEquals(main.getString(R.string.leader_board_tab_sponsors), sponsors.getText().toString());
    assertOnPhoneScreen("Sponsors", sponsors);
    tap(board.tabLayout.getTabAt(1).view);
    // the pager slides to Sponsors as its frames draw
    View window = board.getDialog().getWindow().getDecorView();
    ViewPager pager = board.viewPager;
    idleUntil(() -> {
      drawFrame(window);
      return pager.getScrollX() == pager.getWidth();
    });
    TextView giver = ((View) board.pages.get(1)).findViewById(R.id.live_board_name_tv_1);
    assertTrue(giver.getText().toString(), giver.getText().toString().startsWith("Asha"));
    assertOnPhoneScreen("the giver among the sponsors", giver);
    TextView spent = ((View) board.pages.get(1)).findViewById(R.id.live_board_money_tv_1);
    assertEquals("each rupee once: a Diya in the earlier live and two in this", "₹15", spent.getText().toString());
    // the board draws its own ground over the room: its rows and the tab not chosen read on it
    Bitmap drawn = drawFrame(window);
    for (TextView t : new TextView[] {giver, board.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.leader_board_tab_name_tv)}) {
      assertTrue(t.getText() + " reads on the board", readsIn(drawn, t));
    }
    assertWordsOnOwnGround(board.getDialog());
    master.client.release();
    raviPhone.release();
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aVideoLinkInTarasLiveShowsTheViewersVideoAboveEachRoomsLeftColumn() throws Exception {
    for (JsonObject l : table("lives").values()) l.addProperty("live_state", 2); // earlier lives are over: Tara's is the one row
    // Tara's lives are video links (live_type 6). Her phone: she goes live from her home once the room has joined its call
    signInAs("12", 102, "Tara");
    HomePrefs.getInstance().getPreferences().edit().putBoolean("is_pw_master_key", true).commit();
    MainActivity taras = open(MainActivity.class, null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RealActivity.requiredPermissions);
    masterHomeTab(taras, h -> h.stateHelper.userInfo != null).stateHelper.chatVoiceLiveLayout.performClick();
    RealActivity onAir = open(RealActivity.class, shadowOf(taras).getNextStartedActivity());
    for (int i = 0; i < 5 && !onAir.channelJoined; i++) pump(2000); // the start view's network test runs first
    onAir.masterStartLiveView.themeEdit.setText("Video readings of the cards");
    tap(onAir.findViewById(R.id.live_master_self_go));
    assertMastersVideoFillsRoom(onAir.masterRealLiveView.rootView);
    String room = onAir.liveViewModel.orderStatus.getValue().liveRoom;
    // Asha's phone asks for the link, as her room sends it, and Tara takes her: the master's dialog offers a video link
    RtmClient asha = RtmClient.createInstance(onAir, "", new LiveRtmViewModel().clientListener);
    asha.login(null, FeeUtils.encodeVersionCode("Asha", "1", 1, "", 0L), null);
    MicUser asks = new MicUser();
    asks.userId = "1";
    asks.userName = "Asha";
    asks.userState = 3;
    asks.orderPrice = "8";
    asks.liveType = 6;
    asha.sendMessageToPeer(onAir.rtmViewHelper.rtmUserId, asha.createMessage(AppHelpers.bits10001, asks.toJsonString()), null, null);
    idleUntil(() -> onAir.getSupportFragmentManager().findFragmentByTag("mic_master_dialog") != null);
    Dialog take = ((DialogFragment) onAir.getSupportFragmentManager().findFragmentByTag("mic_master_dialog")).getDialog();
    assertEquals(onAir.getString(R.string.live_mic_min_plus), ((TextView) take.findViewById(R.id.live_mic_price)).getText().toString());
    tap(take.findViewById(R.id.confirm_btn));
    asks.userState = 8; // her order made
    asha.sendMessageToPeer(onAir.rtmViewHelper.rtmUserId, asha.createMessage(AppHelpers.bits10001, asks.toJsonString()), null, null);
    idleUntil(() -> onAir.liveViewModel.micUser.getValue().userState == 10);
    asha.release();

    // Asha's phone, in Tara's live (Tara's app answering through the RTM relay): the mic's sheet shows the video link's
    // price a minute and its times
    Master tara = new Master(room);
    LiveMicFragment mic = ashaEntersTheLive(); // signed in on her own phone: Tara's room, on Tara's phone, is not told
    // her room shows Tara's video (her room's engine meeting Tara's in the live's channel) in its grid
    idleUntil(() -> mic.videoGridLayout.getChildCount() > 0);
    assertEquals(((RealListActivity) mic.getActivity()).localCanvas.view, mic.videoGridLayout.getChildAt(0));
    assertMastersVideoFillsRoom(mic.feedView.rootView);
    tap(mic.feedView.rootView.findViewById(R.id.live_video_iv));
    pump(25);
    SytaToConfirmDialog confirm = (SytaToConfirmDialog) mic.getChildFragmentManager().findFragmentByTag("mic_user_dialog");
    assertEquals("₹8/min", ((TextView) confirm.getDialog().findViewById(R.id.live_mic_price)).getText().toString());
    assertTrue(confirm.maxTimeText.isShown() && confirm.minCallText.isShown());
    tap(confirm.confirmLayout);
    tara.answer(tara.next(3), 5);
    tara.answer(tara.next(8), 10);
    // on the mic her room rebuilds its left column and shows her video window above it, which starts and stops her video
    LinkUserVideoView window = mic.rtcHelper.videoView;
    idleUntil(window::isShown);
    RealFragmentView herRoom = mic.feedView;
    assertEquals(List.of(herRoom.typeView, herRoom.reportView, herRoom.helpView), children(herRoom.leftLayout));
    assertAbove(window, herRoom.leftLayout);
    tap(window.startView);
    tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).negative); // Yes
    assertAbove(window, herRoom.leftLayout);
    // her room's engine sends her video to Tara's: Tara's room rebuilds its left column without the pendant and Plus
    // and shows her video above it, then puts them back when she stops it
    MasterRealLiveView taraRoom = onAir.masterRealLiveView;
    MasterLinkUserVideoView herVideo = onAir.masterViewHelper.userVideoView;
    idleUntil(herVideo::isShown);
    assertEquals(List.of(taraRoom.typeView, taraRoom.reportView, taraRoom.helpView), children(taraRoom.leftLayout));
    assertAbove(herVideo, taraRoom.leftLayout);
    assertVideoWindow(herVideo.videoContainer, herVideo.screenToggleButton, taraRoom.rootView);
    assertTrue(shownOnScreen(window.muteView) && shownOnScreen(window.fullScreenView));
    assertVideoWindow(window.videoFrame, window.fullScreenView, herRoom.rootView);
    tap(window.fullScreenView); // her video fills the room's video frame
    layOutAtPhoneSize(mic.getActivity());
    assertEquals(herRoom.videoGridLayout.getHeight(), window.linkLayout.getHeight());
    assertTrue(shownOnScreen(window.muteView));
    tap(window.muteView);
    assertEquals("her video stopped", 0, window.videoFrame.getChildCount());
    idleUntil(() -> !herVideo.isShown());
    assertEquals(List.of(taraRoom.payView, taraRoom.buyPlusText, taraRoom.typeView, taraRoom.reportView, taraRoom.helpView),
        children(taraRoom.leftLayout));
    tara.client.release();
    post("/Master/Livebroadcast/master_diy_live_end", "user_id", "12", "scheduling_id", room.substring("live_".length()));
  }

  /** At phone size, the mic's sheet shows its queue wait, the line and the time whole, or neither. */
  private static void assertQueueWait(SytaToConfirmDialog confirm, boolean shown) {
    View sheet = confirm.getDialog().getWindow().getDecorView();
    layOutAtPhoneSize(sheet);
    assertEquals("the sheet's wait part shows", shown, confirm.waitLayout.isShown());
    if (shown) {
      assertOnPhoneScreen(sheet, R.id.live_mic_wait_text, R.id.live_mic_wait_time_text);
    } else {
      assertFalse("no wait line or time", shownOnScreen(confirm.waitText) || shownOnScreen(confirm.waitTimeText));
    }
  }

  /** At phone size her video fills a 100x133 dp window; the full-screen button makes it the whole room's size, and back. */
  private static void assertVideoWindow(View video, View fullScreen, View room) throws InterruptedException {
    float dp = video.getResources().getDisplayMetrics().density;
    String window = (int) (100 * dp + 0.5f) + "x" + (int) (133 * dp + 0.5f);
    assertEquals(window, size(video));
    tap(fullScreen);
    layOutAtPhoneSize(video.getRootView());
    assertEquals(size(room), size(video));
    tap(fullScreen);
    layOutAtPhoneSize(video.getRootView());
    assertEquals(window, size(video));
  }

  /** At phone size the room fills the screen, and the master's video (in the room's grid) fills the room behind its
   *  other views, staying as they scroll: scrolled to, the close button draws on it as on its own. */
  private static void assertMastersVideoFillsRoom(View room) throws InterruptedException {
    View video = ((ViewGroup) room.findViewById(R.id.live_video_grid_layout)).getChildAt(0), close = room.findViewById(R.id.live_room_close);
    layOutAtPhoneSize(room.getRootView());
    scrollTo(close);
    assertOnPhoneScreen("live_room_close", close);
    int[] at = new int[2], roomAt = new int[2];
    room.getLocationInWindow(roomAt);
    video.getLocationInWindow(at);
    assertEquals("0,0 " + size(room.getRootView()), roomAt[0] + "," + roomAt[1] + " " + size(room));
    assertEquals(roomAt[0] + "," + roomAt[1] + " " + size(room), at[0] + "," + at[1] + " " + size(video));
    close.getLocationInWindow(at);
    int x = close.getWidth() - close.getHeight() / 2, y = close.getHeight() / 2;
    assertEquals(drawFrame(close).getPixel(x, y), drawFrame(room.getRootView()).getPixel(at[0] + x, at[1] + y));
  }

  private static String size(View view) {
    return view.getWidth() + "x" + view.getHeight();
  }

  private static List<View> children(ViewGroup group) {
    List<View> l = new ArrayList<>();
    for (int i = 0; i < group.getChildCount(); i++) l.add(group.getChildAt(i));
    return l;
  }

  /** At phone size, taps the first head of the room's head list; returns the leader board it opens, laid out. */
  private static LeaderBoardDialog leaderBoard(LiveMicFragment mic) throws Exception {
    layOutAtPhoneSize(mic.getActivity());
    View head = mic.rtmHelper.headListView.recyclerView.getChildAt(0).findViewById(R.id.live_head_rooter);
    scrollTo(head);
    assertOnPhoneScreen("the head list's first head", head);
    tap(head);
    pump(100);
    LeaderBoardDialog board = (LeaderBoardDialog) mic.getChildFragmentManager().findFragmentByTag("user_leader_board");
    layOutAtPhoneSize(board.getDialog().getWindow().getDecorView());
    return board;
  }

  /** The master's app on air, free for a link, hearing and answering the room's users through the RTM relay. */
  private static final class Master implements RtmClientListener {
    final RtmClient client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "", this);
    final List<MicUser> heard = new ArrayList<>();
    RtmChannel channel;
    RtmClientListener masterApp;

    Master(String room) throws Exception {
      client.login(null, "master-101", null);
      MicUser free = new MicUser();
      free.masterState = 20;
      client.addOrUpdateChannelAttributes(room, List.of(new RtmChannelAttribute("live_master_rtm_id", "master-101"),
          new RtmChannelAttribute("link_mic_json_master_101", free.toJsonString())), null, null);
    }

    /** Sends a chat line into the room's channel, as the master's room does. */
    void say(String room, String line) throws Exception {
      if (channel == null) {
        channel = client.createChannel(room, null);
        channel.join(null);
      }
      channel.sendMessage(client.createMessage(AppHelpers.bits110, app.util4.AppUtils.buildMessageJson(3, 0, 0, line, true)), null);
      pump(25);
    }

    /** From now on the master's app hears the room's users as her room (RtmViewHelper) binds it: its RTM view model takes
     * each joining user's profile and each gift's peer copy, which RtmMicCallback adds to the room's channel_fee. */
    void takesGifts(String room) {
      LiveRtmViewModel rtm = new LiveRtmViewModel();
      RtmViewHelper onAir = new RtmViewHelper(null, null, rtm);
      onAir.client = client;
      onAir.rtmChannelName = room;
      onAir.channel = channel = client.createChannel(room, rtm.channelListener);
      channel.join(null);
      rtm.peerMessage.observeForever(new RtmMicCallback(onAir, 1));
      rtm.joinedUserId.observeForever(new RtmBirthCallback(onAir, 1));
      masterApp = rtm.clientListener;
    }

    /** Invites the user to link, as the master's app does from the room's viewers: a peer message to the channel member
     *  whose RTM id ends with the user's id, stamped now. */
    void invite(String room, String userId, String name) throws Exception {
      if (channel == null) {
        channel = client.createChannel(room, null);
        channel.join(null);
      }
      List<RtmChannelMember> members = new ArrayList<>();
      channel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
        @Override public void onSuccess(List<RtmChannelMember> l) { members.addAll(l); }
        @Override public void onFailure(ErrorInfo e) {}
      });
      idleUntil(() -> !members.isEmpty());
      JSONObject invite = new JSONObject().put("inviteUserId", userId).put("inviteUserName", name).put("inviteMasterCode", 101)
          .put("inviteStartTime", FeeUtils.currentServerTime() / 1000).put("inviteLiveRoomId", room);
      for (RtmChannelMember m : members) {
        if (FeeUtils.lastSegment(m.getUserId()).equals(userId)) {
          client.sendMessageToPeer(m.getUserId(), client.createMessage(AppHelpers.bits11000, invite.toString()), null, null);
        }
      }
    }

    MicUser next(int state) throws Exception {
      for (int i = 0; i < 200; i++) {
        for (MicUser u : heard) if (u.userState == state) return u;
        pump(25);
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
      if (masterApp != null) {
        masterApp.onMessageReceived(message, peerId);
        return;
      }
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

  /** Taps the room's chat field, types the line into the input sheet that opens and sends it. */
  private static void say(LiveMicFragment mic, String line) throws InterruptedException {
    say(mic.feedView.rootView.findViewById(R.id.live_input_layout), mic.getChildFragmentManager(), line);
  }

  private static LiveMicFragment openRoom() throws Exception {
    RealListActivity.launch(RuntimeEnvironment.getApplication(), null, "live_tab");
    Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    RealListActivity activity = open(RealListActivity.class, intent);
    for (int i = 0; i < 120 && activity.currentLive == null; i++) pump(25);
    return (LiveMicFragment) activity.adapter.findFragmentAt(0);
  }

  /** Taps the gift button, picks the gift by name and sends it; returns the gift message shown, if any. */
  private static String sendGift(LiveMicFragment mic, String name) throws Exception {
    mic.feedView.giftIcon.performClick();
    pump(25);
    GiftDialogFragment dialog = (GiftDialogFragment) mic.getChildFragmentManager().findFragmentByTag("gift_show");
    View root = dialog.getDialog().getWindow().getDecorView();
    RecyclerView grid = root.findViewById(R.id.live_gift_recycler_view);
    for (int i = 0; i < 80 && grid.getAdapter().getItemCount() == 0; i++) pump(25);
    layOutAtPhoneSize(root);
    assertWordsOnOwnGround(dialog.getDialog());
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 1080, 1920);
    for (int i = 0; i < grid.getChildCount(); i++) {
      if (text(grid.getChildAt(i)).contains(name)) grid.getChildAt(i).performClick();
    }
    mic.giftViewState.message.setValue(null);
    root.findViewById(R.id.live_gift_send).performClick();
    for (int i = 0; i < 80 && dialog.getDialog() != null && dialog.getDialog().isShowing(); i++) pump(25);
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

  /** The master (by user id) readies and starts a live on the stand-in; returns its room. */
  static String goLive(String masterUserId) throws Exception {
    JSONObject l = post("/Master/Livebroadcast/master_diy_live_ready", "user_id", masterUserId).getJSONObject("live_scheduling");
    post("/Master/Livebroadcast/master_diy_live_start", "user_id", masterUserId, "scheduling_id", l.getString("scheduling_id"));
    return l.getString("live_room");
  }

  /** Signs the user in, in no queue, and enters the room on air from the main screen's live tab; returns it once its chat
   * channel is joined. */
  private static LiveMicFragment enterRoomChat() throws Exception {
    signInAsUser();
    AppContextHolder.queueStatus = 3;
    LiveMicFragment mic = enterRoom(open(MainActivity.class, null));
    idleUntil(() -> mic.rtmHelper.channel != null);
    return mic;
  }

  static String money(double amount) {
    return String.format(Locale.ROOT, "%.2f", amount);
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void aFollowMinutesAfterTheRoomsLastFollowShowsItsFollowButton() throws Exception {
    String room = goLive("11");
    LiveMicFragment mic = enterRoomChat();
    RtmClient ravi = RtmClient.createInstance(mic.getActivity(), "", new LiveRtmViewModel().clientListener);
    ravi.login(null, "viewer-2", null);
    RtmChannel raviRoom = ravi.createChannel(room, null);
    raviRoom.join(null);
    pump(25);
    LiveMsgUserView lines = ((LiveMsgView) mic.feedView.rootView.findViewById(R.id.live_msg_view)).userAll;
    // the room showed its last follow button three minutes ago
    lines.adapter.lastFollowTime = System.currentTimeMillis() / 1000 - 180;
    int before = lines.adapter.getItemCount();
    raviRoom.sendMessage(ravi.createMessage(AppHelpers.bits110, app.util4.AppUtils.buildMessageJson(10, 0, 0, "", false)), null);
    idleUntil(() -> lines.adapter.getItemCount() > before);
    layOutAtPhoneSize(mic.getActivity());
    TextView follow = lastLinesOnScreen(lines.recyclerView, 1).get(0).findViewById(R.id.live_msg_item_btn);
    assertEquals(mic.getString(R.string.live_user_follow_btn), follow.getText().toString());
    assertOnPhoneScreen("the follow button", follow);
    ravi.release();
  }

  @Test
  public void aLineSaidInTheRoomIsReportedAddedBelowTheChat() throws Exception {
    String room = goLive("11");
    Master master = new Master(room);
    LiveMicFragment mic = enterRoomChat();
    pump(25);
    LiveMsgUserView lines = ((LiveMsgView) mic.feedView.rootView.findViewById(R.id.live_msg_view)).userAll;
    List<String> told = new ArrayList<>();
    lines.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int start, int count) {
        told.add("inserted " + start + "+" + count);
      }

      @Override
      public void onItemRangeChanged(int start, int count) {
        told.add("changed " + start + "+" + count);
      }
    });
    int before = lines.adapter.getItemCount();
    master.say(room, "Welcome to the live");
    idleUntil(() -> lines.adapter.getItemCount() > before);
    assertEquals("[inserted " + before + "+1]", told.toString());
  }

  @Test
  public void twoViewersJoiningTogetherBothCountInTheRoom() throws Exception {
    String room = goLive("11");
    LiveMicFragment mic = enterRoomChat();
    pump(25);
    int viewers = mic.rtmViewModel.joinCount.getValue();
    int members = mic.rtmViewModel.memberCount.getValue();
    List<RtmClient> phones = new ArrayList<>();
    for (String viewer : new String[] {"viewer-2", "viewer-3"}) {
      RtmClient phone = RtmClient.createInstance(mic.getActivity(), "", new LiveRtmViewModel().clientListener);
      phone.login(null, viewer, null);
      phone.createChannel(room, null).join(null);
      phones.add(phone);
    }
    pump(25);
    assertEquals(viewers + 2, (int) mic.rtmViewModel.joinCount.getValue());
    assertEquals(members + 2, (int) mic.rtmViewModel.memberCount.getValue());
    assertEquals(String.valueOf(viewers + 2), mic.rtmHelper.hotCountView.getText().toString());
    for (RtmClient phone : phones) phone.release();
  }

  @Test
  public void twoLinesSaidTogetherInTheRoomBothShowInItsChat() throws Exception {
    String room = goLive("11");
    Master master = new Master(room);
    LiveMicFragment mic = enterRoomChat();
    master.say(room, "Welcome to the live");
    LiveMsgUserView lines = ((LiveMsgView) mic.feedView.rootView.findViewById(R.id.live_msg_view)).userAll;
    int before = lines.adapter.getItemCount();
    for (String line : new String[] {"Ask one question each", "Gifts open the queue"}) {
      master.channel.sendMessage(master.client.createMessage(AppHelpers.bits110, app.util4.AppUtils.buildMessageJson(3, 0, 0, line, true)), null);
    }
    pump(25);
    assertEquals(before + 2, lines.adapter.getItemCount());
  }

  @Test
  public void aRoomLoginRefusedAsRepeatedInTheSameFrameKeepsTheFirstLoginsSuccess() {
    LiveRtmViewModel room = new LiveRtmViewModel();
    List<Integer> states = new ArrayList<>();
    room.loginState.observeForever(states::add);
    room.loginCallback.onSuccess(null);
    room.loginCallback.onFailure(new ErrorInfo(8, "already logged in")); // a renewed token logs in again
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(states.toString(), states.contains(3));
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void aCopiedShareOfALiveTabRowHoldsTheLivesShareLink() throws Exception {
    for (JsonObject l : table("lives").values()) l.addProperty("live_state", 2); // earlier lives are over
    post("/Master/Livebroadcast/master_diy_live_ready", "user_id", "11"); // Guru Dev's coming live: a row with Share
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    LiveTabFragment tab = liveTab(main);
    View share = null;
    for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
      RecyclerView.ViewHolder row = tab.recyclerView.getChildViewHolder(tab.recyclerView.getChildAt(i));
      if (row instanceof LiveListAdapter.NormalViewHolder) share = ((LiveListAdapter.NormalViewHolder) row).shareButton;
    }
    assertNotNull("the coming live is a row with Share", share);
    tap(share);
    idle();
    ShareDialog sheet = (ShareDialog) tab.getChildFragmentManager().findFragmentByTag("share");
    tap(sheet.getDialog().findViewById(R.id.share_ll_copy));
    idle(4);
    ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
    assertNotNull("the link is copied", clipboard.getPrimaryClip());
    assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("https://app-links.example/link?share_jiami="));
  }

  @Test
  public void aLiveWithoutShareChannelInfoHasNoSharePageLink() throws Exception {
    LiveDto live = LiveDto.fromJson(new JSONObject().put("live_room", "live_1").put("bg_img_name", "stars"));
    assertEquals("stars", live.bgImageName);
    assertEquals("", live.sharePageUrl);
  }
}

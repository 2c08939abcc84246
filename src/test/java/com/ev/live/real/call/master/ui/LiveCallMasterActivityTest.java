package com.ev.live.real.call.master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import io.agora.rtc.RtcEngine;
import java.lang.reflect.Field;
import api.model.MasterProfile;
import app.consult.model.ConsultOrder;
import app.live.rtm.RtmCallManager;
import com.ev.live.BackendTestBase;
import com.ev.live.real.call.master.LiveCallService;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The master takes a user's private live call: the connect request puts the order in service and the call starts. */
public class LiveCallMasterActivityTest extends BackendTestBase {
  @Test
  public void takingTheCallConnectsTheOrder() throws Exception {
    String orderId = stand("/Liveprivate/private_live_user_create_order?user_id=1&master_id=101&charge=10&token_uid=u1")
        .getString("ev_call_order_id");
    signInAsMaster();
    // set at launch by SplashActivity; setting it later recreates the call screen (and connects again)
    nightModeAsAtLaunch();
    // the master's home logs the master into RTM before calls come in
    MasterProfile me = new MasterProfile();
    me.profileId = "101";
    me.name = "Guru Dev";
    RtmCallManager.getInstance().context = RuntimeEnvironment.getApplication(); // MainActivity registers for a master
    RtmCallManager.getInstance().startRtmClient("11", me);
    for (int i = 0; i < 40 && !Boolean.TRUE.equals(RtmCallManager.getInstance().viewModel.loginLiveData.getValue()); i++) {
      pump(25);
    }
    ActivityController<LiveCallMasterActivity> controller = openCall(orderId);
    LiveCallMasterActivity activity = controller.get();
    for (int i = 0; i < 40 && activity.heartbeatExecutor == null; i++) {
      pump(25);
    }
    assertNotNull("the call starts once the order is connected", activity.heartbeatExecutor);
    JSONObject order = stand("/Callorder/get_order_allinfo?ev_call_order_id=" + orderId).getJSONObject("call_order_info");
    assertEquals("the order is in service", 1, order.getInt("status"));
    Field channel = RtcEngine.class.getDeclaredField("channel");
    channel.setAccessible(true);
    assertEquals("the master joins the call's video channel", "pl_" + orderId, channel.get(activity.rtcEngine));

    // leaving the screen destroys its engine on a background thread; wait for it so no later test's engine goes
    Field destroyed = RtcEngine.class.getDeclaredField("destroyed");
    destroyed.setAccessible(true);
    controller.pause().stop().destroy();
    for (int i = 0; i < 40 && !(Boolean) destroyed.get(activity.rtcEngine); i++) {
      pump(25);
    }
  }

  /** The master's live call service, started with an action and the call's invite, takes the start and is not kept for a restart. */
  @Test
  public void theCallServiceTakesAStartWithAnActionAndTheInvite() {
    ConsultOrder invite = new ConsultOrder();
    invite.orderId = "1";
    Intent start = new Intent(RuntimeEnvironment.getApplication(), LiveCallService.class).setAction("live_call_invite")
        .putExtra("extra_invite_dto", invite);
    LiveCallService service = Robolectric.buildService(LiveCallService.class, start).create().get();
    assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
  }

  /** Opens the call as LiveCallComeActivity.onAgree does, with the invite the user pushed. */
  private static ActivityController<LiveCallMasterActivity> openCall(String orderId) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    ConsultOrder invite = new ConsultOrder();
    invite.orderId = orderId;
    invite.userId = "1";
    invite.userName = "Asha";
    invite.userTokenId = "u1";
    invite.masterId = "101";
    invite.masterUserId = "11";
    invite.masterName = "Guru Dev";
    invite.charge = "10.00";
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCallMasterActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("extra_invite_dto", invite);
    return Robolectric.buildActivity(LiveCallMasterActivity.class, intent).setup();
  }
}

package com.ev.live.real.call.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J07: a private live call from the master's page: the master's terms, the call sheet, the call order and the wait for the master. */
public class LiveCallUserActivityTest extends BackendTestBase {
  @Test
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

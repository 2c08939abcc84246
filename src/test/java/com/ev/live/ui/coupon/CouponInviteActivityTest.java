package com.ev.live.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.dranonor.GrowWebViewActivity;
import dranonor.GrowWebBridge;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J17: a friend who shares the grow page with the user's invite code rewards both; the invite page lists the friend. */
public class CouponInviteActivityTest extends BackendTestBase {
  @Test
  public void aFriendsShareWithTheCodeIsListedAndRewarded() throws Exception {
    signInAs("2");
    Intent page = new Intent(RuntimeEnvironment.getApplication(), GrowWebViewActivity.class)
        .putExtra("extra_url", server.baseUrl() + "/grow");
    GrowWebViewActivity grow = open(GrowWebViewActivity.class, page);
    GrowWebBridge bridge = (GrowWebBridge) shadowOf(grow.webView).getJavascriptInterface("Native");
    // What the page's script and the share sheet hand the bridge.
    bridge.showSharePanel("{\"activity_id\":\"7\",\"inviter_code\":\"ASHA01\",\"share_text\":\"Join me\"}");
    bridge.onShareResult("whatsapp", true);
    idle(12);

    signInAs("1");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponInviteActivity.class)
        .putExtra("extra_coupon_invite_code", "ASHA01");
    CouponInviteActivity screen = open(CouponInviteActivity.class, intent);
    idle(12);
    assertEquals("1", screen.totalNumTv.getText().toString());
    assertEquals(1, screen.inviteAdapter.getItemCount());
    assertEquals("ASHA01", screen.inviteCodeTv.getText().toString());
    assertTrue(screen.referStepTwoTv.getText().toString().contains("50"));
    assertTrue(screen.referStepThreeTv.getText().toString().contains("50"));
    assertEquals("150.00", balance("1"));
    assertEquals("25.00", balance("2"));
  }
}

package com.ev.live.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import app.user.events.UserCenterFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.dranonor.GrowWebViewActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.widget.PhoneVerifyDialog;
import dranonor.GrowWebBridge;
import share2.ShareDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A friend who shares the grow page with the user's invite code, and a new user who enters it from the Me tab, reward both; the invite page lists them. */
public class CouponInviteActivityTest extends BackendTestBase {
  @Test
  public void aFriendsShareAndANewUsersEnteredCodeAreListedAndRewarded() throws Exception {
    signInAs("2");
    Intent page = new Intent(RuntimeEnvironment.getApplication(), GrowWebViewActivity.class)
        .putExtra("extra_url", server.baseUrl() + "/grow");
    GrowWebViewActivity grow = open(GrowWebViewActivity.class, page);
    GrowWebBridge bridge = (GrowWebBridge) shadowOf(grow.webView).getJavascriptInterface("Native");
    // What the page's script and the share sheet hand the bridge.
    bridge.showSharePanel("{\"activity_id\":\"7\",\"inviter_code\":\"ASHA01\",\"share_text\":\"Join me\"}");
    bridge.onShareResult("whatsapp", false); // a share that did not go out rewards nobody
    idle(12);
    assertEquals("0.00", balance("2"));
    bridge.onShareResult("whatsapp", true);
    idle(12);

    // A new user enters Asha's code from the Me tab: a wrong code gets the dialog's error, hers rewards both.
    String phone = "919000000088";
    post("/sms/get_phone_verification_code", "phone", phone);
    String newUser = post("/Usercenter/phone_login", "phone", phone, "verification_code", row("otps", phone).get("code").getAsString()).getString("user_id");
    signInAs(newUser);
    MainActivity main = open(MainActivity.class, null);
    UserCenterFragment me = meTab(main, f -> f.viewHelper != null && f.viewHelper.inviteEnterView.enterCodeView.isShown());
    layOutAtPhoneSize(main);
    tap(me.viewHelper.inviteEnterView.enterCodeView);
    idle();
    PhoneVerifyDialog dialog = (PhoneVerifyDialog) me.getChildFragmentManager().findFragmentByTag("phone_verify");
    dialog.inviteCodeInput.setText("NOTACODE");
    tap(dialog.continueButton);
    idle(12);
    assertEquals(main.getString(R.string.phone_verify_code_4), ShadowToast.getTextOfLatestToast());
    dialog.inviteCodeInput.setText("ASHA01");
    tap(dialog.continueButton);
    idle(12);
    assertEquals("25", dialog.balanceText.getText().toString());
    assertEquals("25.00", balance(newUser));

    signInAs("1");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponInviteActivity.class)
        .putExtra("extra_coupon_invite_code", "ASHA01");
    CouponInviteActivity screen = open(CouponInviteActivity.class, intent);
    idle(12);
    assertEquals("2", screen.totalNumTv.getText().toString());
    assertEquals(2, screen.inviteAdapter.getItemCount());
    assertEquals("ASHA01", screen.inviteCodeTv.getText().toString());
    assertTrue(screen.referStepTwoTv.getText().toString().contains("50"));
    assertTrue(screen.referStepThreeTv.getText().toString().contains("100"));
    assertEquals("200.00", balance("1"));
    assertEquals("25.00", balance("2"));
    assertTrue("the wait is closed", screen.tipDialog == null || !screen.tipDialog.isShowing());
  }

  @Test
  public void theGrowPagesShareCarriesItsLinkWithTheInvitersShareQuery() throws Exception {
    signInAs("2");
    Intent page = new Intent(RuntimeEnvironment.getApplication(), GrowWebViewActivity.class)
        .putExtra("extra_url", server.baseUrl() + "/grow");
    GrowWebViewActivity grow = open(GrowWebViewActivity.class, page);
    GrowWebBridge bridge = (GrowWebBridge) shadowOf(grow.webView).getJavascriptInterface("Native");
    bridge.showSharePanel("{\"activity_id\":\"7\",\"inviter_code\":\"ASHA01\",\"share_text\":\"Join me\","
        + "\"short_link_url\":\"https://links.example/grow?a=1\"}");
    idle();
    ShareDialog sheet = (ShareDialog) grow.getSupportFragmentManager().findFragmentByTag("share");
    tap(sheet.getDialog().findViewById(R.id.share_ll_copy));
    idle(4);
    ClipboardManager clipboard = (ClipboardManager) grow.getSystemService(Context.CLIPBOARD_SERVICE);
    String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    assertTrue(copied, copied.startsWith("Join me https://links.example/grow?a=1&user_id=0&is_share=1&share="));
    String share = Uri.parse(copied.substring("Join me ".length())).getQueryParameter("share");
    JSONObject params = new JSONObject(new String(Base64.decode(share, Base64.URL_SAFE)));
    assertEquals("7", params.getString("activity_id"));
    assertEquals("2", params.getString("inviter_user_id"));
    assertEquals("5", params.getString("share_channel"));
  }
}

package com.ev.live.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.dranonor.GrowWebViewActivity;
import com.ev.live.ui.login.LoginMainActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.ui.trend.activity.ShowPostActivity;
import com.ev.live.ui.videoreport.activity.VideoReportOrderActivity;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The deep-link router SessionHelper.openScheme opens the screen a link names, and that screen reads the link. */
public class DeepLinkRouterTest extends BackendTestBase {
  private final Application app = RuntimeEnvironment.getApplication();

  private Intent open(String link) {
    SessionHelper.openScheme(app, link);
    return shadowOf(app).getNextStartedActivity();
  }

  private static void assertOpens(Class<?> screen, Intent intent) {
    assertNotNull("no screen started", intent);
    assertEquals(screen.getName(), intent.getComponent().getClassName());
  }

  /** The link's query as the screen's PendingSchemeActivity base reads it on create (the post screen itself is not set up here). */
  private static <T extends PendingSchemeActivity> Map<?, ?> linkParams(Class<T> screen, Intent intent) {
    T activity = Robolectric.buildActivity(screen, intent).get();
    activity.handleSchemeIntent(activity.getIntent());
    assertTrue(activity.hasPendingScheme());
    return (Map<?, ?>) activity.pendingScheme.params;
  }

  @Test
  public void masterLinkOpensTheMasterPageOnThatMaster() {
    Intent intent = open(SessionHelper.masterDetailLink("101"));
    assertOpens(MasterDetailActivity.class, intent);
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertEquals("101", open(MasterDetailActivity.class, intent).masterId);
  }

  @Test
  public void postLinkOfAChatCardOpensThePost() {
    Intent intent = open("exampleapp://post?post_id=7");
    assertOpens(ShowPostActivity.class, intent);
    assertEquals("7", linkParams(ShowPostActivity.class, intent).get("post_id"));
  }

  @Test
  public void reportIntentFromAScreenOpensTheVideoReportOrders() {
    Activity from = Robolectric.buildActivity(Activity.class).get();
    SessionHelper.openScheme(from, SessionHelper.videoReportIntent("2"));
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertOpens(VideoReportOrderActivity.class, intent);
    assertEquals("2", intent.getData().getQueryParameter("tab"));
    assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  @Test
  public void webLinkOfABannerLoadsInTheWebPage() {
    Intent intent = open("https://app-links.example/link?x=1");
    assertOpens(GrowWebViewActivity.class, intent);
    GrowWebViewActivity screen = open(GrowWebViewActivity.class, intent);
    WebView web = findWebView(screen.getWindow().getDecorView());
    assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://app-links.example/link?x=1"));
  }

  private static WebView findWebView(android.view.View view) {
    if (view instanceof WebView) {
      return (WebView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        WebView found = findWebView(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void mainLinkSwitchesTheMainScreenToItsTab() throws Exception {
    Intent intent = open("guruji://main/explore");
    assertOpens(MainActivity.class, intent);
    MainActivity.currentTab = 0;
    MainActivity screen = open(MainActivity.class, intent);
    idle();
    assertEquals(MainActivity.TAB_LIVE, screen.viewPager.getCurrentItem());
  }

  @Test
  public void loginSubPageOfAMainLinkOpensTheLoginScreen() throws Exception {
    Intent intent = open("guruji://main/home?sub_page=login");
    MainActivity screen = open(MainActivity.class, intent);
    idle();
    assertOpens(LoginMainActivity.class, shadowOf(screen).getNextStartedActivity());
  }

  @Test
  public void emptyLinkOpensNothingAndAnUnknownHostTheMainScreen() {
    SessionHelper.openScheme(app, "");
    SessionHelper.openScheme(app, (String) null);
    assertNull(shadowOf(app).getNextStartedActivity());
    assertOpens(MainActivity.class, open("guruji://no_such_page"));
  }

  @Test
  public void outsideWebLinkLoadsWithoutTheSignedUserIdOrTheBridge() throws Exception {
    signInAsUser();
    GrowWebViewActivity other = open(GrowWebViewActivity.class, open("https://app-links.example/link?x=1"));
    assertEquals("https://app-links.example/link?x=1", shadowOf(other.webView).getLastLoadedUrl());
    assertNull(shadowOf(other.webView).getJavascriptInterface("Native"));
    GrowWebViewActivity own = open(GrowWebViewActivity.class, open(server.baseUrl() + "/grow"));
    assertTrue(shadowOf(own.webView).getLastLoadedUrl().startsWith(server.baseUrl() + "/grow?user_id=" + SessionHelper.getUserId() + "&"));
    assertNotNull(shadowOf(own.webView).getJavascriptInterface("Native"));
  }
}

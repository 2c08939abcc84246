package com.ev.live.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import app.util2.AppUtils;
import com.bumptech.glide.manager.i_2;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.login.LoginMainActivity;
import com.ev.live.ui.trend.activity.WriterQAActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 13.3: AppContextHolder.openLogin opens the login screen where a signed-out user needs an account. */
public class OpenLoginTest extends BackendTestBase {
  private final Application app = RuntimeEnvironment.getApplication();

  private final List<ActivityController<?>> opened = new ArrayList<>();

  /** Starts the screen as the host does; it is closed after the test so no later test sees it. */
  private <T extends Activity> T show(Class<T> screen, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    opened.add(controller);
    return controller.get();
  }

  @After
  public void closeScreens() {
    for (ActivityController<?> controller : opened) {
      controller.pause().stop().destroy();
    }
  }

  @Before
  public void signedOutWithNoRecentClick() {
    i_2.q0(null);
    AppUtils.lastClickTime = 0;
  }

  @After
  public void signOut() {
    i_2.q0(null);
  }

  /** Opens the write-a-question screen by its link and taps "next", as a user does. */
  private WriterQAActivity tapNextOnWriteQuestion() {
    i_2.X(app, "guruji://writer_qa");
    Intent link = shadowOf(app).getNextStartedActivity();
    assertEquals(WriterQAActivity.class.getName(), link.getComponent().getClassName());
    WriterQAActivity screen = show(WriterQAActivity.class, link);
    screen.findViewById(R.id.qa_go_next).performClick();
    return screen;
  }

  @Test
  public void signedOutUserIsSentToTheLoginScreen() {
    WriterQAActivity screen = tapNextOnWriteQuestion();
    Intent login = shadowOf(screen).getNextStartedActivity();
    assertNotNull(login);
    assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
    LoginMainActivity shown = show(LoginMainActivity.class, login);
    assertNotNull(shown.findViewById(R.id.login_google_layout));
    assertNotNull(shown.phoneHelper);
  }

  @Test
  public void signedInUserStaysOnTheScreen() throws Exception {
    signInAsUser();
    WriterQAActivity screen = tapNextOnWriteQuestion();
    assertNull(shadowOf(screen).getNextStartedActivity());
  }

  @Test
  public void signingInFromTheMasterPageLeavesThePageWorking() throws Exception {
    i_2.X(app, i_2.L("101"));
    Intent link = shadowOf(app).getNextStartedActivity();
    MasterDetailActivity page = show(MasterDetailActivity.class, link);
    idle();
    page.findViewById(R.id.followed_layout).performClick();
    Intent login = shadowOf(page).getNextStartedActivity();
    assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
    signInAsUser();
    assertFalse(page.isFinishing());
  }
}

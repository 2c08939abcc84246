package com.ev.live.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.login.LoginMainActivity;
import com.ev.live.ui.trend.activity.WriterQAActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** AppContextHolder.openLogin opens the login screen where a signed-out user needs an account. */
public class OpenLoginTest extends BackendTestBase {
  private final Application app = RuntimeEnvironment.getApplication();

  /** Opens the write-a-question screen by its link and taps "next", as a user does. */
  private WriterQAActivity tapNextOnWriteQuestion() {
    SessionHelper.openScheme(app, "guruji://writer_qa");
    Intent link = shadowOf(app).getNextStartedActivity();
    assertEquals(WriterQAActivity.class.getName(), link.getComponent().getClassName());
    WriterQAActivity screen = open(WriterQAActivity.class, link);
    screen.findViewById(R.id.qa_go_next).performClick();
    return screen;
  }

  @Test
  public void signedOutUserIsSentToTheLoginScreen() {
    WriterQAActivity screen = tapNextOnWriteQuestion();
    Intent login = shadowOf(screen).getNextStartedActivity();
    assertNotNull(login);
    assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
    LoginMainActivity shown = open(LoginMainActivity.class, login);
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
    SessionHelper.openScheme(app, SessionHelper.masterDetailLink("101"));
    Intent link = shadowOf(app).getNextStartedActivity();
    MasterDetailActivity page = open(MasterDetailActivity.class, link);
    idle();
    page.findViewById(R.id.followed_layout).performClick();
    Intent login = shadowOf(page).getNextStartedActivity();
    assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
    signInAsUser();
    assertFalse(page.isFinishing());
  }
}

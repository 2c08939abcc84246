package com.ev.live.master.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.master.home.MasterPostsFragment;
import app.util2.AppUtils;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;
import com.ev.live.ui.main.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import moment.Moment;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J15: a master posts text with a picked image (multipart); the post shows in the master's posts tab. */
public class MasterWritePostsActivityTest extends BackendTestBase {
  private final List<ActivityController<?>> started = new ArrayList<>();

  /** Sets the screen up and closes it after the test, so app-wide live data drops its observers (and the tap window is left clear). */
  private <A extends Activity> A start(ActivityController<A> controller) {
    started.add(controller.setup());
    return controller.get();
  }

  @After
  public void closeScreens() {
    for (ActivityController<?> controller : started) {
      controller.pause().stop().destroy();
    }
    AppUtils.lastClickTime = 0;
  }

  /** A user's tap, well apart from any earlier one (the app drops taps within 500 ms of the last). */
  private static void tap(View view) {
    AppUtils.lastClickTime = 0;
    view.performClick();
  }

  @Test
  public void postsTextAndImage() throws Exception {
    signInAsMaster();
    MasterWritePostsActivity activity = start(Robolectric.buildActivity(MasterWritePostsActivity.class));
    File image = File.createTempFile("pick", ".jpg");
    Files.write(image.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
    activity.imagePath = image.getPath();
    activity.postEdit.setText("Mercury turns direct this week: a good time to sign papers.");
    tap(activity.goNextButton);
    for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertTrue(activity.isFinishing());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MasterTrendActivity.class.getName(), next.getComponent().getClassName());

    MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
    idle();
    tap(main.findViewById(R.id.home_tab_live));
    MasterPostsFragment posts = null;
    for (int i = 0; i < 60 && (posts == null || posts.adapter == null || posts.adapter.moments == null
        || posts.adapter.moments.isEmpty()); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      posts = find(main.getSupportFragmentManager().getFragments());
    }
    assertNotNull(posts);
    assertNotNull(posts.adapter.moments);
    Moment post = (Moment) posts.adapter.moments.get(0);
    assertEquals("Mercury turns direct this week: a good time to sign papers.", post.content);
    assertEquals(1, post.images.size());
  }

  private static MasterPostsFragment find(List<Fragment> fragments) {
    for (Fragment f : fragments) {
      if (f instanceof MasterPostsFragment) {
        return (MasterPostsFragment) f;
      }
      MasterPostsFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
      if (inner != null) {
        return inner;
      }
    }
    return null;
  }
}

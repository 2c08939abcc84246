package com.ev.live.master.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import app.master.home.MasterPostsFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;
import com.ev.live.ui.main.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import moment.Moment;
import org.junit.Test;

/** J15: a master posts text with a picked image (multipart); the post shows in the master's posts tab. */
public class MasterWritePostsActivityTest extends BackendTestBase {
  @Test
  public void postsTextAndImage() throws Exception {
    signInAsMaster();
    MasterWritePostsActivity activity = open(MasterWritePostsActivity.class, null);
    File image = File.createTempFile("pick", ".jpg");
    Files.write(image.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
    activity.imagePath = image.getPath();
    activity.postEdit.setText("Mercury turns direct this week: a good time to sign papers.");
    tap(activity.goNextButton);
    for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
      pump(50);
    }
    assertTrue(activity.isFinishing());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MasterTrendActivity.class.getName(), next.getComponent().getClassName());

    MainActivity main = open(MainActivity.class, null);
    idle();
    tap(main.findViewById(R.id.home_tab_live));
    MasterPostsFragment posts = null;
    for (int i = 0; i < 60 && (posts == null || posts.adapter == null || posts.adapter.moments == null
        || posts.adapter.moments.isEmpty()); i++) {
      pump(100);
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

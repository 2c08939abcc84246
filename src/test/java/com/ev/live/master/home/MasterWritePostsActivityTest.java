package com.ev.live.master.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.lifecycle.MutableLiveData;
import app.master.home2.LoadingStateCallback;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import moment.Moment;
import moment.MomentPage;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J15: a master posts text with a picked image (multipart); the post lands in the master's posts list. */
public class MasterWritePostsActivityTest extends BackendTestBase {
  @Test
  public void postsTextAndImage() throws Exception {
    signInAsMaster();
    MasterWritePostsActivity activity = Robolectric.buildActivity(MasterWritePostsActivity.class).setup().get();
    File image = File.createTempFile("pick", ".jpg");
    Files.write(image.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
    activity.imagePath = image.getPath();
    activity.postEdit.setText("Mercury turns direct this week: a good time to sign papers.");
    activity.goNextButton.performClick();
    for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertTrue(activity.isFinishing());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MasterTrendActivity.class.getName(), next.getComponent().getClassName());

    MutableLiveData<MomentPage> mine = new MutableLiveData<>();
    HashMap<String, String> params = new HashMap<>();
    params.put("view_moments_time", "0");
    params.put("pageNo", "1");
    params.put("type", "0");
    ApiClient.enqueue(ApiClient.buildRequest("/Master/Moments/master_moments_details", params), new LoadingStateCallback(mine));
    MomentPage page = await(mine);
    assertNotNull(page.moments);
    Moment post = (Moment) page.moments.get(0);
    assertEquals("Mercury turns direct this week: a good time to sign papers.", post.content);
    assertEquals(1, post.images.size());
  }
}

package com.ev.live.master.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.master.home.MasterGuidanceFragment;
import app.master.home.MasterPostsFragment;
import app.master.home.TrendTabFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.master.guidance.MasterTrendActivity;
import com.ev.live.ui.main.MainActivity;
import com.google.gson.JsonObject;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import media.model.MediaItem;
import moment.Moment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A master posts text with a picked image (multipart); the post shows in the master's posts tab. From the guidance
 * tab a master posts a picked video (uploaded to the S3 stand-in by the app's TransferUtility); sees two posts' rows
 * whole on one phone screen, then turns a post's comments off and deletes it from its action sheet.
 */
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
      posts = findFragment(main.getSupportFragmentManager().getFragments(), MasterPostsFragment.class);
    }
    assertNotNull(posts);
    assertNotNull(posts.adapter.moments);
    Moment post = (Moment) posts.adapter.moments.get(0);
    assertEquals("Mercury turns direct this week: a good time to sign papers.", post.content);
    assertEquals(1, post.images.size());
  }

  @Test
  public void postsAPickedVideoFromTheGuidanceTab() throws Exception {
    signInAsMaster();
    MasterGuidanceFragment guidance = guidanceTab();
    tap(guidance.trendView.findViewById(R.id.master_trend_write_layout));
    Intent write = nextScreen();
    assertEquals(MasterWritePostsActivity.class.getName(), write.getComponent().getClassName());
    MasterWritePostsActivity activity = open(MasterWritePostsActivity.class, write);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
        "android.permission.READ_MEDIA_VIDEO");
    tap(activity.avatarView);
    Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
    File video = File.createTempFile("clip", ".mp4");
    Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    HashMap<String, MediaItem> picked = new HashMap<>();
    picked.put(video.getPath(), new MediaItem(2, 42000, video.getPath(), 720, 1280, "video/mp4"));
    shadowOf(activity).receiveResult(picker, 1101, new Intent().putExtra("select_photos", picked));
    assertEquals(View.VISIBLE, activity.picDeleteView.getVisibility());
    activity.postEdit.setText("Full moon meditation: ten minutes that settle the week.");
    tap(activity.goNextButton);
    assertTrue(activity.submitting);
    for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
      pump(50);
    }
    assertTrue(activity.isFinishing());
    assertEquals(MasterTrendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    JsonObject posted = null;
    for (JsonObject p : table("moments").values()) {
      if (p.get("title").getAsString().equals("Full moon meditation: ten minutes that settle the week.")) {
        posted = p;
      }
    }
    assertNotNull(posted);
    // the S3 stand-in holds the video under its bucket and the key the post's video_url names
    String key = URI.create(posted.get("video_url").getAsString()).getPath();
    assertTrue(key.startsWith("/master/11/"));
    assertArrayEquals(Files.readAllBytes(video.toPath()), server.s3.get("guruji-posts" + key));
    assertEquals("101", posted.get("master_id").getAsString());
    assertEquals(2, posted.get("post_type").getAsInt());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void postSheetTurnsCommentsOffAndDeletesThePost() throws Exception {
    signInAsMaster();
    call("/Master/Moments/master_post_imagetext_moments", "content", "Mars in Leo: start what you have put off.");
    call("/Master/Moments/master_post_imagetext_moments", "content", "Venus in Libra: mend one old friendship this week.");
    MasterGuidanceFragment guidance = guidanceTab();
    tap(guidance.trendView.findViewById(R.id.master_trend_post_layout));
    MasterTrendActivity posts = open(MasterTrendActivity.class, nextScreen());
    TrendTabFragment list = null;
    for (int i = 0; i < 60 && (list == null || list.adapter == null || list.adapter.moments.isEmpty()); i++) {
      pump(100);
      for (Fragment f : posts.getSupportFragmentManager().getFragments()) {
        if (f instanceof TrendTabFragment) {
          list = (TrendTabFragment) f;
        }
      }
    }
    assertNotNull(list);
    layOutAtPhoneSize(posts);
    for (int p = 1; p <= 2; p++) {
      assertOnPhoneScreen("post row " + p, list.recyclerView12.findViewHolderForAdapterPosition(p).itemView);
    }
    assertTabsMarked(posts.tabLayout);
    String id = list.adapter.moments.get(0).id;
    assertEquals(0, row("moments", id).get("forbid_state").getAsInt());

    Dialog sheet = openSheet(posts, list);
    TextView commentTitle = sheet.findViewById(R.id.master_comment_layout).findViewById(R.id.action_title);
    assertEquals(posts.getString(R.string.master_disable_comment), commentTitle.getText().toString());
    tap(sheet.findViewById(R.id.master_comment_layout));
    idleUntil(() -> {
      try {
        return row("moments", id).get("forbid_state").getAsInt() == 1;
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    assertEquals(1, row("moments", id).get("forbid_state").getAsInt());

    sheet = openSheet(posts, list);
    tap(sheet.findViewById(R.id.master_delete_post_layout));
    idleUntil(() -> {
      try {
        return row("moments", id) == null;
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    assertNull(row("moments", id));
    tap(posts.tabLayout.getTabAt(1).view);
    layOutAtPhoneSize(posts);
    assertTabsMarked(posts.tabLayout);
  }

  /** Taps the first post's "more" button and returns the action sheet it shows. */
  private static Dialog openSheet(Activity screen, TrendTabFragment list) throws InterruptedException {
    layOutAtPhoneSize(screen);
    RecyclerView.ViewHolder row = list.recyclerView12.findViewHolderForAdapterPosition(1);
    assertNotNull("the post's row is bound", row);
    View more = row.itemView.findViewById(R.id.trend_item_more_iv);
    assertTrue("the more button shows", more.getWidth() > 0 && more.getHeight() > 0 && more.getBackground() != null);
    assertEquals(screen.getString(R.string.more), more.getContentDescription().toString());
    tap(more);
    idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    assertTrue(sheet != null && sheet.isShowing());
    return sheet;
  }

  /** The master's guidance tab, opened from the main screen's tab bar. */
  private MasterGuidanceFragment guidanceTab() throws InterruptedException {
    MainActivity main = open(MainActivity.class, null);
    idle();
    tap(main.findViewById(R.id.home_tab_live));
    idle();
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof MasterGuidanceFragment) {
        return (MasterGuidanceFragment) f;
      }
    }
    throw new AssertionError("no guidance tab");
  }
}

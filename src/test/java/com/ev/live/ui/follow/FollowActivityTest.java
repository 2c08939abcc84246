package com.ev.live.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import api.model.MasterRelation;
import app.follow.FollowMasterFragment;
import app.follow.FollowUserFragment;
import app.follow2.FollowManager;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import cymetec.ConsultantInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J18: the user's list of followed masters; the master's list of followers, greeting one, editing the greeting. */
public class FollowActivityTest extends BackendTestBase {
  @Test
  public void userSeesTheMastersTheyFollow() throws Exception {
    signInAsUser();
    FollowManager.getInstance().followMaster("102", "1", null);
    idle();
    UserFollowActivity activity = open(UserFollowActivity.class, null);
    FollowUserFragment fragment = (FollowUserFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.follow_fragment_container);
    waitUntil(() -> fragment.adapter.items != null && !fragment.adapter.items.isEmpty());
    List<String> names = new ArrayList<>();
    for (Object o : fragment.adapter.items) names.add(((ConsultantInfo) o).name);
    assertTrue(names.toString(), names.contains("Tara"));
    assertFalse(names.toString(), names.contains("Mohan"));
  }

  @Test
  public void masterSeesTheFollowerAndGreetsThem() throws Exception {
    signInAsUser();
    FollowManager.getInstance().followMaster("101", "1", null);
    idle();
    signInAsMaster();
    FollowActivity activity = open(FollowActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class));
    FollowMasterFragment fragment = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof FollowMasterFragment) fragment = (FollowMasterFragment) f;
    }
    assertNotNull(fragment);
    FollowMasterFragment list = fragment;
    waitUntil(() -> list.dataList != null && !list.dataList.isEmpty());
    MasterRelation follower = (MasterRelation) list.dataList.get(0);
    assertEquals("1", follower.userId);
    assertEquals(0, follower.greetingRecorded);
    assertFalse(activity.helloText == null || activity.helloText.isEmpty());

    RecyclerView rows = list.recyclerView8;
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    rows.layout(0, 0, 1080, 1920);
    RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
    assertNotNull(row);
    row.itemView.findViewById(R.id.following_tv).performClick();
    waitUntil(() -> follower.greetingRecorded == 1);
    assertEquals(1, follower.greetingRecorded);
  }

  @Test
  public void masterEditsTheGreeting() throws Exception {
    signInAsMaster();
    FollowActivity activity = open(FollowActivity.class, new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class));
    activity.findViewById(R.id.edit_hello).performClick();
    activity.helloDialog.editText.setText("Welcome, share your birth details.");
    activity.helloDialog.submitView.performClick();
    waitUntil(() -> "Welcome, share your birth details.".equals(activity.helloText));
    assertEquals("Welcome, share your birth details.", activity.helloText);
    assertFalse(activity.helloDialog.isShowing());
  }

  private static void waitUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
      pump(25);
    }
  }
}

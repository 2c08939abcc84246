package com.ev.live.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import api.model.MasterRelation;
import app.follow.FollowMasterFragment;
import app.follow.FollowUserFragment;
import app.follow2.FollowManager;
import app.live.observer.ImLoginManager;
import app.master.home2.MasterHomeFragment;
import app.util5.LogoutHelper;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.SettingActivity;
import com.ev.live.ui.main.MainActivity;
import com.ev.live.widget.LiveOrderTabLayout;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import cymetec.ConsultantInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The user's list of followed masters; the master's list of followers (from the master's home, with the membership tab), greeting one after a sign-out on the same phone, editing the greeting. */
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
    logInIm();
    // the user signs out in the settings, and the master signs in on the same phone
    SettingActivity settings = open(SettingActivity.class, null);
    tap(settings.findViewById(R.id.setting_terms));
    idleUntil(settings::isFinishing);
    signInAsMaster();
    logInIm();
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

    RecyclerView rows = list.followList;
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    rows.layout(0, 0, 1080, 1920);
    RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
    assertNotNull(row);
    // the row's one button greets and says so; it offers no follow
    assertEquals("Say hello", ((TextView) row.itemView.findViewById(R.id.following_tv)).getText().toString());
    assertNull(row.itemView.findViewById(R.id.unfollowing_tv));
    row.itemView.findViewById(R.id.following_tv).performClick();
    waitUntil(() -> follower.greetingRecorded == 1);
    assertEquals(1, follower.greetingRecorded);

    // the greeting reaches the user, from the master, when the user is next in IM
    List<V2TIMMessage> received = new ArrayList<>();
    V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
      @Override
      public void onRecvNewMessage(V2TIMMessage msg) {
        received.add(msg);
      }
    });
    LogoutHelper.logout2();
    signInAsUser();
    logInIm();
    waitUntil(() -> !received.isEmpty());
    assertEquals(1, received.size());
    assertEquals("11", received.get(0).getSender());
    assertEquals("1", SessionHelper.getUserId());
  }

  @Test
  @Config(qualifiers = "w360dp-h780dp")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void mastersFollowingEntryOpensTheMembershipAndFollowerTabs() throws Exception {
    // two followers: the master served user 1 one chat, user 2 (topped up) two
    assertTrue(server.markRechargePaid(post("/Razorpay/create_razorpay_order", "user_id", "2", "set_meal_id", "4").getString("razorpay_order_id")));
    for (String user : new String[] {"1", "2", "2"}) finishedChat(user, "101");
    post("/Usercenter/user_follow_master_record", "user_id", "1", "master_id", "101");
    post("/Usercenter/user_follow_master_record", "user_id", "2", "master_id", "101");
    signInAsMaster();
    MainActivity main = open(MainActivity.class, null);
    MasterHomeFragment[] home = new MasterHomeFragment[1];
    idleUntil(() -> {
      for (Fragment f : main.getSupportFragmentManager().getFragments()) {
        if (f instanceof MasterHomeFragment) home[0] = (MasterHomeFragment) f;
      }
      return home[0] != null && home[0].incomeHelper != null && home[0].incomeHelper.userInfo != null;
    });
    assertNotNull("the master's home is loaded", home[0]);
    tap(home[0].incomeHelper.followingLayout);
    Intent following = shadowOf(main).getNextStartedActivity();
    assertEquals("1", following.getStringExtra("isSupport"));
    FollowActivity activity = open(FollowActivity.class, following);
    layOutAtWindowSize(activity);
    LiveOrderTabLayout tabs = activity.findViewById(R.id.tab_layout);
    assertEquals(2, tabs.tabLayout.getTabCount());
    String[] titles = {activity.getString(R.string.follow_membership), activity.getString(R.string.follow_normal)};
    for (int i = 0; i < titles.length; i++) {
      TextView title = tabs.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_item_text);
      assertEquals(titles[i], title.getText().toString());
      assertTrue(titles[i] + " is on the screen", shownOnScreen(title));
    }
    assertTabsMarked(tabs.tabLayout);
    tap(tabs.tabLayout.getTabAt(1).view);
    layOutAtPhoneSize(activity);
    assertTabsMarked(tabs.tabLayout);
    // each follower's row reads right for one order served and for several
    FollowMasterFragment followers = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof FollowMasterFragment && "2".equals(((FollowMasterFragment) f).channelId)) followers = (FollowMasterFragment) f;
    }
    RecyclerView rows = followers.followList;
    idleUntil(() -> rows.getChildCount() > 2);
    drawFrame(activity.getWindow().getDecorView()); // ends the page's slide
    List<String> spent = new ArrayList<>();
    for (int i = 0; i < rows.getChildCount(); i++) {
      TextView line = rows.getChildAt(i).findViewById(R.id.spend_num_tv);
      if (line != null && shownOnScreen(line)) spent.add(line.getText().toString());
    }
    assertEquals("[Orders served: 2, spent ₹80, Orders served: 1, spent ₹40]", spent.toString());
  }

  /** Logs the IM stand-in in as the signed-in account, as the app does after a sign-in. */
  private static void logInIm() throws InterruptedException {
    ImLoginManager.getInstance().checkAndLogin(4, null);
    waitUntil(() -> ImLoginManager.isLoggedIn() && Integer.valueOf(1).equals(ImLoginManager.getInstance().viewModel.loginStatusLiveData.getValue()));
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

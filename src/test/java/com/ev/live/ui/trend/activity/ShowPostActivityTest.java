package com.ev.live.ui.trend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.lifecycle.MutableLiveData;
import app.moments.HomeDataCallback;
import app.util2.AppUtils;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import moment.Moment;
import moment.MomentPage;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J14: a user writes a Q&A post, finds it in the trend list, opens it, comments on it and likes it. */
public class ShowPostActivityTest extends BackendTestBase {
  private static final String QUESTION =
      "Will my new job in the city work out well for me and my family over the coming year?";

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
  public void writesQuestionThenOpensCommentsAndLikesIt() throws Exception {
    signInAsUser();
    WriterQAActivity writer = start(Robolectric.buildActivity(WriterQAActivity.class));
    writer.contentEdit.setText(QUESTION);
    tap(writer.findViewById(R.id.qa_go_next));
    for (int i = 0; i < 40 && !writer.isFinishing(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertTrue(writer.isFinishing());

    MutableLiveData<MomentPage> list = new MutableLiveData<>();
    HashMap<String, String> query = new HashMap<>();
    query.put("category_id", "");
    query.put("pageNo", "1");
    query.put("type", "0");
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/astrology_picked_moments_list", query), new HomeDataCallback(1, list));
    Moment post = (Moment) await(list).moments.get(0);
    assertEquals(QUESTION, post.content);

    Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowPostActivity.class)
        .putExtra("send_show_dto", post).putExtra("post_qa", true);
    ShowPostActivity show = start(Robolectric.buildActivity(ShowPostActivity.class, open));
    idle();
    EditText input = show.findViewById(R.id.post_comment_et);
    input.setText("Thank you, waiting for an answer");
    tap(show.findViewById(R.id.post_comment_send_iv));
    for (int i = 0; i < 40 && show.commentAdapter.getItemCount() == 0; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertEquals(1, show.commentAdapter.getItemCount());

    tap(show.operateView.likeLayout);
    idle();
    MutableLiveData<MomentPage> after = new MutableLiveData<>();
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/astrology_picked_moments_list", query), new HomeDataCallback(1, after));
    Moment seen = (Moment) await(after).moments.get(0);
    assertEquals(1, seen.likeNum);
    assertEquals(1, seen.isLike);
  }
}

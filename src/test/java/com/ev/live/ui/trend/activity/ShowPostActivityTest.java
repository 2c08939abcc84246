package com.ev.live.ui.trend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.lifecycle.MutableLiveData;
import app.moments.HomeDataCallback;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.time.Duration;
import java.util.HashMap;
import moment.Moment;
import moment.MomentPage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J14: a user writes a Q&A post, finds it in the trend list, opens it and comments on it. */
public class ShowPostActivityTest extends BackendTestBase {
  private static final String QUESTION =
      "Will my new job in the city work out well for me and my family over the coming year?";

  @Test
  public void writesQuestionThenOpensAndCommentsOnIt() throws Exception {
    signInAsUser();
    WriterQAActivity writer = Robolectric.buildActivity(WriterQAActivity.class).setup().get();
    writer.contentEdit.setText(QUESTION);
    writer.findViewById(R.id.qa_go_next).performClick();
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
    ShowPostActivity show = Robolectric.buildActivity(ShowPostActivity.class, open).setup().get();
    idle();
    EditText input = show.findViewById(R.id.post_comment_et);
    input.setText("Thank you, waiting for an answer");
    show.findViewById(R.id.post_comment_send_iv).performClick();
    for (int i = 0; i < 40 && show.commentAdapter.getItemCount() == 0; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertEquals(1, show.commentAdapter.getItemCount());
  }
}

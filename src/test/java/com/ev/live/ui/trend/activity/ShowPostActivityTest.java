package com.ev.live.ui.trend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import androidx.lifecycle.MutableLiveData;
import app.moments.HomeDataCallback;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.util.HashMap;
import moment.Moment;
import moment.MomentPage;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J14: a user writes a Q&A post, finds it in the trend list, opens it, comments on it and likes it. */
public class ShowPostActivityTest extends BackendTestBase {
  private static final String QUESTION =
      "Will my new job in the city work out well for me and my family over the coming year?";

  @Test
  public void writesQuestionThenOpensCommentsAndLikesIt() throws Exception {
    signInAsUser();
    WriterQAActivity writer = open(WriterQAActivity.class, null);
    writer.contentEdit.setText(QUESTION);
    tap(writer.findViewById(R.id.qa_go_next));
    for (int i = 0; i < 40 && !writer.isFinishing(); i++) {
      pump(50);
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
    ShowPostActivity show = open(ShowPostActivity.class, open);
    idle();
    EditText input = show.findViewById(R.id.post_comment_et);
    input.setText("Thank you, waiting for an answer");
    tap(show.findViewById(R.id.post_comment_send_iv));
    for (int i = 0; i < 40 && show.commentAdapter.getItemCount() == 0; i++) {
      pump(50);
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

package com.ev.live.ui.trend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import app.trend2.TrendHomeFragment;
import app.moments.HomeDataCallback;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;
import java.util.HashMap;
import moment.Moment;
import moment.MomentPage;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J14: a user writes a Q&A post, finds it in the trend list, opens it, comments on it and likes it; a master's post
 * tapped on the guidance tab opens with its page and its like/share bar.
 */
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
    // Two comments sent on the open post stand in its list, and its count reads 2.
    EditText input = show.findViewById(R.id.post_comment_et);
    String[] sent = {"Thank you, waiting for an answer", "Born 4 May 1990, 6:10 am, in Pune"};
    for (String comment : sent) {
      input.setText(comment);
      tap(show.findViewById(R.id.post_comment_send_iv));
      idleUntil(() -> input.length() == 0);
    }
    StringBuilder rows = new StringBuilder();
    for (int i = 0; i < show.commentAdapter.getItemCount(); i++) {
      layOutAtPhoneSize(show);
      View row = show.commentRecyclerView.findViewHolderForAdapterPosition(i).itemView;
      rows.append(((TextView) row.findViewById(R.id.post_comment_content_tv)).getText().toString().trim()).append('|');
      show.commentRecyclerView.scrollBy(0, row.getHeight());
    }
    assertEquals(sent[1] + "|" + sent[0] + "|", rows.toString());
    assertEquals("2", show.operateView.commentNumView.getText().toString());

    tap(show.operateView.likeLayout);
    idle();
    MutableLiveData<MomentPage> after = new MutableLiveData<>();
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Astrology/astrology_picked_moments_list", query), new HomeDataCallback(1, after));
    Moment seen = (Moment) await(after).moments.get(0);
    assertEquals(1, seen.likeNum);
    assertEquals(1, seen.isLike);
  }

  @Test
  public void guidanceRowOpensThePostPageWithItsBar() throws Exception {
    String content = "Saturn moves into Pisces: patience with money matters pays off this month.";
    post("/Master/Moments/master_post_imagetext_moments", "master_id", "102", "content", content);
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    idle();
    tap(main.findViewById(R.id.home_tab_live));
    TrendHomeFragment guidance = null;
    for (int i = 0; i < 60 && (guidance == null || guidance.adapter == null || guidance.adapter.moments.isEmpty()); i++) {
      pump(100);
      guidance = findFragment(main.getSupportFragmentManager().getFragments(), TrendHomeFragment.class);
    }
    assertNotNull(guidance);
    Moment listed = guidance.adapter.moments.get(0);
    assertEquals(content, listed.content);

    layOutAtPhoneSize(main);
    RecyclerView.ViewHolder row = guidance.recyclerView.findViewHolderForAdapterPosition(1);
    assertNotNull("the post's row is bound", row);
    tap(row.itemView);
    Intent opened = nextScreen();
    assertEquals(ShowPostActivity.class.getName(), opened.getComponent().getClassName());
    ShowPostActivity show = open(ShowPostActivity.class, opened);
    idle();

    // The post is shown through the page its h5_url names, which the stand-in serves with the post's text.
    assertNotNull("the post has a page", show.postWebView);
    String url = shadowOf(show.postWebView).getLastLoadedUrl();
    assertEquals(listed.h5Url, url);
    try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
      assertEquals(200, page.code());
      assertTrue(page.body().string().contains(content));
    }
    // The web view reports the page loaded, as it does on a device; the page, then the like/share bar show.
    shadowOf(show.postWebView).getWebViewClient().onPageFinished(show.postWebView, url);
    pump(3100);
    assertSame(show.scrollLayout, show.postWebView.getParent());
    assertSame(show.scrollLayout, show.operateView.getParent());
    assertEquals(View.VISIBLE, show.commentRecyclerView.getVisibility());
  }
}

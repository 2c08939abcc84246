package com.ev.live.ui.trend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.guidance.GuidanceFragment;
import app.trend.TrendAdapter;
import app.trend2.TrendHomeFragment;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import com.ev.live.ui.main.MainActivity;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import moment.Moment;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A user writes a Q&A post, finds it in the trend list, opens it, comments on it and likes it; a master's post
 * tapped on the guidance tab opens with its page and its like/share bar.
 */
public class ShowPostActivityTest extends BackendTestBase {
  private static final String QUESTION =
      "Will my new job in the city work out well for me and my family over the coming year?";

  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void writesQuestionThenOpensCommentsAndLikesIt() throws Exception {
    signInAsUser();
    WriterQAActivity writer = open(WriterQAActivity.class, null);
    writer.contentEdit.setText(QUESTION);
    tap(writer.findViewById(R.id.qa_go_next));
    idleUntil(writer::isFinishing);
    assertEquals("the writer opens the new post", ShowPostActivity.class.getName(), nextScreen().getComponent().getClassName());

    // Found on the guidance tab, two comments sent on it stand in its list's rows, and its bar's count reads 2.
    ShowPostActivity show = openFromGuidance(QUESTION);
    EditText input = show.findViewById(R.id.post_comment_et);
    String[] sent = {"Thank you, waiting for an answer", "Born 4 May 1990, 6:10 am, in Pune"};
    for (String comment : sent) {
      input.setText(comment);
      tap(show.findViewById(R.id.post_comment_send_iv));
      idleUntil(() -> input.length() == 0);
    }
    layOutAtPhoneSize(show.getWindow().getDecorView());
    assertOnPhoneScreen(show.getWindow().getDecorView(), R.id.post_comment_send_iv);
    StringBuilder rows = new StringBuilder();
    for (int i = 0; i < show.commentAdapter.getItemCount(); i++) {
      View row = show.commentRecyclerView.findViewHolderForAdapterPosition(i).itemView;
      rows.append(((TextView) row.findViewById(R.id.post_comment_content_tv)).getText().toString().trim()).append('|');
    }
    assertEquals(sent[1] + "|" + sent[0] + "|", rows.toString());
    assertEquals("2", show.operateView.commentNumView.getText().toString());

    tap(show.operateView.likeLayout);
    idle();
    assertEquals(1, row("moments", show.postId).get("like_num").getAsInt());
  }

  @Test
  public void guidanceRowOpensThePostPageWithItsBar() throws Exception {
    String content = "Saturn moves into Pisces: patience with money matters pays off this month.";
    post("/Master/Moments/master_post_imagetext_moments", "master_id", "102", "content", content);
    signInAsUser();
    ShowPostActivity show = openFromGuidance(content);

    // The post is shown through the page its h5_url names, which the stand-in serves with the post's text; once the
    // page has loaded, the page, then the like/share bar and the comments show.
    String url = shadowOf(show.postWebView).getLastLoadedUrl();
    assertEquals(show.postDto.h5Url, url);
    try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
      assertEquals(200, page.code());
      assertTrue(page.body().string().contains(content));
    }
    assertSame(show.scrollLayout, show.postWebView.getParent());
    assertSame(show.scrollLayout, show.operateView.getParent());
    assertEquals(View.VISIBLE, show.commentRecyclerView.getVisibility());
  }

  @Test
  public void withMergingOnTheGuidanceListRedrawsTheLastPostsRowAndARefreshKeepsItsPosts() throws Exception {
    post("/Master/Moments/master_post_imagetext_moments", "master_id", "102", "content", "Mercury turns direct: sign the papers now.");
    signInAsUser();
    MainActivity main = open(MainActivity.class, null);
    TrendHomeFragment guidance = guidanceTab(main);
    TrendAdapter adapter = guidance.adapter;
    adapter.mergeEnabled = true;
    List<String> told = new ArrayList<>();
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeChanged(int start, int count) {
        told.add("changed " + start + "+" + count);
      }
    });
    // a next page opening with a repeat of the last post: the repeat folds into that post, whose row (after the list's
    // header) is told to redraw
    int shown = adapter.moments.size();
    Moment last = adapter.moments.get(shown - 1);
    adapter.refreshList(2, new ArrayList<>(List.of(repeatOf(last))), false);
    assertEquals(shown, adapter.moments.size());
    assertTrue(last.merged);
    assertEquals("[changed " + shown + "+1]", told.toString());
    // a refresh opening with a repeat of the last post shown keeps that post as its first
    Moment first = repeatOf(last);
    adapter.refreshList(1, new ArrayList<>(List.of(first)), false);
    assertEquals(List.of(first), adapter.moments);
  }

  /** Taps the main screen's guidance tab and returns its list once it holds posts, or what it found when the wait ran out. */
  private static TrendHomeFragment guidanceTab(MainActivity main) throws InterruptedException {
    idle();
    tap(main.findViewById(R.id.home_tab_live));
    TrendHomeFragment guidance = null;
    for (int i = 0; i < 60 && (guidance == null || guidance.adapter == null || guidance.adapter.moments.isEmpty()); i++) {
      pump(100);
      guidance = findFragment(main.getSupportFragmentManager().getFragments(), TrendHomeFragment.class);
    }
    return guidance;
  }

  /** Another post of the same master and user with the same title and text. */
  private static Moment repeatOf(Moment post) {
    Moment repeat = new Moment();
    repeat.id = post.id + "-again";
    repeat.masterId = post.masterId;
    repeat.userId = post.userId;
    repeat.content = post.content;
    repeat.title = post.title;
    return repeat;
  }

  /**
   * Opens the main screen, taps the guidance tab and there the row of the post with this content, and returns the post
   * page it opens once its web page has loaded (the web view reports it, as on a device).
   */
  private static ShowPostActivity openFromGuidance(String content) throws InterruptedException {
    MainActivity main = open(MainActivity.class, null);
    TrendHomeFragment guidance = guidanceTab(main);
    assertNotNull(guidance);
    int listed = 0;
    while (!content.equals(guidance.adapter.moments.get(listed).content)) {
      listed++;
    }
    layOutAtPhoneSize(main);
    drawFrame(main.getWindow().getDecorView()); // a frame ends the tabs' slide
    // both of the guidance strip's tabs read whole
    GuidanceFragment feed = findFragment(main.getSupportFragmentManager().getFragments(), GuidanceFragment.class);
    assertOnPhoneScreen("guidance tab 0", feed.tabLayout.tabContainer.getChildAt(0));
    assertOnPhoneScreen("guidance tab 1", feed.tabLayout.tabContainer.getChildAt(1));
    RecyclerView.ViewHolder row = guidance.recyclerView.findViewHolderForAdapterPosition(listed + 1);
    assertNotNull("the post's row is bound", row);
    tap(row.itemView);
    Intent opened = nextScreen();
    assertEquals(ShowPostActivity.class.getName(), opened.getComponent().getClassName());
    ShowPostActivity show = open(ShowPostActivity.class, opened);
    idle();
    assertNotNull("the post has a page", show.postWebView);
    shadowOf(show.postWebView).getWebViewClient().onPageFinished(show.postWebView, show.postDto.h5Url);
    pump(3100);
    return show;
  }

  @Test
  public void aPostWithItsOwnSharePageIsCopiedAsThatPagesLink() throws Exception {
    String content = "Venus enters Taurus: a calm week for love and for savings.";
    post("/Master/Moments/master_post_imagetext_moments", "master_id", "102", "content", content);
    signInAsUser();
    ShowPostActivity show = openFromGuidance(content);
    // The stand-in's posts carry no share page of their own; this one is given one.
    String sharePage = server.baseUrl() + "/share/post/" + show.postId;
    show.operateView.postBean.sharePageUrl = sharePage;
    tap(show.operateView.shareLayout);
    idle();
    tap(show.operateView.shareDialog.getDialog().findViewById(R.id.share_ll_copy));
    idle();
    ClipboardManager clipboard = (ClipboardManager) show.getSystemService(Context.CLIPBOARD_SERVICE);
    assertNotNull("a link is copied", clipboard.getPrimaryClip());
    assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(URLEncoder.encode(sharePage, "UTF-8")));
    assertFalse("the wait is closed", show.tipDialog != null && show.tipDialog.isShowing());
  }
}

package com.ev.live.ui.chattab.comment;

import static org.junit.Assert.assertTrue;

import app.notice.Notice;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

/** J20: comment notices: a master's comment on the user's post shows on the user's notice page. */
public class PostCommentActivityTest extends BackendTestBase {
  @Test
  public void masterCommentOnTheUsersPostIsListed() throws Exception {
    signInAsUser();
    JSONObject posted = call("/Moments/user_post_moments", "content", "Will I change jobs this year?");
    String momentId = posted.getString("add_moment_id");
    signInAsMaster();
    call("/moments/moments_comment_record", "moment_id", momentId, "content", "Yes, after June.");
    signInAsUser();

    PostCommentActivity activity = open(PostCommentActivity.class, null);
    PostCommentFragment fragment = (PostCommentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.post_comment_fragment);
    for (int i = 0; i < 40 && (fragment.adapter.mList == null || fragment.adapter.mList.isEmpty()); i++) {
      pump(25);
    }
    List<String> comments = new ArrayList<>();
    if (fragment.adapter.mList != null) for (Object o : fragment.adapter.mList) comments.add(((Notice) o).commentInfo);
    assertTrue(comments.toString(), comments.contains("Yes, after June."));
  }
}

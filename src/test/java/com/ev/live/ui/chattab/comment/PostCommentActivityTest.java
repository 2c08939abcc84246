package com.ev.live.ui.chattab.comment;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Comment notices: a master's two comments on the user's post show on the user's notice page, on one phone screen. */
public class PostCommentActivityTest extends BackendTestBase {
  @Test
  @Config(qualifiers = "w360dp-h780dp-xxhdpi")
  public void masterCommentsOnTheUsersPostShowOnOneScreen() throws Exception {
    signInAsUser();
    JSONObject posted = call("/Moments/user_post_moments", "content", "Will I change jobs this year?");
    String momentId = posted.getString("add_moment_id");
    signInAsMaster();
    call("/moments/moments_comment_record", "moment_id", momentId, "content", "Yes, after June.");
    call("/moments/moments_comment_record", "moment_id", momentId, "content", "Mid-July is best.");
    signInAsUser();

    PostCommentActivity activity = open(PostCommentActivity.class, null);
    PostCommentFragment fragment = (PostCommentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.post_comment_fragment);
    for (int i = 0; i < 40 && (fragment.adapter.mList == null || fragment.adapter.mList.isEmpty()); i++) {
      pump(25);
    }
    layOutAtPhoneSize(activity);
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < fragment.recyclerView3.getChildCount(); i++) {
      TextView comment = fragment.recyclerView3.getChildAt(i).findViewById(R.id.comment_content);
      if (comment != null && shownOnScreen(comment)) shown.add(comment.getText().toString());
    }
    assertTrue(shown.toString(), shown.containsAll(List.of("Yes, after June.", "Mid-July is best.")));
  }
}

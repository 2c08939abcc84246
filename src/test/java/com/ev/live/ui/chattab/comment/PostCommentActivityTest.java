package com.ev.live.ui.chattab.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.notice.Notice;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.Response;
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

  /** Sends one request through the app's client and returns the reply's "data". */
  private static JSONObject call(String path, String... kv) throws Exception {
    HashMap<String, String> params = new HashMap<>();
    for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
    AtomicReference<String> body = new AtomicReference<>();
    ApiClient.enqueue(ApiClient.buildRequest(path, params), new ApiClient.ResponseCallback() {
      @Override
      public void onSuccess(Response response) {
        try {
          body.set(response.body().string());
        } catch (Exception e) {
          body.set("{}");
        }
      }
    });
    for (int i = 0; i < 80 && body.get() == null; i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
    JSONObject data = new JSONObject(body.get()).getJSONObject("data");
    if (data.optInt("code") != 0) throw new AssertionError(path + ": " + data);
    return data;
  }
}

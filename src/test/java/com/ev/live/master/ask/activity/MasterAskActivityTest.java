package com.ev.live.master.ask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import app.assistant.ParsedDataCallback;
import app.assistant.ResultCodeCallback;
import app.consult2.MatchPage;
import app.consult2.QuestionItem;
import app.master.ask.AskFragment;
import app.ui.ConfirmDialog;
import app.util.MapUtil;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.R;
import java.util.HashMap;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J22: a master sees the question a user sent the assistant and answers it. */
public class MasterAskActivityTest extends BackendTestBase {
  @Test
  public void answersAUserQuestion() throws Exception {
    signInAsUser();
    MutableLiveData<Object> sent = new MutableLiveData<>();
    HashMap params = MapUtil.buildMap("category_id", "1", "major_id", "1");
    params.put("questions", "When will I get married?");
    ApiClient.execute(ApiClient.createCall("/Askassistant/ask_assistant_user_submit", params), new ResultCodeCallback(sent));
    assertNotNull(await(sent));

    signInAsMaster();
    MasterAskActivity activity = open(MasterAskActivity.class, null);
    AskFragment asking = null;
    for (int i = 0; i < 60 && (asking == null || asking.adapter == null || asking.adapter.items.isEmpty()); i++) {
      pump(100);
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        if (f instanceof AskFragment && "source_asking".equals(((AskFragment) f).source)) {
          asking = (AskFragment) f;
        }
      }
    }
    assertNotNull(asking);
    QuestionItem question = (QuestionItem) asking.adapter.items.get(0);
    assertEquals("When will I get married?", question.questions);

    View answer = asking.recyclerView6.findViewById(R.id.ask_layout);
    answer.performClick();
    for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); i++) {
      pump(50);
    }
    assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    MutableLiveData<MatchPage> again = new MutableLiveData<>();
    ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Askassistant/ask_assistant_match_userlist",
        MapUtil.buildMap("master_id", "101", "type", "1")), new ParsedDataCallback(again));
    assertEquals(1, ((QuestionItem) await(again).matchUsers.get(0)).status);
  }
}

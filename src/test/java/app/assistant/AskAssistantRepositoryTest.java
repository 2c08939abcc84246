package app.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import app.consult2.ConsultDetailPage;
import app.consult2.QuestionGroup;
import app.consult2.QuestionOption;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import com.ev.live.ui.triage.TriageActivity;
import com.ev.live.ui.triage.TriageActivityTest;
import org.junit.Test;

/**
 * A failed ask-assistant request gives the flagged page; the topic and kind of answer chosen on the triage screen
 * come back selected when the page loads again (the screen test is TriageActivityTest).
 */
public class AskAssistantRepositoryTest extends BackendTestBase {
  @Test
  public void unreachableBackendGivesTheFlaggedPage() throws Exception {
    ApiClient.setBaseUrl("http://127.0.0.1:1");
    MutableLiveData<ConsultDetailPage> page = new MutableLiveData<>();
    AskAssistantRepository.loadAskAssistantInfo(page);
    ConsultDetailPage result = await(page);
    assertNotNull(result);
    assertTrue(result.flag);
  }

  @Test
  public void choicesMadeOnTheTriageScreenComeBackSelected() throws Exception {
    TriageActivity triage = open(TriageActivity.class, null);
    TriageActivityTest.waitForRows(triage, 2);
    tap(TriageActivityTest.option(triage, "Numerology"));
    TriageActivityTest.waitForRows(triage, 4);
    tap(TriageActivityTest.option(triage, "Chat"));

    MutableLiveData<ConsultDetailPage> page = new MutableLiveData<>();
    AskAssistantRepository.loadAskAssistantInfo(page);
    ConsultDetailPage again = await(page);
    assertEquals("3", selected((QuestionGroup) again.items.get(0)));
    assertEquals("1", selected((QuestionGroup) again.items.get(1)));
  }

  /** The ids of the group's selected options. */
  private static String selected(QuestionGroup group) {
    StringBuilder ids = new StringBuilder();
    for (Object o : group.options) {
      if (((QuestionOption) o).selected) {
        ids.append(((QuestionOption) o).optionId);
      }
    }
    return ids.toString();
  }
}

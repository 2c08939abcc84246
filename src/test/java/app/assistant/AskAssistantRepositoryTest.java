package app.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import app.consult2.ConsultDetailPage;
import app.consult2.QuestionGroup;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import org.junit.Test;

/** J22: the ask-assistant questions load from the backend; a failed request gives the flagged page. */
public class AskAssistantRepositoryTest extends BackendTestBase {
  @Test
  public void loadsTheTriageQuestions() throws Exception {
    MutableLiveData<ConsultDetailPage> page = new MutableLiveData<>();
    AskAssistantRepository.loadAskAssistantInfo(page);
    ConsultDetailPage result = await(page);
    assertNotNull(result);
    assertFalse(result.flag);
    assertEquals(3, result.items.size());
    QuestionGroup topic = (QuestionGroup) result.items.get(0);
    assertTrue(topic.options.size() >= 3);
  }

  @Test
  public void unreachableBackendGivesTheFlaggedPage() throws Exception {
    ApiClient.setBaseUrl("http://127.0.0.1:1");
    MutableLiveData<ConsultDetailPage> page = new MutableLiveData<>();
    AskAssistantRepository.loadAskAssistantInfo(page);
    ConsultDetailPage result = await(page);
    assertNotNull(result);
    assertTrue(result.flag);
  }
}

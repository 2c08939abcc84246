package app.assistant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import app.consult2.ConsultDetailPage;
import app.util5.ApiClient;
import com.ev.live.BackendTestBase;
import org.junit.Test;

/** J22: a failed ask-assistant request gives the flagged page (the screen test is TriageActivityTest). */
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
}

package api.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.ev.live.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J04: the master's state, read from the reply's "data" the way the detail page reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MasterStateDtoTest {
  @Test
  public void readsMasterStateFromReply() throws Exception {
    JSONObject data = new JSONObject("{\"code\":0,\"master_state\":{\"chat_state\":1,\"phone_state\":2,\"private_live_state\":3}}");
    MasterStateDto dto = MasterStateDto.parse(data);
    assertEquals(0, dto.code);
    assertEquals(1, dto.chatState);
    assertEquals(2, dto.phoneState);
    assertEquals(3, dto.jaltaVikState);
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("Guruji", context.getString(R.string.app_name));
  }
}

/*
 * Declares message-content storage: lookup by user and conversation, batch insert returning row
 * ids, and single save.
 */
package messagestore;

import app.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public interface ContentDao {

    ArrayList findContents(String userId, String userTimId);

    ArrayList insertContents(List modelMessageContents);

    void saveContent(MessageContent messageContent);
}

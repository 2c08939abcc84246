/*
 * Declares conversation-summary storage: single and batch save, paged listing, one lookup by ids,
 * and delete-all.
 */
package messagestore;

import app.model.Message2;

import java.util.ArrayList;

public interface MessageDao {

    void saveMessage(Message2 message);

    ArrayList findMessages(int page, String userId);

    Message2 findMessage(String userId, String objectId);

    void saveMessages(ArrayList messages);

    void clearAll();
}

/*
 * Builds the friendship-list request and parses the chat_list payload it returns.
 * fetchFriendshipList sends a GET with user_id and pageNo, and ChatListCallback later calls
 * parseChatList on the response's chat_list string. parseChatList maps each JSON object to a
 * Message2 for the current user, marked as read, with a type label in place of the text for some
 * message types and a formatted timestamp. Its exceptions are rethrown unchecked through rethrow.
 */
package app.chat.remote;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.manager.SessionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.model.Message2;
import app.notice.BadgeGroup;
import app.util5.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatListLoader {
    /**
     * Returns the messages in array order, leaving out skipped entries; an empty array gives an
     * empty list, and invalid JSON throws JSONException without it being declared.
     */
    public static ArrayList parseChatList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList list = new ArrayList();
            int length = array.length();

            for (int i = 0; i < length; ++i) {
                // A slot that is not an object makes entry null, and the next access throws, which
                // aborts the whole parse.
                JSONObject entry = array.optJSONObject(i);
                Message2 message = new Message2();
                message.messageId = entry.optString("to_user_id");
                // entries addressed to "-400" are skipped
                if (!"-400".equals(message.messageId)) {
                    message.masterId = SessionHelper.getUserId();
                    message.name = entry.optString("to_user_name");
                    message.isRead = true;
                    JSONObject msg = entry.optJSONObject("msg");
                    if (msg != null) {
                        message.content = msg.optString("newmsg_content");
                        int msgType = msg.optInt("msg_type");
                        // msg_type 2 and 3 replace the text with a fixed label, and any other type
                        // keeps newmsg_content; when msg is absent, content and time stay unset.
                        if (msgType == 2) {
                            message.content = "[Image]";
                        } else if (msgType == 3) {
                            message.content = "[Voice]";
                        }

                        // newmsg_time is in seconds, so it is multiplied by 1000 and formatted in
                        // the default time zone; for example 60 becomes 60000 ms, shown as
                        // 1970-01-01 00:01:00 when that zone is UTC.
                        long time = msg.optLong("newmsg_time");
                        message.time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(time * 1000L));
                    }

                    list.add(message);
                }
            }

            return list;
        } catch (Throwable thrown) {
            // rethrow always throws, and its return type only lets this line end with a throw.
            throw rethrow(thrown);
        }
    }

    public static void fetchFriendshipList(int pageNo, MutableLiveData<BadgeGroup> liveData) {
        // When SessionHelper.isLoggedIn() is false nothing is requested and liveData receives no value.
        if (SessionHelper.isLoggedIn()) {
            HashMap params = new HashMap();
            params.put("user_id", String.valueOf(SessionHelper.getUserId()));
            // pageNo is sent as its decimal string.
            params.put("pageNo", "" + pageNo);
            ApiClient.getWithSimpleCallback(ApiClient.buildUrl("/Master/Qmessage/get_user_friendship_list", params), new ChatListCallback(pageNo, liveData));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles the response of the friendship-list request started by
 * ChatListLoader.fetchFriendshipList and posts a BadgeGroup to the caller's LiveData. A failure
 * posts a group with flag true and hasMore false. On a code of 0 it parses chat_list with
 * ChatListLoader.parseChatList, tags the group with the requested page number, posts it, and then
 * stores the same messages through the message DAO.
 */
package app.chat.remote;

import androidx.lifecycle.MutableLiveData;

import com.ev.live.VisionApplication;

import java.util.ArrayList;

import app.live.util.LogUtils;
import app.notice.BadgeGroup;
import app.util5.ApiClient;
import audio.LogHelper;

import okhttp3.Response;

import org.json.JSONObject;

public final class ChatListCallback implements ApiClient.ResponseCallback {
    public final MutableLiveData liveData;
    /**
     * Page number of the request, copied into the posted group's position so observers can tell
     * which page arrived.
     */
    public final int pageNo;

    public ChatListCallback(int pageNo, MutableLiveData liveData) {
        this.liveData = liveData;
        this.pageNo = pageNo;
    }

    @Override
    public final void onFailure2() {
        LogUtils.writeLogLine("requestContacts_master fail");
        BadgeGroup group = new BadgeGroup();
        group.flag = true;
        group.hasMore = false;
        this.liveData.postValue(group);
    }

    @Override
    public final void onSuccess(Response response) {
        try {
            String body = response.body().string();
            JSONObject data = (new JSONObject(body)).optJSONObject("data");
            LogUtils.writeLogLine("detail code = " + data.optInt("code"));
            if (data.optInt("code", -1) == 0) {
                String chatList = data.optString("chat_list");
                BadgeGroup group = new BadgeGroup();
                group.hasMore = false;
                // The server's hasMore value is stored in visible, while the hasMore field itself
                // stays false.
                group.visible = data.optBoolean("hasMore");
                ArrayList messages = ChatListLoader.parseChatList(chatList);
                group.badges.addAll(messages);
                group.position = this.pageNo;
                this.liveData.postValue(group);
                // Saving happens after the post, so observers already have the group if the save
                // throws; that exception is only logged below.
                VisionApplication.getDatabase().getMessageDao().saveMessages(messages);
            }
        } catch (Exception e) {
            // A parse failure ends here with nothing posted.
            LogHelper.appendErrorAndLog(e, new StringBuilder("parse exception "));
        }

    }
}

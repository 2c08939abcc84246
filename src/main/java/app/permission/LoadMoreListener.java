/*
 * Pull-to-refresh handler of the message list, used to fetch older chat history; the load-more
 * callback is left empty.
 */
package app.permission;

import androidx.annotation.NonNull;
import app.live.util.LogUtils;

import com.ev.live.rtm.MessageActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.model.MessageContent;

public final class LoadMoreListener implements XRecyclerView.LoadingListener {
    public final MessageActivity activity;

    public LoadMoreListener(@NonNull MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefresh() {
        LogUtils.writeLogLine(new StringBuilder("home loading more 000 ===").append(activity.hasMoreHistory).toString());
        // hasMoreHistory acts as an in-flight guard: it is set before requesting, so further
        // refreshes are ignored until it is cleared again; here it is cleared only when there is
        // no message to page from, after the refresh spinner is stopped.
        if (!activity.hasMoreHistory) {
            activity.hasMoreHistory = true;
            // Older messages are requested starting from the oldest one already shown
            if (activity.messages.size() > 0) {
                activity.presenter.requestChatStatus(
                        activity.targetId,
                        new StringBuilder().append(((MessageContent) activity.messages.get(0)).messageTimestamp).append("").toString()
                );
            } else {
                activity.messageList.refreshComplete();
                activity.hasMoreHistory = false;
            }

        }
    }
}

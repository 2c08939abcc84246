/*
 * Long-press handler on a chat message that opens a cancelable copy/report dialog in mode 1, with
 * the message text and the adapter's playing message key. When the dialog reports true, it hangs
 * up the chat through the adapter's listener, passing the talk time rounded to whole minutes.
 */
package app.live.photo;

import android.view.View;

import app.model.MessageContent;
import app.permission.MessageActivityListener;

import live.dialog.CopyReportDialog;

public final class ModeOneLongClickListener implements View.OnLongClickListener {

    public final ChatAdapter owner;
    public final MessageContent item;

    public ModeOneLongClickListener(ChatAdapter owner, MessageContent item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        CopyReportDialog copyReportDialog = new CopyReportDialog(owner.context);
        copyReportDialog.setCancelable(true);
        copyReportDialog.showFor(1, item.messageContent, owner.playingMsgKey);
        copyReportDialog.callback = new CopyReportDialog.ResultCallback2() {
            @Override
            public void onResult(boolean boost) {
                if (boost) {
                    final ChatAdapter.ChatListener listener = owner.listener;
                    if (listener != null) {
                        MessageActivityListener messageActivityListener = (MessageActivityListener) listener;
                        // talkMinutes is divided by 60 and rounded; for example 150 gives 2.5,
                        // which rounds to 3.
                        final int minutes = (int) Math.round(messageActivityListener.activity.talkMinutes / 60.0);
                        messageActivityListener.activity.hangUpChat(minutes, false);
                    }
                }
            }
        };
        // Returning false leaves the long press unconsumed.
        return false;
    }
}

/*
 * Sends the quick reply at a fixed position. When the adapter has a listener, the listener is cast
 * to MessageActivity.QuickReplyListener, the activity's keyboard is reset, and the label of
 * cachedItems at that position is sent as text. With no listener set, a click does nothing.
 */
package app.live.photo;

import android.view.View;

import api.model.LabelEntry;

import com.ev.live.rtm.MessageActivity;
import com.ev.live.ui.main.MainActivity;

public final class ReplyClickListener implements View.OnClickListener {
    public final ReplyAdapter adapter;
    public final int position;

    public ReplyClickListener(ReplyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ReplyAdapter.ReplyListener listener = this.adapter.listener;
        if (listener != null) {
            final int position = this.position;
            MessageActivity.QuickReplyListener l = (MessageActivity.QuickReplyListener) listener;
            MessageActivity oneToOne = l.activity;
            int addTimeStep = MessageActivity.addTimeStep;
            oneToOne.resetKeyboard();
            oneToOne.sendText(((LabelEntry) MainActivity.cachedItems.get(position)).label);
        }
    }
}

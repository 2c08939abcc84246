/*
 * Long-press handler for a chat user row. In mode 0 it stores the pressed message as the adapter's
 * reported user and runs the adapter's long-press handling, gated by two global flags.
 */
package app.live.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.live.rtc.FeeUtils;

import app.model3.ChatMessage;

import app.order.list.OrderListAdapter;

import com.ev.live.utils.InitialManager;

public final class SwitchLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final Object data;
    public final RecyclerView.ViewHolder viewHolder;

    public SwitchLongClickListener(RecyclerView.ViewHolder viewHolder, Object data, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.data = data;
    }
    @Override
    public boolean onLongClick(View v) {
        switch (mode) {
            case 0: {
                LiveMessageAdapter.UserMessageHolder viewHolder = (LiveMessageAdapter.UserMessageHolder) this.viewHolder;
                ChatMessage data = (ChatMessage) this.data;
                // Either condition is enough: the fee feature flag is set, or the first-show entry
                // value equals 1. Otherwise the press is consumed with no effect.
                if (FeeUtils.featureEnabled || InitialManager.firstShowEntry == 1) {
                    viewHolder.adapter.reportedUser = data;
                    LiveMessageAdapter.onMessageLongPressed(viewHolder.adapter);
                }
                break;
            }
            default: {
                OrderListAdapter.OrderViewHolder viewHolder = (OrderListAdapter.OrderViewHolder) this.viewHolder;
                final int position = OrderListAdapter.OrderViewHolder.INITIAL_STATE;
                throw null;
            }
        }
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}

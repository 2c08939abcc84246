/*
 * Renders a chat message's recharge button: sendStatus 1 gives the active background and the
 * recharge label, and any other value gives the unavailable background and the short-time label.
 * The click goes to ActionClickListener type 0, which checks the same status again.
 */
package app.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.model.MessageContent;
import app.chat.adapter.MessageViewHolder;

import com.ev.live.R;

public final class RechargeViewHolder extends MessageViewHolder {
    public Context context;
    public TextView button;

    public RechargeViewHolder(View itemView) {
        super(itemView);
        // ActionClickListener reads this context and starts payment only when it is a
        // MessageActivity.
        context = itemView.getContext();
        button = itemView.findViewById(R.id.chat_recharge_in_process_btn);
    }

    @Override
    public final void bind(int position, MessageContent item) {
        button.setBackgroundResource(item.sendStatus == 1 ? R.drawable.coupon_apply_bg : R.drawable.chat_recharge_unavail_bg);
        button.setText(item.sendStatus == 1 ? R.string.chat_recharge : R.string.chat_recharge_time_few);
        button.setOnClickListener(new ActionClickListener(0, this, item));
    }
}

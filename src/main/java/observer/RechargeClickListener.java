package observer;

import android.view.View;

import com.ev.live.chat.user.process.recharge.ChatRecharge_user;

/**
 * The user's recharge icon in the chat: brings the recharge card (message type 3, status 1) to the
 * bottom of the conversation, where tapping it opens the payment screen. kind is the case number
 * of the merged listener class this stands for; the chat passes 0, the only one in the tree.
 */
public final class RechargeClickListener implements View.OnClickListener {
    public final ChatRecharge_user recharge;

    public RechargeClickListener(ChatRecharge_user recharge, int kind) {
        this.recharge = recharge;
    }

    @Override
    public void onClick(View v) {
        recharge.updateRechargeMessage(1);
    }
}

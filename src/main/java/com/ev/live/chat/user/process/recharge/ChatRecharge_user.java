/*
 * Connects the chat bottom bar's recharge icon and the activity-scoped PaymentViewModel's
 * liveState to a click listener and an observer. It also keeps one recharge entry, a message of
 * content type 3, at the tail of the activity's chat list. The constructor finds the icon, gets
 * the view model and registers both callbacks, so the activity and bottom view must already be
 * inflated. The lifecycle callbacks are empty, so registering this object as a lifecycle observer
 * changes nothing.
 */
package com.ev.live.chat.user.process.recharge;

import app.model.MessageContent;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;

import app.live.photo.ChatAdapter;

import java.util.List;

import observer.RechargeClickListener;
import live.observer.ResultObserver;

import app.viewmodel6.PaymentViewModel;

public class ChatRecharge_user implements DefaultLifecycleObserver {

    public PaymentViewModel viewModel;
    public MessageActivity activity;

    public View rechargeIconView;

    public boolean rechargePending = false;
    public int rechargeState = 0;

    public long lastRechargeTime = -1;
    public long lastPromptTime = -1;

    public ChatRecharge_user(MessageActivity activity, RelativeLayout chatBottomView){
        this.activity = activity;

        rechargeIconView = chatBottomView.findViewById(R.id.user_recharge_icon);

        // A ViewModelProvider built on the activity returns the same PaymentViewModel instance to
        // every caller using that activity, so payment state is shared with other components of
        // the screen.
        ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
        viewModel = viewModelProvider.get(PaymentViewModel.class);

        rechargeIconView.setOnClickListener(new RechargeClickListener(this, 0));

        // Observing with the activity as owner ties delivery of liveState changes to the
        // activity's lifecycle.
        viewModel.liveState.observe(activity, new ResultObserver(this,0));

    }

    // Keeps a single recharge message (type 3) at the end of the chat list
    public final void updateRechargeMessage(int sendStatus){
        // Without the activity or its adapter there is no list to edit, so the call does nothing.
        if (activity==null || activity.messageAdapter==null){
            return;
        }
        ChatAdapter messageAdapter = activity.messageAdapter;
        List<MessageContent> messages = messageAdapter.items;
        int count = 0;
        int lastRechargeMessageIndex = -1;
        MessageContent lastRechargeMessage = null;
        if (messages!=null){
            count = messages.size();
            if (count>0){
                // The scan runs backwards because only the newest recharge message matters, and it
                // stops at the first match.
                for(int i=count-1;i>=0;i--){
                    MessageContent message = messages.get(i);
                    if (message.messageContentType == 3){
                        lastRechargeMessage = message;
                        lastRechargeMessageIndex = i;
                        break;
                    }
                }
            }
        }
        if (lastRechargeMessageIndex>=0){
            // The recharge message is already at the tail, so only its status changes. The adapter
            // is notified at index+1, so adapter positions run one ahead of list indices.
            if (lastRechargeMessageIndex == count-1){
                lastRechargeMessage.sendStatus = sendStatus;
                messageAdapter.notifyItemRangeChanged(lastRechargeMessageIndex+1,1);
            }else {
                // Removing it and appending a new one moves the recharge prompt below newer
                // messages. For example, in a 5-item list with the recharge message at index 2,
                // adapter position 3 is reported removed and the new message goes to the end.
                messages.remove(lastRechargeMessage);
                messageAdapter.notifyItemRangeRemoved(lastRechargeMessageIndex+1,1);

                MessageContent newRechargeMessage = new MessageContent();
                newRechargeMessage.messageContentType = 3;
                newRechargeMessage.sendStatus = sendStatus;
                activity.addMessageToList(newRechargeMessage,true);
            }
        }else {
            // No recharge message exists yet, so one is appended with the requested status.
            MessageContent newRechargeMessage = new MessageContent();
            newRechargeMessage.messageContentType = 3;
            newRechargeMessage.sendStatus = sendStatus;
            activity.addMessageToList(newRechargeMessage,true);
        }

    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }
}

/*
 * Adjusts the chat screen's toolbar and panel views on MessageActivity according to a numeric
 * master state, and opens an EcommerceDialog for commodityId when the view with id
 * chat_e_commerce_master is clicked. Its lifecycle callbacks do nothing.
 */
package com.ev.live.chat.master.process;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import api.model.DailyStats;

import com.ev.live.R;
import com.ev.live.rtm.MessageActivity;

import ecommerce.webview.EcommerceDialog;

public class ChatUiHelper_master implements DefaultLifecycleObserver, View.OnClickListener {

    public View masterButton;
    public View rootView;
    public MessageActivity messageActivity;
    public String sessionId;
    public DailyStats masterListener;
    public String commodityId;

    public ChatUiHelper_master(MessageActivity messageActivity, RelativeLayout rootView, String conversationId) {
        this.messageActivity = messageActivity;
        this.rootView = rootView;
        this.sessionId = conversationId;
        // masterButton is only looked up here; onClick matches clicks by view id, not by this
        // reference.
        masterButton = this.rootView.findViewById(R.id.chat_e_commerce_master);
    }

    public void updateToolbarState(int masterState) {
        // State 20 hides the end-order button, tips and add-time views; 21 shows all three; 22
        // shows end-order and tips but hides add-time. Any other value leaves those three
        // unchanged.
        if (masterState == 20) {
            messageActivity.endOrderButton.setVisibility(View.GONE);
            messageActivity.tipsTextView.setVisibility(View.GONE);
            messageActivity.addTimeView.setVisibility(View.GONE);

        } else if (masterState == 21 || masterState == 22) {
            messageActivity.addTimeView.setVisibility(masterState == 21 ? View.VISIBLE : View.GONE);
            messageActivity.endOrderButton.setVisibility(View.VISIBLE);
            messageActivity.tipsTextView.setVisibility(View.VISIBLE);

        }
        // These five visibilities are applied for every state, including values other than 20, 21
        // and 22.
        messageActivity.waitTimeoutView.setVisibility(View.VISIBLE);
        messageActivity.startOrderView.setVisibility(View.GONE);
        messageActivity.calendarLayout.setVisibility(View.GONE);
        messageActivity.horoscopeLayout.setVisibility(View.VISIBLE);
        messageActivity.emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.chat_e_commerce_master) {
            // The dialog is shown through the activity's support fragment manager under the tag
            // "e_commerce".
            new EcommerceDialog(messageActivity, commodityId).show(messageActivity.getSupportFragmentManager(), "e_commerce");
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }
}

/*
 * Builds the in-call overlay: it inflates its layout, wires the name board, media controls, local
 * video, mute view, call-state timer and message input, and relays the actions the user takes on
 * them. Text typed in an EditTextDialog comes back through onSend, is added to the local message
 * list and is passed to the activity for the channel. showMediaBar starts the state view's
 * countdown and posts one delayed message to hideHandler, which animates the bottom bar.
 * setActivity has to run before showInputDialog, setMasterBaseInfo, toggleMediaBar or the tarot
 * dialog, since they all use the activity.
 */
package com.ev.live.real.call.widget;

import app.util2.ImageLoader;

import app.live.click.LiveMessageAdapter;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.solraria.SolraRiaDialog;
import app.consult.model.ConsultOrder;
import app.model3.ChatMessage;
import sytato.EditTextDialog;
import livecall.view.CallViewBridge;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.call.LiveCallBaseActivity;
import com.ev.live.real.call.widget.msg.LiveCallMsgView;
import com.ev.live.real.widget.LiveMuteView;

/**
 * Implements StateEndCallback because LiveCallStateView casts its callback back to this class to
 * reach the activity.
 */
public class LiveCallCommonView extends RelativeLayout implements View.OnClickListener, EditTextDialog.EditTextListener, LiveCallStateView.StateEndCallback, LiveCallBaseActivity.LiveCallListener {
    public static final int DEFAULT_VALUE = 0;
    public ImageView boardIcon;
    public LcMediaControlView mediaControlView;
    public TextView userName;
    public TextView userDesc;
    public LiveCallVideoView localVideoView;
    public LiveMuteView audioMuteView;
    public LiveCallStateView stateView;
    public LiveCallMsgView msgView;
    public TextView msgInputEdit;
    public View bottomView;
    public LiveCallBaseActivity activity;
    /**
     * Set to true by showMediaBar and not read anywhere in this class.
     */
    public boolean timerStarted = false;
    /**
     * Starts false, so the first toggle plays live_call_media_hidden and then flips this to true.
     */
    public boolean mediaVisible = false;
    /**
     * True from the start to the end of the bottom bar animation, and read by hideHandler.
     */
    public boolean animationRunning = false;
    /**
     * toggleMediaBar sets this to true and nothing in this class clears it, so hideHandler's check
     * passes only before the first toggle.
     */
    public boolean animationQueued = false;

    /**
     * Runs on the main looper so it can touch views, and reacts only to message code 2000, which
     * showMediaBar posts.
     */
    public Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 2000) {
                // The toggle is skipped if one is already queued or still animating, so a late
                // message cannot reverse the bar a second time.
                if (!animationQueued && !animationRunning) {
                    toggleMediaBar();
                }
            }
        }
    };

    public LiveCallCommonView(Context context) {
        this(context, null);
    }

    public LiveCallCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCallCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.live_call_common_view, this);
        boardIcon = findViewById(R.id.live_name_board_icon);
        userName = findViewById(R.id.live_user_name);
        userDesc = findViewById(R.id.live_user_des);
        //--------------- media view ---------------
        mediaControlView = findViewById(R.id.live_call_media_view);
        localVideoView = findViewById(R.id.live_call_local_view);
        bottomView = findViewById(R.id.live_call_bottom_view);

        audioMuteView = findViewById(R.id.live_call_audio_mute);
        stateView = findViewById(R.id.live_call_state_view);
        // Registering this view lets the state view reach the activity, both for its end button
        // and for hang-up when time runs out.
        stateView.setOnStateEndCallback(this);


        msgInputEdit = findViewById(R.id.live_msg_input_edit_text);
        msgView = findViewById(R.id.live_call_msg_view_instance);
        View inputTypeIcon = findViewById(R.id.live_input_type_icon);
        msgInputEdit.setOnClickListener(this);
        inputTypeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_input_type_icon) {
            if(SessionHelper.isMasterMode()){
                showInputDialog();
            }else{
                // When SessionHelper.isMasterMode() is false the icon opens the birth chart dialog in tarot mode
                // instead of the text input.
                SolraRiaDialog solraRiaDialog = new SolraRiaDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_is_tarot", true);
                solraRiaDialog.setArguments(bundle);
                // CallViewBridge wraps this view as the dialog's listener, and the dialog is shown
                // on the activity's fragment manager, so activity must be set.
                solraRiaDialog.listener = new CallViewBridge(this);
                solraRiaDialog.show(activity.getSupportFragmentManager(), "birth_chart");
            }
        } else if (id == R.id.live_msg_input_edit_text) {
            showInputDialog();
        }
    }

    public void showInputDialog() {
        if (activity != null) {
            String defStr = activity.getString(R.string.live_input_hint);
            String editText =  "";
            // If the field still shows the hint string, the dialog opens empty instead of
            // prefilled with the hint.
            if(!defStr.equals(msgInputEdit.getText().toString())){
                editText = msgInputEdit.getText().toString();
            }
            EditTextDialog.open(activity.getSupportFragmentManager(), editText, this);
        }
    }

    public void setActivity(LiveCallBaseActivity activity) {
        this.activity = activity;
        // The activity keeps this view as its callListener, and this class keeps the activity for
        // dialogs, animations and sending.
        this.activity.callListener = this;
    }

    public void setMasterBaseInfo(String id, String name) {
        LiveCallBaseActivity activity = this.activity;
        String url = LogUtils.buildMasterImageUrl(id);
        // user_default is the placeholder drawable for the board icon, which is loaded from the
        // URL built from the id.
        ImageLoader.loadImage(R.drawable.user_default, activity, boardIcon, url);
        userName.setText(name);
    }

    public void setStateData(ConsultOrder order) {
        stateView.setStateData(order);
        userDesc.setText(order.skill);
        // The name on the mute view comes from userName when SessionHelper.isMasterMode() is true, otherwise from
        // masterName.
        audioMuteView.setMuteName(SessionHelper.isMasterMode() ? order.userName : order.masterName);
    }

    public void setMediaControlCallback(LcMediaControlView.MediaControlCallback callback) {
        mediaControlView.setOnMediaControlCallback(callback);
    }

    @Override
    public void onCancelled(String value) {
        // On cancel, any draft text is kept in the field, and null or empty text clears it.
        if (!TextUtils.isEmpty(value)) {
            msgInputEdit.setText(value);
        } else {
            msgInputEdit.setText("");
        }
    }

    @Override
    public void onSend(String value) {
        sendMessage(value);
        // The field is cleared only after sendMessage has run, so the next dialog opens empty.
        msgInputEdit.setText("");
    }

    public void sendMessage(String text) {
        ChatMessage msg = new ChatMessage();
        msg.text = text;
        // hasMoney is always true, and the sender id and name come from the current session.
        msg.hasMoney = true;
        msg.userId = SessionHelper.getUserId();
        msg.title = SessionHelper.getUserName();
        LiveCallMsgView messageView = msgView;
        LiveMessageAdapter adapter = messageView.adapter;
        // With no adapter yet, the local echo is skipped but the text is still sent through the
        // activity below.
        if (adapter != null) {
            LogUtils.writeLogLine("live call rtm adapter msg");
            adapter.addMessage(msg, true);
            // Scrolls to index itemCount - 1, the message just added.
            messageView.recyclerView.smoothScrollToPosition(messageView.adapter.getItemCount() - 1);
        }
        if (activity != null) {
            activity.sendChannelMessage(text);
        }
    }

    public void showMediaBar() {
        if (stateView != null) {
            // The countdown start is the current server time in seconds, so the elapsed time shown
            // begins at 0, and true shows the end button.
            stateView.startCountdown(FeeUtils.currentServerTime() / 1000, true);
        }
        timerStarted = true;
        // After 5000 ms, message 2000 makes hideHandler toggle the bottom bar once.
        hideHandler.sendEmptyMessageDelayed(2000, 5000);
    }

    /**
     * Hides the call overlay while the call's members are not both in the channel.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void stopStateTimer() {
        if (stateView != null) {
            CountDownTimer timer = stateView.timer;
            if (timer != null) {
                timer.cancel();
                stateView.timer = null;
            }
            // Resets the phase so the next countdown applies its first phase's visuals again.
            stateView.state = 0;
        }
    }

    public void toggleMediaBar() {
        animationQueued = true;


        // mediaVisible false loads the hidden animation and true loads the show animation; the
        // flag is flipped after the animation starts.
        int animId = mediaVisible ? R.anim.live_call_media_show : R.anim.live_call_media_hidden;
        Animation animation = AnimationUtils.loadAnimation(activity, animId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomView.startAnimation(animation);
        mediaVisible = !mediaVisible;
    }

    public LiveCallVideoView getLocalVideoView() {
        return localVideoView;
    }

    public LiveMuteView getAudioMuteView() {
        return audioMuteView;
    }
}

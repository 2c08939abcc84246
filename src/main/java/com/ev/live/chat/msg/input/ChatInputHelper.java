/*
 * Drives the chat input bar: it watches the message text to swap between the audio button and the
 * selection button, hit-tests presses against the audio button and, with microphone permission,
 * switches to AudioInputView and forwards the gesture to it. sendMessage2 sends an IM message
 * through V2TIMManager and at once appends a matching local entry to MessageActivity. Send state
 * and result on the shared SendViewModel are observed with observeForever from construction, so
 * onDestroy must run to remove them, and the text watcher is attached only when onCreate is
 * delivered.
 */
package com.ev.live.chat.msg.input;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.chat.audio.view.AudioInputView;
import com.ev.live.chat.audio.view.ChatInputLayout;
import com.ev.live.rtm.MessageActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;

import app.live.util.LogUtils;

import app.util2.ScreenUtils;

import app.model.MessageContent;
import app.message.SendCallback;
import app.message.SendViewModel;

import app.util5.PermissionHelper;

import app.dispatch.Dispatcher;
import app.dispatch.DispatchObserver;

import live.chat.ChatMessageHelper;

import androidx.core.content.ContextCompat;

public class ChatInputHelper implements DefaultLifecycleObserver, TextWatcher, ChatInputLayout.InputTouchListener {
    public MessageActivity messageActivity;
    public View rootView;
    public SendViewModel chatViewModel;
    public String conversationId;
    public boolean inputEnabled;
    public View selectionButton;
    public View textInputLayout;
    public View audioButton;
    public AudioInputView audioInputView;
    private Dispatcher sendStateObserver;
    private DispatchObserver sendResultObserver;

    public ChatInputHelper(MessageActivity messageActivity, RelativeLayout rootView, String sessionId) {
        this.messageActivity = messageActivity;
        this.rootView = rootView;
        conversationId = sessionId;
        inputEnabled = true;
        // The ViewModel is scoped to the activity, so other users of the same activity get the
        // same SendViewModel.
        chatViewModel = new ViewModelProvider(messageActivity).get(SendViewModel.class);

        selectionButton = this.rootView.findViewById(R.id.selection_chat_btn);
        textInputLayout = this.rootView.findViewById(R.id.chat_text_input_layout);
        audioButton = this.rootView.findViewById(R.id.chat_input_audio);
        audioInputView = this.rootView.findViewById(R.id.chat_audio_input_view);
        audioInputView.setInputHelper(this);
        ChatInputLayout inputLayout = this.rootView.findViewById(R.id.chat_input_layout);
        if (inputEnabled) {
            // The helper, not AudioInputView, receives the layout's touches so it can hit-test the
            // audio button before any recording begins.
            inputLayout.setInputTouchEventCallback(this);
        } else {
            switchInputMode(false);
            selectionButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.GONE);
        }

        sendStateObserver = new Dispatcher(this, 0);
        sendResultObserver = new DispatchObserver(this, 0);
        // observeForever ignores lifecycle, so these stay active until onDestroy removes them.
        chatViewModel.sendState.observeForever(sendStateObserver);
        chatViewModel.sendResult.observeForever(sendResultObserver);
    }

    @Override
    public boolean onInputTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            // The hit band is fixed relative to screen width, e.g. 1080 px wide at density 3 gives
            // x from 921 to 1035; since x is relative to the layout, this matches the button only
            // when the layout's left edge is at the screen's left edge.
            int audioButtonLeft = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(53);
            int audioButtonRight = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(15);
            if (audioButton.getVisibility() == View.VISIBLE && x >= audioButtonLeft && x <= audioButtonRight) {
                boolean hasPermission = true;
                // Without RECORD_AUDIO the settings dialog is shown and false is returned, so the
                // layout drops the rest of this gesture and no recording starts.
                if (ContextCompat.checkSelfPermission(messageActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.showSettingDialog(messageActivity, R.string.audio_input_mic_setting_permission);
                    hasPermission = false;
                }

                if (!hasPermission) {
                    return false;
                }

                // The audio view is made visible before the DOWN event is forwarded, so recording
                // starts with the recording bar on screen.
                switchInputMode(true);
                audioInputView.onInputTouch(event);
            }

        } else {
            // Every non-DOWN event goes to the audio view, which ignores it unless a recording is
            // in progress.
            audioInputView.onInputTouch(event);
        }
        // A DOWN outside the button still returns true, so the layout keeps receiving that
        // gesture's events.
        return true;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        EditText messageEditText = rootView.findViewById(R.id.message_edittiext);
        // Text changes are only observed from onCreate onward.
        messageEditText.addTextChangedListener(this);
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
        // Removing the forever observers here is what detaches them from the ViewModel; without it
        // they would keep referencing this helper.
        chatViewModel.sendState.removeObserver(sendStateObserver);
        chatViewModel.sendResult.removeObserver(sendResultObserver);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Does nothing when input is disabled, leaving the buttons as set in the constructor.
        if (!inputEnabled) return;

        String inputStr = s.toString();
        // Non-empty text shows the selection button and hides the audio button; clearing the text
        // reverses both.
        boolean hasInput = !TextUtils.isEmpty(inputStr);

        // 更新界面
        selectionButton.setVisibility(hasInput ? View.VISIBLE : View.GONE);
        audioButton.setVisibility(hasInput ? View.GONE : View.VISIBLE);
        LogUtils.writeLogLine("live audio, now input str = " + inputStr);
    }

    public void sendMessage2(V2TIMMessage tmMessage) {
        String sessionId = conversationId;
        SendViewModel chatViewModel = this.chatViewModel;

        int timMessageType = tmMessage.getElemType();
        //发送消息
        SendCallback sendCallback = new SendCallback(chatViewModel, timMessageType);
        // Sends one-to-one to conversationId with priority 1, no group ID, no offline push info
        // and not limited to online users; SendCallback is given the element type.
        V2TIMManager.getMessageManager().sendMessage(tmMessage, sessionId, null, 1,
                false, null, sendCallback);

        // The local entry is appended right after the send call, without waiting for sendCallback.
        int messageType = tmMessage.getElemType();
        MessageContent messageEntity;
        if (messageType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            // Sound messages become format 2 entries with audioState 3, carrying the duration and
            // local file path from the sound element.
            messageEntity = ChatMessageHelper.buildFlaggedCustomMessage(2, tmMessage.getMsgID(), conversationId);
            messageEntity.audioState = 3;
            V2TIMSoundElem soundElem = tmMessage.getSoundElem();
            messageEntity.audioDuration = soundElem.getDuration();
            messageEntity.audioLocalPath = soundElem.getPath();
            messageActivity.appendMessage(messageEntity);
            Analytics.trackEvent(SessionHelper.isMasterMode() ? "chat_audio_send_master" : "chat_audio_send", SessionHelper.getUserId());

        } else if (messageType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            int messageFormat;
            String commerceId = tmMessage.getCloudCustomData();
            // Text whose cloud custom data is exactly "e_commerce" becomes format 5; any other
            // text, including text with no custom data, becomes format 0.
            if ("e_commerce".equals(commerceId)) {
                messageFormat = 5;

            } else {
                messageFormat = 0;
            }

            messageEntity = ChatMessageHelper.buildFlaggedCustomMessage(messageFormat, tmMessage.getMsgID(), conversationId);
            messageEntity.messageContent = tmMessage.getTextElem().getText();
            messageActivity.appendMessage(messageEntity);
            Analytics.trackEvent("chat_send_text");
        }

        // Runs for every element type, even those that append no local entry.
        messageActivity.markSendTime();
    }

    /**
     * Text input and the audio bar are kept mutually exclusive.
     */
    public void switchInputMode(boolean isAudio) {
        textInputLayout.setVisibility(isAudio ? View.GONE : View.VISIBLE);
        audioInputView.setVisibility(isAudio ? View.VISIBLE : View.GONE);
    }
}

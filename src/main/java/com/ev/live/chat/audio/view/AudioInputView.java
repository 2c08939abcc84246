/*
 * Turns a press-and-slide gesture into a microphone recording: onInputTouch starts recording on
 * press, stops it on release or cancel, and abandons it when the finger slides farther than
 * cancelDistance. startRecord configures the shared AudioRecorder.instance, registers this view as
 * its listener and schedules an AmplitudeTask every 500 ms, while VolumeHandler draws the elapsed
 * time and volume it receives into durationText and waveView. The recording flag is shared state:
 * move and release events act only while it is true, and every stop or failure path clears it.
 */
package com.ev.live.chat.audio.view;

import app.util2.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ev.live.R;
import com.ev.live.chat.msg.input.ChatInputHelper;

import audio.AmplitudeTask;
import audio.AudioRecorder;
import audio.AudioRecorder.RecordCallback;
import audio.LogHelper;

import app.live.rtc.FeeUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.live.util.LogUtils;

public class AudioInputView extends FrameLayout implements RecordCallback, ChatInputLayout.InputTouchListener {
    public static final int INITIAL_STATE = 0;
    public Activity activity;
    public TextView durationText;
    public AudioWaveView waveView;
    public View iconView;
    public ChatInputHelper inputHelper;
    public boolean recording;
    public float cancelDistance;
    public float startX = -1;
    /**
     * Built with Handler's no-argument constructor in a field initializer, so it handles messages
     * on the looper of the thread that constructs the view.
     */
    public VolumeHandler volumeHandler = new VolumeHandler();

    public AudioInputView(Context context) {
        this(context, null);
    }

    public AudioInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity; any other context makes this cast throw.
        activity = (Activity) context;
        cancelDistance = context.getResources().getDimensionPixelSize(R.dimen.size_100dp);

        View rootView = LayoutInflater.from(activity).inflate(R.layout.chat_audio_input_bar_view, this, true);
        durationText = rootView.findViewById(R.id.audio_input_duration);
        waveView = rootView.findViewById(R.id.audio_input_voice_wave);
        // Starts with a flat wave so the bar row is filled before any volume arrives.
        waveView.setAudioVolume(0);
        iconView = rootView.findViewById(R.id.audio_input_icon);
    }

    @Override
    public boolean onInputTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // startX anchors the slide offset for this gesture; every DOWN attempts a new
                // recording even if startRecord later fails.
                startX = event.getX();
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    float currentX = event.getX();
                    // Offsets are measured from the DOWN position; a slide past cancelDistance in
                    // either direction cancels with state 3, while only leftward slides move the
                    // icon, e.g. with cancelDistance 300 px a move to -250 shifts the icon 250 px
                    // left and -310 cancels.
                    float offsetX = currentX - startX;
                    if (Math.abs(offsetX) > cancelDistance) {//取消录音
                        recording = false;
                        iconView.setTranslationX(0f);
                        stopRecording(3);
                    } else if (offsetX < 0) {
                        iconView.setTranslationX(offsetX);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release and cancel stop with state 1 only while still recording, so a gesture
                // already cancelled by sliding is not stopped a second time.
                if (recording) {
                    recording = false;
                    iconView.setTranslationX(0f);
                    stopRecording(1);
                }
                break;
        }
        return true;
    }

    /**
     * Hands the end state to AudioRecorder.instance, which holds the recorder and scheduler set up
     * in startRecord; callers here pass 1 on release and 3 on slide-cancel.
     */
    public void stopRecording(int state) {
        LogHelper.logWithValue("live audio voice input end ---", state);
        recording = false;
        AudioRecorder audioRecorder = AudioRecorder.instance;
        audioRecorder.onRecordCompleted(state);
    }

    /**
     * Configures MediaRecorder in the order it requires: source, output format, then file and
     * encoder, then prepare and start. An empty timestamped .m4a path, or any exception during
     * setup, reports state 4 and clears recording without scheduling polling.
     */
    private void startRecord() {
        recording = true;
        AudioRecorder audioRecorder = AudioRecorder.instance;
        LogUtils.writeLogLine("live audio, record start ---");
        audioRecorder.listener = this;
        try {
            audioRecorder.outputPath = LogUtils.buildFilePath(System.currentTimeMillis() + ".m4a");
            if (TextUtils.isEmpty(audioRecorder.outputPath)) {
                recording = false;
                audioRecorder.onRecordCompleted(4);
            } else {
                audioRecorder.recorder = new MediaRecorder();
                audioRecorder.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                audioRecorder.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                audioRecorder.recorder.setOutputFile(audioRecorder.outputPath);
                audioRecorder.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                audioRecorder.recorder.prepare();
                audioRecorder.recorder.start();
                // The same start time is stored on the recorder and passed to AmplitudeTask, so
                // both measure elapsed time from one moment.
                long startTime = audioRecorder.startTime = System.currentTimeMillis();
                // polls the recorder every 500 ms to update duration and volume
                AudioRecorder.scheduler = Executors.newScheduledThreadPool(1);
                // The static scheduler field is replaced by a fresh single-thread pool on each
                // start, and the first run has no initial delay.
                AudioRecorder.scheduler.scheduleAtFixedRate(new AmplitudeTask(startTime, this), 0L, 500L, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            LogUtils.writeLogLine("live audio, record error = " + e);
            recording = false;
            audioRecorder.onRecordCompleted(4);
        }
    }

    public void setInputHelper(ChatInputHelper inputHelper) {
        this.inputHelper = inputHelper;
    }

    public class VolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1000 is handled; arg1 is the volume and obj must be a Long of elapsed
            // milliseconds, divided by 1000 so formatDuration gets whole seconds, e.g. 12500 ms
            // shows as 12 s.
            if (msg.what != 1000) {
                return;
            }

            // Views are only touched while AppUtils.isActivityAlive reports the activity alive.
            if (AppUtils.isActivityAlive(activity)) {
                float volume = msg.arg1;
                long durationMs = (Long) msg.obj;

                durationText.setText(FeeUtils.formatDuration(durationMs / 1000));
                waveView.setAudioVolume(volume);
            }
        }
    }
}

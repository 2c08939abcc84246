/*
 * Each run samples the peak level of the shared AudioRecorder's MediaRecorder and turns it into a
 * decibel-style value. Once 60000 ms have passed since startTime, it ends the recording through
 * onRecordCompleted(5). Before that, it posts message 1000 to the AudioInputView's volumeHandler,
 * with the elapsed milliseconds in obj and the level in arg1. When the MediaRecorder field is
 * null, as it is after onRecordCompleted releases it, the run does nothing.
 */
package audio;

import android.media.MediaRecorder;
import android.os.Message;

import com.ev.live.chat.audio.view.AudioInputView;

public final class AmplitudeTask implements Runnable {

    public final long startTime;
    public final AudioRecorder recorder;
    public final AudioRecorder.RecordCallback listener;

    public AmplitudeTask(long startTime, AudioRecorder.RecordCallback callback) {
        super();
        // The singleton is captured once, but its recorder field is read on every run, so a
        // release made between runs is seen.
        recorder = AudioRecorder.instance;
        this.startTime = startTime;
        this.listener = callback;
    }

    @Override
    public final void run() {
        double ratio;
        MediaRecorder mediaRecorder = recorder.recorder;
        if (mediaRecorder != null) {
            // getMaxAmplitude returns the peak since its previous call, so each run measures only
            // the time since the last sample. For example, 6000 / 600 gives a ratio of 10, and 20
            // * log10(10) gives 20.
            ratio = mediaRecorder.getMaxAmplitude() / 600.0;
            int db = 0;
            // A ratio of 1 or less keeps db at 0, so the logarithm never makes the level negative.
            if (ratio > 1) {
                db = (int) (20 * Math.log10(ratio));
            }

            long currentTime = System.currentTimeMillis();
            long duration = currentTime - startTime;//时长

            if (duration >= 60000L) {
                //60s msg
                recorder.onRecordCompleted(5);
            } else {
                if (listener != null) {
                    // The callback must be an AudioInputView; any other implementation throws
                    // ClassCastException here.
                    Message message = ((AudioInputView) listener).volumeHandler.obtainMessage(1000);
                    message.obj = duration;
                    message.arg1 = db;
                    message.sendToTarget();
                }
            }
        }
    }
}

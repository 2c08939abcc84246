/*
 * A single shared recorder state: the MediaRecorder, output file path, result callback and start
 * time. onRecordCompleted tears down the sampling scheduler and the recorder, works out the
 * recording's length, and passes the outcome to a RecordResultTask on the background executor. It
 * then clears the listener and startTime, so each recording reports once.
 */
package audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import app.util2.BackgroundExecutor;

import audioinput.RecordResultTask;

import com.ev.live.chat.audio.view.AudioInputView;

import java.util.concurrent.ScheduledExecutorService;

public final class AudioRecorder {


    /**
     * Static; onRecordCompleted shuts it down and sets it to null.
     */
    public static ScheduledExecutorService scheduler;

    public static AudioRecorder instance = new AudioRecorder();

    public MediaRecorder recorder;
    public String outputPath;

    public RecordCallback listener;
    /**
     * -1 means no recording is running; the wall-clock fallback only uses values above 0.
     */
    public long startTime = -1;


    public void onRecordCompleted(int result) {

        // shutdownNow cancels pending runs so that no further amplitude sampling follows
        // completion.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        LogHelper.logWithValue("live audio onRecordCompleted ", result);

        /*上报录音事件，告诉输入界面*/
        if (listener != null) {
            long duration = 0;
            // Only results 1 and 5 have their duration measured. Any other result is passed on
            // with duration 0.
            if (result == 1 || result == 5) {

                if (!TextUtils.isEmpty(outputPath)) {
                    long recordLength;
                    boolean durationFromLocal = false;
                    MediaPlayer mediaPlayer = null;
                    try {
                        // The length is first read by preparing the output file in a MediaPlayer.
                        // The player is always released in finally, even when prepare throws.
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(outputPath);
                        mediaPlayer.prepare();
                        recordLength = mediaPlayer.getDuration();
                    } catch (Exception e) {
                        recordLength = 0;
                        durationFromLocal = true;
                    } finally {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                    }

                    long currentTime;
                    // Fallback when the file could not be probed. For example, with startTime
                    // 10000 and now 13200, recordLength becomes 3200. If startTime is not above 0,
                    // recordLength stays 0.
                    if (durationFromLocal && startTime > 0) {
                        currentTime = System.currentTimeMillis();
                        recordLength = currentTime - startTime;
                    }
                    // 500 ms is added only to lengths of at least 1000. For example, 3200 becomes
                    // 3700, while 999 leaves duration at 0, which then turns the result into 2.
                    if (recordLength >= 1000) {
                        duration = recordLength + 500;
                    }
                }

                //录音过短按失败处理
                if (duration < 1000) {
                    result = 2;
                }
            }
            AudioInputView view = (AudioInputView) listener;
            // The listener is cast to AudioInputView, and the result is delivered off the calling
            // thread.
            BackgroundExecutor.getInstance().execute(new RecordResultTask(view, result, outputPath, duration));
        }

        // With the listener cleared, a second call reports nothing until a new callback is set.
        listener = null;
        startTime = -1;
    }

    public interface RecordCallback {
    }
}

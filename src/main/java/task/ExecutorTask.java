package task;

import android.media.MediaPlayer;

import com.ev.live.ui.detail.helper.MasterAudioHelper;

import masterdetail.AudioPrepareTask;

/**
 * Background step of a periodic task, picked by type. Type 9 (AudioPrepareTask, every 200 ms
 * while the master's audio plays) reads the player's position and shows it on the wave view.
 */
public final class ExecutorTask implements Runnable {
    public final Object target;
    public final int type;

    public ExecutorTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        if (type == 9) {
            final MasterAudioHelper helper = ((AudioPrepareTask) target).helper;
            MediaPlayer player = helper.mediaPlayer;
            if (player == null || !helper.playing) {
                return;
            }
            try {
                int duration = player.getDuration();
                if (duration <= 0) {
                    return;
                }
                final float ratio = player.getCurrentPosition() / (float) duration;
                helper.waveView.post(new Runnable() {
                    @Override
                    public void run() {
                        helper.waveView.setPlayerRatio(ratio);
                    }
                });
            } catch (IllegalStateException e) {
                // The player was released between the check and the read.
            }
        }
    }
}

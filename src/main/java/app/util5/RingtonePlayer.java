/*
 * Plays a looping call-style sound and vibration through static shared state, so one Ringtone or
 * MediaPlayer is held at a time. The volatile playing flag gates playback: playDefaultRingtone
 * sets it, stopAll clears it, and playRingtone and playFallbackRingtone return early when it is
 * false. Playback falls back from a system Ringtone to a MediaPlayer on the same Uri, then to a
 * bundled asset tone, and each failure is reported with its own code.
 */
package app.util5;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import analytics.Analytics;

import app.util2.BackgroundExecutor;

/**
 * Ringtone and notification sound playback manager.
 */
public final class RingtonePlayer {
    public static Ringtone ringtone;
    public static MediaPlayer mediaPlayer;
    public static Vibrator vibrator;
    public static volatile boolean playing;

    /**
     * The MediaPlayer is released even if stop() throws, and exceptions are reported rather than
     * rethrown. The playing flag is left as it was.
     */
    public static void stopRingtone() {
        try {
            if (ringtone != null) {
                ringtone.stop();
                ringtone = null;
            }
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } finally {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } catch (Exception e) {
            Analytics.reportError("phone_no_default_ring", e.getMessage(), "9");
        }
    }

    public static void playRingtone(Uri uri) {
        if (!playing) return;

        // Any earlier sound is stopped first, so repeated calls don't stack players.
        stopRingtone();
        Context context = BackgroundExecutor.context;
        if (uri == null) {
            Analytics.reportError("phone_no_default_ring", "noUri", "5");
            return;
        }

        // Ringtone.setLooping exists only from Android P, so older versions go straight to the
        // MediaPlayer path with code 3. Code 2 marks a null Ringtone on P and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                ringtone.setLooping(true);
                ringtone.play();
            } else {
                playFallbackRingtone(context, uri, 2);
            }
        } else {
            playFallbackRingtone(context, uri, 3);
        }
    }

    /**
     * Unlike the other play methods, this one does not check playing. It loads caller_waiting.aac
     * from assets and closes the descriptor once setDataSource has taken it.
     */
    public static void playWaitingTone(Context context) {
        try {
            stopRingtone();
            mediaPlayer = new MediaPlayer();
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
            mediaPlayer.setAudioAttributes(builder.build());
            mediaPlayer.setLooping(true);

            AssetFileDescriptor afd = context.getAssets().openFd("caller_waiting.aac");
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Analytics.reportError("phone_no_default_ring", e.getMessage(), "6");
        }
    }

    public static void playDefaultRingtone() {
        try {
            playing = true;
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            playRingtone(uri);
        } catch (Exception e) {
            Analytics.reportError("phone_no_default_ring", e.getMessage(), "1");
        }
    }

    public static void vibrate(Activity context) {
        // Any running vibration is cancelled first, and the Vibrator is fetched once and cached in
        // the static field.
        if (vibrator != null) {
            vibrator.cancel();
        }
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            // With repeat index 0 the pattern loops from its start until cancel(), alternating a
            // 1000 ms wait with 1000 ms of vibration.
            long[] pattern = {1000, 1000, 1000, 1000, 1000, 1000};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createWaveform(pattern, 0);
                vibrator.vibrate(effect);
            } else {
                vibrator.vibrate(pattern, 0);
            }
        } catch (Exception e) {
            Analytics.reportError("phone_no_default_ring", e.getMessage(), "vibrator");
        }
    }

    public static void stopAll() {
        playing = false;
        stopRingtone();
    }

    public static void playFallbackRingtone(Context context, Uri uri, int errCode) {
        if (!playing) return;
        try {
            mediaPlayer = new MediaPlayer();
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
            mediaPlayer.setAudioAttributes(builder.build());
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // If the MediaPlayer fails, the asset waiting tone is the last fallback, tried only if
            // playback hasn't been stopped in the meantime.
            Analytics.reportError("phone_no_default_ring", e.getMessage(), errCode + "");
            if (playing) {
                playWaitingTone(context);
            }
        }
    }
}

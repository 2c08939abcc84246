/*
 * Shows a full-screen bottom dialog that plays one video, with a play/pause button, a seek bar
 * counted in seconds, and labels for elapsed and total time. The arguments read in onCreate choose
 * the source. The url is either streamed directly or, in download-first mode, played from a local
 * copy in the app files folder. If that copy is missing, the url is handed to a background task,
 * and DispatchTask later sets the URI on the main thread. Once the video is prepared, a
 * self-repeating handler message refreshes the position every half second; clicks, seek drags,
 * completion and dismissal stop or restart that loop. A true end of playback may open the
 * order-finish screen for the host activity.
 */
package callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;


import api.model.OrderDetail;

import app.live.rtc.FeeUtils;
import app.util2.BackgroundExecutor;
import app.util5.BackgroundTask;
import app.util5.FileUtils;
import app.live.util.LogUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.video.VideoPlayActivity;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;

import live.dialog2.StateSafeDialogFragment;

public class VideoDialogFragment extends StateSafeDialogFragment implements View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Message 1 drives the refresh loop. Each handling writes the current position in whole
     * seconds to the time label and seek bar, then queues another message 1 in 500 ms. For
     * example, a position of 12750 ms shows 12 s. The loop stops when removeMessages(1) runs or
     * when either view is null.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public  final void handleMessage(Message message) {
            VideoDialogFragment fragment = VideoDialogFragment.this;
            TextView time = fragment.timeText;
            if (time != null) {
                VideoView video = fragment.videoView;
                if (video != null) {
                    time.setText(FeeUtils.formatDuration(video.getCurrentPosition() / 1000));
                    VideoDialogFragment outer = VideoDialogFragment.this;
                    outer.seekBar.setProgress(outer.videoView.getCurrentPosition() / 1000);
                    VideoDialogFragment.this.progressHandler.sendEmptyMessageDelayed(1, 500L);
                }
            }
        }
    };
    public String videoUrl;
    /**
     * True when the video must be played from a local file rather than streamed from videoUrl.
     */
    public boolean downloadFirst;
    /**
     * Set only by a real end in onCompletion and cleared on the next start, so the start button
     * knows to reset the bar and time to zero.
     */
    public boolean finished;
    /**
     * Must be a VideoPlayActivity when set, because onCompletion casts it.
     */
    public PlayCallback host;
    public BaseActivity activity;
    /**
     * Passed to setLooping once the video is prepared; stays true when no arguments are given.
     */
    public boolean loop = true;
    /**
     * Notified on dismissal, after playback is suspended and the refresh loop is cleared.
     */
    public DismissListener dismissListener;
    
    public VideoView videoView;
    
    public SeekBar seekBar;
    
    public TextView timeText;
    
    public TextView totalTimeText;
    
    public ImageView startButton;
    
    public ImageView coverView;
    
    public SpinKitView loadingView;
    
    public Dialog dialog;
    
    
    @Override
    public  final void onCreate(Bundle bundle) {
        // Argument keys are matched exactly, including "is_lopping_play"; any key that is absent
        // leaves its field at the default.
        super.onCreate(bundle);
        this.activity = (BaseActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.videoUrl = arguments.getString("video_url");
            this.downloadFirst = arguments.getBoolean("is_download_first");
            this.loop = arguments.getBoolean("is_lopping_play", true);
        }
    }
    
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.fragment_live_help_layout, null);
        this.coverView = (ImageView) view.findViewById(R.id.live_video_show_iv);
        this.loadingView = (SpinKitView) view.findViewById(R.id.live_video_spin_kit);
        this.videoView = (VideoView) view.findViewById(R.id.live_help_video_view);
        this.startButton = (ImageView) view.findViewById(R.id.live_video_start_iv);
        this.timeText = (TextView) view.findViewById(R.id.live_video_time_tv);
        this.totalTimeText = (TextView) view.findViewById(R.id.live_video_all_time_tv);
        SeekBar seekBarView = (SeekBar) view.findViewById(R.id.live_video_seek_bar);
        this.seekBar = seekBarView;
        seekBarView.setOnSeekBarChangeListener(this);
        this.startButton.setOnClickListener(this);
        view.findViewById(R.id.live_help_close_iv).setOnClickListener(this);
        this.videoView.setOnPreparedListener(this);
        this.videoView.setOnErrorListener(this);
        this.videoView.setOnCompletionListener(this);
        this.timeText.setText(FeeUtils.formatDuration(0L));
        // With an empty url no source is set, so onPrepared never runs and the cover and spinner
        // stay shown.
        if (!TextUtils.isEmpty(this.videoUrl)) {
            if (this.downloadFirst) {
                if (!TextUtils.isEmpty(this.videoUrl)) {
                    int lastIndexOf = this.videoUrl.lastIndexOf("/");
                    String localPath = FileUtils.getAppFilesDir() + this.videoUrl.substring(lastIndexOf);
                    // Both branches end in a DispatchTask of type 0 on the main thread. A cached
                    // file is posted directly here; otherwise ResultCallback2.onDownloaded posts
                    // it once the background task reports a path.
                    if (new File(localPath).exists()) {
                        BackgroundExecutor.mainThread().execute(new DispatchTask(0, this, localPath));
                    } else {
                        String url = this.videoUrl;
                        ResultCallback2 callback = new ResultCallback2(this, 0);
                        BackgroundExecutor.background().execute(new BackgroundTask(url, localPath, callback));
                    }
                }
            } else {
                this.videoView.setVideoURI(Uri.parse(this.videoUrl));
            }
        }
        // The dialog is built once and kept, so later calls return the same Dialog with its first
        // content view. Width and height of -1 mean MATCH_PARENT.
        if (this.dialog == null) {
            Dialog newDialog = new Dialog(this.activity, R.style.no_dim_dialog);
            this.dialog = newDialog;
            newDialog.setContentView(view);
            newDialog.getWindow().setLayout(-1, -1);
            newDialog.getWindow().setGravity(Gravity.BOTTOM);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setCancelable(true);
        }
        return this.dialog;
    }
    
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The close button dismisses the dialog; the start button toggles play and pause; any
        // other id is ignored.
        if (id != R.id.live_help_close_iv) {
            if (id == R.id.live_video_start_iv) {
                if (!this.videoView.isPlaying()) {
                    this.videoView.start();
                    this.startButton.setImageResource(R.drawable.live_help_stop);
                    this.progressHandler.sendEmptyMessageDelayed(1, 500L);
                    // After a true end, playback restarts from the beginning, so the bar and time
                    // are reset to zero instead of showing the old end position.
                    if (this.finished) {
                        this.seekBar.setProgress(0);
                        this.timeText.setText(FeeUtils.formatDuration(0L));
                    }
                    this.finished = false;
                    return;
                }
                // Pausing also stops the refresh loop, so the labels hold the paused position.
                this.videoView.pause();
                this.startButton.setImageResource(R.drawable.live_help_start);
                this.progressHandler.removeMessages(1);
                return;
            }
            return;
        }
        dismiss();
    }
    
    @Override
    public  final void onCompletion(MediaPlayer mediaPlayer) {
        // Only a stop within one second of the duration counts as an end. Because onError returns
        // false, errors also reach this method, and a stop far from the end is ignored. Example: a
        // duration of 30000 ms and a position of 29400 ms differ by 600, so it counts.
        if (Math.abs(this.videoView.getDuration() - this.videoView.getCurrentPosition()) < 1000) {
            LogUtils.writeLogLine("live video, onCompletion ");
            this.finished = true;
            this.progressHandler.removeMessages(1);
            this.startButton.setImageResource(R.drawable.live_help_start);
            PlayCallback currentHost = this.host;
            if (currentHost != null) {
                VideoPlayActivity playActivity = (VideoPlayActivity) currentHost;
                LogUtils.writeLogLine(new StringBuilder("live video, video player activity ").append(1).append(" order = ").append(playActivity.orderDto).toString());
                // The order-finish screen opens only when the host is not in download-first mode,
                // master mode is off and the order has no evaluation yet. Setting the host's
                // downloadFirst afterwards keeps a later end from opening it again.
                if (!playActivity.downloadFirst && !SessionHelper.isMasterMode()) {
                    OrderDetail order = playActivity.orderDto;
                    if (order != null && order.evaluation == null) {
                        int defaultValue = OrderFinishActivity.DEFAULT_VALUE;
                        Intent intent = new Intent(playActivity, OrderFinishActivity.class);
                        intent.putExtra("order_info", order);
                        intent.putExtra("identity", "user");
                        intent.putExtra("fromSource", 3);
                        playActivity.startActivity(intent);
                        playActivity.downloadFirst = true;
                    }
                }
            }
        }
    }
    
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Suspending stops playback, and clearing every queued message keeps the refresh loop from
        // touching the views after the dialog is gone.
        VideoView video = this.videoView;
        if (video != null) {
            video.suspend();
        }
        this.progressHandler.removeCallbacksAndMessages(null);
        DismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismissed();
        }
        super.onDismiss(dialogInterface);
    }
    
    @Override
    public  final void onPrepared(MediaPlayer mediaPlayer) {
        // Durations are in ms, but the seek bar and labels work in whole seconds; for example,
        // 95400 ms gives a max of 95. The refresh loop then starts at once with zero delay.
        mediaPlayer.setLooping(this.loop);
        this.coverView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        mediaPlayer.start();
        this.videoView.requestFocus();
        this.totalTimeText.setText(FeeUtils.formatDuration(mediaPlayer.getDuration() / 1000));
        this.seekBar.setMax(mediaPlayer.getDuration() / 1000);
        this.progressHandler.sendEmptyMessageDelayed(1, 0L);
    }
    
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Called for the handler's programmatic updates as well as user drags, so the time label
        // follows both.
        this.timeText.setText(FeeUtils.formatDuration(progress));
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        // Pausing and stopping the loop while the thumb is held keeps the handler from moving it
        // under the finger.
        this.videoView.pause();
        this.progressHandler.removeMessages(1);
    }
    
    @Override
    public  final void onStopTrackingTouch(SeekBar bar) {
        // Playback resumes even if it was paused before the drag, and the stop icon is set to
        // match; the refresh loop restarts after 500 ms.
        this.videoView.start();
        this.startButton.setImageResource(R.drawable.live_help_stop);
        // seek bar progress is in seconds, seekTo expects milliseconds
        this.videoView.seekTo(bar.getProgress() * 1000);
        this.progressHandler.sendEmptyMessageDelayed(1, 500L);
    }
    
    /**
     @param mediaPlayer the MediaPlayer corresponding to the current player
     @param i        the type of error that has occurred:
     <ul>
     <li>{@link MediaPlayer#MEDIA_ERROR_UNKNOWN}
     <li>{@link MediaPlayer#MEDIA_ERROR_SERVER_DIED}
     </ul>
     @param i1        an extra code, specific to the error. Typically
     implementation dependant.
     <ul>
     <li>{@link MediaPlayer#MEDIA_ERROR_IO}
     <li>{@link MediaPlayer#MEDIA_ERROR_MALFORMED}
     <li>{@link MediaPlayer#MEDIA_ERROR_UNSUPPORTED}
     <li>{@link MediaPlayer#MEDIA_ERROR_TIMED_OUT}
     <li><code>MEDIA_ERROR_SYSTEM (-2147483648)</code> - low-level system error.
     </ul>
     @return True if the method handled the error, false if it didn't.
     Returning false, or not having an OnErrorListener at all, will
     cause the OnCompletionListener to be called.
     */
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }
    
    public static final int DEFAULT_ID = 0;
}

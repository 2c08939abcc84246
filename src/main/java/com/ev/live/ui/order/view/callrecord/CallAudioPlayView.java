/*
 * Shows one call recording with a play button, seek bar and times, and drives the shared player in
 * CallAudioManager through a small state machine. The first tap moves from STOP to BUFFERING, the
 * prepared listener sets PLAYING, a tap while playing sets PAUSED, and dragging the bar sets
 * BUFFERING until the seek completes. Starting playback goes through an unlock request, then
 * releases any earlier player and binds this view to the manager. Before any pause, resume or
 * seek, audioPos is compared with the manager's playingPos, so a recycled row cannot control
 * another row's audio.
 */
package com.ev.live.ui.order.view.callrecord;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.util.LogUtils;

import api.model.OrderDetail;

import app.order.list.OrderListAdapter2;

import app.util2.ToastUtil;

import com.ev.live.R;
import com.ev.live.ui.lock.LockPasswordManager;

public class CallAudioPlayView extends FrameLayout implements View.OnClickListener, CallAudioManager.AudioView, SeekBar.OnSeekBarChangeListener {
    /**
     * Row index in the list. It is both the index into the adapter's items and the value matched
     * against CallAudioManager.playingPos.
     */
    public int audioPos;//用来区分不同的音频播放
    public String audioUrl;
    public ImageView startButton;
    public SeekBar seekBar;
    public Context context;
    public TextView timeText, allTimeText;
    final static int PLAYING = 2;
    final static int PAUSED = 3;
    final static int STOP = 1;
    final static int BUFFERING = 4;
    /**
     * Written both here and by the player listeners, which set PLAYING once a prepare or a seek
     * finishes.
     */
    public int playState = STOP;
    public PlayStateListener listener;

    public static void showPlaying(CallAudioPlayView audioView) {
        audioView.setStateImg(true);
    }

    private void setStateImg(boolean playing) {
        startButton.setImageResource(playing ? R.drawable.call_audio_pause : R.drawable.call_audio_play);
    }

    public CallAudioPlayView(@NonNull Context context) {
        this(context, null);
    }

    public CallAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.call_audio_play_view, this);

        startButton = findViewById(R.id.audio_start_iv);
        timeText = findViewById(R.id.audio_time_tv);
        seekBar = findViewById(R.id.audio_seek_bar);
        allTimeText = findViewById(R.id.audio_all_time_tv);

        seekBar.setOnSeekBarChangeListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.audio_start_iv || TextUtils.isEmpty(audioUrl)) {
            return;
        }

        // Playback set-up runs only inside the callback passed to requestUnlock, which needs
        // context to be an Activity.
        if (playState == STOP) {
            LockPasswordManager.getInstance().requestUnlock((Activity) context, () -> {
                CallAudioManager manager = CallAudioManager.getInstance();
                if (audioUrl != null) {
                    // Releasing first stops whatever row was playing. view and playingPos are set
                    // before the listeners are made, so their row checks point at this view.
                    manager.release();
                    manager.view = this;
                    manager.playingPos = audioPos;
                    try {
                        CallAudioManager.player = new MediaPlayer();
                        AudioAttributes.Builder builder = new AudioAttributes.Builder();
                        builder.setUsage(AudioAttributes.USAGE_MEDIA);
                        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                        CallAudioManager.player.setAudioAttributes(builder.build());
                        CallAudioManager.player.setLooping(true);
                        Uri uri = Uri.parse(audioUrl);
                        CallAudioManager.player.setDataSource(context, uri);
                        // Preparation is asynchronous. PreparedListener starts playback and sets
                        // PLAYING when it finishes.
                        CallAudioManager.player.prepareAsync();
                        CallAudioManager.player.setOnSeekCompleteListener(new SeekCompleteListener(manager));
                        CallAudioManager.player.setOnPreparedListener(new PreparedListener(manager));
                        CallAudioManager.player.setOnCompletionListener(new CompletionListener());
                        CallAudioManager.player.setOnErrorListener(new ErrorListener(manager));
                        manager.scheduleProgressUpdate();
                    } catch (Exception e) {
                        LogUtils.writeLogLine("live audio manager exception ");
                        manager.release();
                        resetPlayer();
                        return;
                    }
                    LogUtils.writeLogLine("live audio play pos  path = " + audioUrl);
                }
                showPlaying(this);
                // While in BUFFERING, further taps only show the wait toast until PreparedListener
                // moves the state to PLAYING.
                playState = BUFFERING;
                if (listener != null) {
                    // The listener must be an OrderListAdapter2. The previous item's audioPlaying
                    // flag is cleared and this item's is set, so rebound rows show the right
                    // button. Each index is range-checked against items before the write.
                    OrderListAdapter2 adapter = (OrderListAdapter2) listener;
                    int lastPos = adapter.selectedPosition;
                    if (lastPos != audioPos) {
                        if (lastPos >= 0 && lastPos < adapter.items.size()) {
                            ((OrderDetail) adapter.items.get(lastPos)).audioPlaying = false;
                            // The adapter item notified is lastPos + 1, one past its items
                            // index.
                            adapter.notifyItemRangeChanged(lastPos + 1, 1);
                            LogUtils.writeLogLine("live audio, updateAudioItemState, pos = " + lastPos);
                        }
                        if (audioPos >= 0 && audioPos < adapter.items.size()) {
                            ((OrderDetail) adapter.items.get(audioPos)).audioPlaying = true;
                        }
                    }
                    adapter.selectedPosition = audioPos;
                }
            });
        } else if (playState == PLAYING) {
            CallAudioManager manager = CallAudioManager.getInstance();
            // pauseAt fails when the player is not playing or belongs to another row. The state
            // then stays PLAYING and a toast is shown.
            if (manager.pauseAt(audioPos)) {
                setStateImg(false);
                playState = PAUSED;
            } else {
                ToastUtil.showToastWithMode(R.string.phone_verify_code_other, 2);
            }
        } else if (playState == PAUSED) {
            CallAudioManager manager = CallAudioManager.getInstance();
            boolean resumed = false;
            MediaPlayer player = CallAudioManager.player;
            // Resumes only when the shared player is idle and still belongs to this row. Otherwise
            // a toast is shown and the state stays PAUSED.
            if (player != null && !player.isPlaying() && audioPos == manager.playingPos) {
                try {
                    CallAudioManager.player.start();
                    manager.scheduleProgressUpdate();
                    resumed = true;
                } catch (Exception e) {
                    LogUtils.writeLogLine("live audio, resume exception = " + e);
                }
            }
            if (resumed) {
                setStateImg(true);
                playState = PLAYING;
            } else {
                ToastUtil.showToastWithMode(R.string.phone_verify_code_other, 2);
            }
        } else if (playState == BUFFERING) {
            //请稍后
            ToastUtil.showToast(R.string.wait_a_moment_tips);
        }

    }

    //滑动条
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // pauseAt also removes the progress poll, so the thumb is not moved under the finger.
        // BUFFERING holds off taps until the seek completes.
        if (playState != STOP) {
            CallAudioManager.getInstance().pauseAt(audioPos);
            setStateImg(false);
            playState = BUFFERING;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playState != STOP) {
            CallAudioManager manager = CallAudioManager.getInstance();
            // Progress is in milliseconds because PreparedListener sets the bar's max to the
            // duration in ms. For example, 30000 seeks to 30 s.
            int pos = seekBar.getProgress();
            MediaPlayer player = CallAudioManager.player;
            if (player != null && audioPos == manager.playingPos) {
                try {
                    player.seekTo(pos);
                    // Polling is cleared so an old position cannot overwrite the dropped thumb.
                    // SeekCompleteListener restarts playback and polling.
                    manager.handler.removeMessages(1000);
                } catch (Exception e) {
                    LogUtils.writeLogLine("live audio, seekTo exception = " + e);
                }
            }
            // The state becomes BUFFERING here even when no seek was issued, because the player
            // was null or bound to another row.
            setStateImg(true);
            playState = BUFFERING;
        }
    }

    public void setAudioMaterials(int pos, String url, int time, PlayStateListener l) {
        LogUtils.writeLogLine("live audio, setAudioUrl pos = " + pos + " url = " + url);
        // An empty url hides the view and leaves audioUrl, audioPos and listener at their earlier
        // values.
        if (TextUtils.isEmpty(url)) {
            this.setVisibility(GONE);
        } else {
            this.listener = l;
            this.setVisibility(VISIBLE);
            // The time is printed with ":00" appended, so 3 shows as 3:00. PreparedListener later
            // replaces this text with the formatted real duration.
            allTimeText.setText(time + ":00");
            audioUrl = url;
            audioPos = pos;
        }
    }

    public interface PlayStateListener {
    }

    public void resetPlayer() {
        // Returns the UI to STOP: zero time, play icon and an empty bar. The shared player is not
        // touched here.
        timeText.setText("00:00");
        playState = STOP;
        setStateImg(false);
        seekBar.setProgress(0);
    }

}

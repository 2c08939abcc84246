/*
 * Plays a Moment's video in a wrapped VideoView and drives its controls: a play/pause icon, a seek
 * bar, elapsed and total time labels, and a fullscreen toggle. setData uses a copy in the app
 * files directory when one exists and otherwise streams the URL. onPrepared records the duration
 * and starts playback if startPlayback asked for it. A main-looper handler ticks every 500 ms to
 * sync the seek bar and the time label in whole seconds. In answer mode it pauses at 30 percent of
 * the duration and hands over to VideoCallback. On error it passes the local path to an I/O task,
 * or the URL and target path to a network task, and on completion it logs an analytics event.
 */
package com.ev.live.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import analytics.Analytics;

import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.util2.BackgroundExecutor;
import app.util5.BackgroundTask;
import app.util5.FileUtils;

import com.ev.live.R;
import com.github.ybq.android.spinkit.SpinKitView;

import rtm.RtmHostHolder;

import tasks.TypedRunnable;

import java.io.File;

import moment.Moment;

/**
 * 自定义videoView
 */
public class CustomVideoView extends FrameLayout implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set by the host; the fullscreen toggle, the answer pause and the question-finish notice fire
     * only while this is non-null.
     */
    public VideoCallback videoCallback;
    public TimeCallback timeCallback;
    /**
     * Set by startPlayback and cleared when the answer trigger pauses; onPrepared starts playback
     * when it is true.
     */
    public boolean playWhenReady;
    /**
     * 暂停的时候那一刻对应的播放进度
     */
    public int savedPosition = 0;
    public VideoView videoView;
    public boolean autoPlay;
    /**
     * Set by onCompletion and cleared by the next play click, which also rewinds the seek bar and
     * time label to zero.
     */
    public boolean completed;
    /**
     * True only after onPrepared; setAnswerUrl resets it so startPlayback waits for the new source
     * instead of starting the old one.
     */
    public boolean isPrepared;
    public SpinKitView loadingView;
    public ImageView playIcon;
    public TextView timeText;
    public TextView totalTimeText;
    public ImageView changeIcon;
    public SeekBar seekBar;
    public Moment data;
    /**
     * Serves both as zero seconds for formatDuration and as zero seek bar progress.
     */
    public static final int DEFAULT_STATE = 0;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_view_layout, this);
        loadingView = findViewById(R.id.video_spin_kit);
        videoView = findViewById(R.id.video_view);
        playIcon = findViewById(R.id.video_start_iv);
        timeText = findViewById(R.id.video_time_tv);
        totalTimeText = findViewById(R.id.video_all_time_tv);
        changeIcon = findViewById(R.id.video_change_iv);
        seekBar = findViewById(R.id.video_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        playIcon.setOnClickListener(this);
        changeIcon.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        // formatDuration is given whole seconds everywhere in this class, so zero shows an empty
        // clock until a duration is known.
        timeText.setText(FeeUtils.formatDuration(DEFAULT_STATE));
        totalTimeText.setText(FeeUtils.formatDuration(DEFAULT_STATE));
    }

    public void setData(Moment data) {
        if (data == null || videoView == null) {
            return;
        }
        this.data = data;
        final String fileName = data.videoUrl;
        String localPath = "";
        if (!TextUtils.isEmpty(fileName)) {
            final int separatorIdx = fileName.lastIndexOf("/");
            final String file = FileUtils.getAppFilesDir() + fileName.substring(separatorIdx);
            if (new File(file).exists()) {
                localPath = file;
            }
        }
        // With no local copy, the remote URL is set directly; otherwise the path goes to a task on
        // the I/O executor rather than straight to the VideoView.
        if (TextUtils.isEmpty(localPath)) {
            videoView.setVideoURI(Uri.parse(data.videoUrl));
        } else {
            BackgroundExecutor.getIoExecutor().execute(new TypedRunnable(2, this, localPath));
        }
    }

    /**
     * Only replaces the stored Moment without changing the playing source; onError and
     * onCompletion read the new value.
     */
    public void setNewData(final Moment data) {
        this.data = data;
    }

    public void setChangeIvImg(boolean isHalfScreen) {
        if (changeIcon != null) {
            int imgRes = isHalfScreen ? R.drawable.video_half_screen_icon : R.drawable.video_full_screen_icon;
            changeIcon.setImageResource(imgRes);
        }
    }

    /**
     * Flipped by the change icon and passed to both the icon image and
     * VideoCallback.setFullscreen.
     */
    public boolean isHalfScreen = false;

    /**
     * Once setAnswerUrl sets it, it stays true for this view; it enables the share-point pause and
     * keeps onCompletion from calling onQuestionFinish.
     */
    public boolean isAnswerMode;

    /**
     * 在回答视频中播放
     */
    public void setAnswerUrl(String answerUrl) {
        isAnswerMode = true;
        // Reset so startPlayback only records intent and onPrepared for the new URL does the
        // actual start.
        isPrepared = false;
        savedPosition = 0;
        // Dropping pending ticks stops progress from the old source from being shown while the new
        // one loads.
        handler.removeMessages(1);
        videoView.setVideoURI(Uri.parse(answerUrl));
        // The spinner stays up until onPrepared or the first handler tick hides it.
        loadingView.setVisibility(View.VISIBLE);
        // Hidden until onPrepared makes it visible, which happens only after shareSuccess is set.
        seekBar.setVisibility(View.INVISIBLE);
        timeText.setText(FeeUtils.formatDuration(0));
        startPlayback();
    }

    // 开始播放，未准备好时由 onPrepared 开始
    public void startPlayback() {
        playWhenReady = true;
        autoPlay = true;
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.live_help_stop);
        }
        // When the player is already prepared, playback starts now and the first tick is posted
        // with no delay; otherwise onPrepared starts it.
        if (isPrepared && videoView != null) {
            videoView.start();
            videoView.requestFocus();
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }

    public void setVideoCallback(VideoCallback mVideoCallback) {
        this.videoCallback = mVideoCallback;
    }

    public void setTimeCallback(TimeCallback timeCallback) {
        this.timeCallback = timeCallback;
    }

    /**
     * 分享成功后不再在回答处暂停，并显示进度条
     */
    public void setShareSuccess(boolean shareSuccess) {
        // Besides skipping the share-point pause, shareSuccess lets onPrepared start playback when
        // autoPlay is set and makes the seek bar visible.
        this.shareSuccess = shareSuccess;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_start_iv: {
                // Pausing also removes ticks so the time label freezes at the pause point.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playIcon.setImageResource(R.drawable.live_help_start);
                    handler.removeMessages(1);
                } else {
                    videoView.start();
                    playIcon.setImageResource(R.drawable.live_help_stop);
                    handler.sendEmptyMessageDelayed(1, 500);
                    // After completion the position labels were left at the end or at zero, so
                    // they are rewound to zero before playback resumes.
                    if (completed) {
                        seekBar.setProgress(DEFAULT_STATE);
                        timeText.setText(FeeUtils.formatDuration(DEFAULT_STATE));
                    }
                    completed = false;
                }
                break;
            }
            case R.id.video_change_iv: {
                if (videoCallback != null) {
                    // The state only toggles when a callback exists, so the icon never gets out of
                    // step with the host's layout.
                    isHalfScreen = !isHalfScreen;
                    setChangeIvImg(isHalfScreen);
                    videoCallback.setFullscreen(isHalfScreen);
                }
                break;
            }
        }

    }

    /**
     * In whole seconds; -1 until onPrepared sets it, which keeps the pause check (triggerPosition
     * > 0) off before preparation.
     */
    public int triggerPosition = -1;
    public boolean shareSuccess;

    /**
     * Bound to the main looper, so its view updates run on the UI thread. Every message is treated
     * as a tick, and the class only ever sends what == 1, which removeMessages(1) cancels.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            if (timeText == null || videoView == null) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            // Integer seconds: 12750 ms becomes 12, matching the seek bar max, which is also set
            // in seconds.
            int m = videoView.getCurrentPosition() / 1000;
            timeText.setText(FeeUtils.formatDuration(m));
            seekBar.setProgress(m);
            // The two-second window allows for ticks 500 ms apart. With triggerPosition 30, a tick
            // at m = 30 or 31 pauses, and any later tick keeps playing. Once shareSuccess is set
            // the check is skipped.
            if (isAnswerMode && !shareSuccess && triggerPosition > 0 && m >= triggerPosition && m <= triggerPosition + 1 && videoCallback != null) {// 停止播放并展现回答分享的窗口
                videoView.pause();
                handler.removeMessages(1);
                // Saved in seconds from the seek bar, for a later pendingSeek to return to.
                savedPosition = seekBar.getProgress();
                playWhenReady = false;
                videoCallback.stopPlayback();
            } else {
                // Reschedules itself, keeping the 500 ms tick loop alive until something removes
                // message 1.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    };

    public interface VideoCallback {
        void setFullscreen(boolean fullScreen);

        /**
         * 回答视频播放到分享点时暂停
         */
        void stopPlayback();

        /**
         * 问题视频播放结束，展示回答列表
         */
        void onQuestionFinish();
    }

    public interface TimeCallback {
        void setDuration(String duration);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        isPrepared = true;
        // Player duration is in milliseconds; 95400 ms is shown as 95 seconds and also reported to
        // TimeCallback.
        String time = FeeUtils.formatDuration(mp.getDuration() / 1000);
        totalTimeText.setText(time);
        if (timeCallback != null) {
            timeCallback.setDuration(time);
        }
        // Truncated to whole seconds: 100000 ms gives 30. Any duration under 3334 ms gives 0, so
        // the share-point pause never fires.
        triggerPosition = (int) (0.3 * mp.getDuration() / 1000);
        seekBar.setMax(mp.getDuration() / 1000);
        // && binds tighter, so this reads playWhenReady || (autoPlay && shareSuccess).
        if (playWhenReady || autoPlay && shareSuccess) {
            playIcon.setImageResource(R.drawable.live_help_stop);
            mp.start();
            videoView.requestFocus();
            handler.sendEmptyMessageDelayed(1, 0);
        }
        if (shareSuccess) {
            seekBar.setVisibility(View.VISIBLE);
        }
        // When a caller has set pendingSeek, playback jumps to savedPosition (seconds, so times
        // 1000 for the player). The flag is cleared so the jump happens once.
        if (pendingSeek) {
            pendingSeek = false;
            videoView.seekTo(savedPosition * 1000);
            seekBar.setProgress(savedPosition);
        }
    }

    // 准备完成后是否跳转到 savedPosition
    public boolean pendingSeek;


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (data != null) {
            String url = data.videoUrl;
            if (!TextUtils.isEmpty(url)) {
                // Derives the local file path the same way setData does.
                final int separatorIdx = url.lastIndexOf("/");
                final String file = FileUtils.getAppFilesDir() + url.substring(separatorIdx);
                if (new File(file).exists()) {
                    BackgroundExecutor.getIoExecutor().execute(new TypedRunnable(2, this, file));
                } else {
                    // No local copy yet: the URL and target path go to a network task, with a
                    // holder wrapping this view.
                    RtmHostHolder resultCallback = new RtmHostHolder(this, 3);
                    BackgroundExecutor.getNetworkExecutor().execute(new BackgroundTask(url, file, resultCallback));
                }
            }
        }
        // Returning true tells MediaPlayer the error was handled, so OnCompletionListener is not
        // called for it.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Milliseconds left; the test passes within a second of either end. For a 60000 ms video,
        // position 59600 gives 400 (passes), 30000 gives 30000 (ignored), and 300 gives 59700, off
        // from 60000 by 300 (passes).
        int times = videoView.getDuration() - videoView.getCurrentPosition();
        if (Math.abs(times) < 1000 || Math.abs(times - videoView.getDuration()) < 1000) {
            LogUtils.writeLogLine("live video, onCompletion times" + times + " getDuration= " + videoView.getDuration());
            completed = true;
            handler.removeMessages(1);

            // A question post (postType 1) with answers stops at its end and tells the host to
            // show answers. Answer videos and other posts rewind the labels instead.
            boolean isAnswerVisible = data != null && data.answerList != null && data.answerList.size() > 0 && data.postType == 1;
            if (isAnswerVisible && videoCallback != null && !isAnswerMode) { //有回答  暂停在结束位置
                seekBar.setProgress(seekBar.getMax());
                timeText.setText(FeeUtils.formatDuration(mp.getDuration() / 1000));
                videoCallback.onQuestionFinish();
            } else {
                timeText.setText(FeeUtils.formatDuration(DEFAULT_STATE));
                seekBar.setProgress(DEFAULT_STATE);//视频播放完成恢复进度条
            }

            playIcon.setImageResource(R.drawable.live_help_start);
            if (data != null) {
                Bundle param1 = new Bundle();
                // All values go in as strings; category_id is the numeric momentType in text form.
                param1.putString("content_id", data.id);
                param1.putString("master_id", data.masterId);
                param1.putString("category_id", String.valueOf(data.momentType));
                // Same test as isAnswerVisible, logged as "true" or "false".
                boolean postType = data != null && data.answerList != null && data.answerList.size() > 0 && data.postType == 1;
                param1.putString("post_type", postType ? "true" : "false");
                param1.putString("is_answer", isAnswerMode ? "true" : "false");
                Analytics.logEvent(param1, "post_video_play_success");
            }
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in seconds, so the label follows both user drags and the handler's
        // setProgress calls.
        timeText.setText(FeeUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping ticks while dragging keeps the handler from overwriting the thumb position.
        videoView.pause();
        handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes playback even if it was paused before the drag, then seeks to the dropped second
        // times 1000 ms and restarts ticks after 500 ms.
        videoView.start();
        playIcon.setImageResource(R.drawable.live_help_stop);
        videoView.seekTo(seekBar.getProgress() * 1000);
        handler.sendEmptyMessageDelayed(1, 500);
    }
}

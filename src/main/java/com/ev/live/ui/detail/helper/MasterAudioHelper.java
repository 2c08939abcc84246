/*
 * Plays the profile's voice clip on the detail screen and keeps a play/stop icon and a wave view
 * in step with it. It follows the activity's lifecycle. onCreate binds the views and the click
 * listener, onStop pauses the player, and onDestroy releases the player and stops the progress
 * scheduler. A tap either starts playback on a background executor together with a one-thread
 * scheduled progress task, or stops both and resets the UI. The playing flag is the switch shared
 * by these paths. masterProfile must be set before the first tap, because playAudio reads its
 * voiceUrl.
 */
package com.ev.live.ui.detail.helper;

import app.util2.BackgroundExecutor;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.dispatch.Dispatcher;
import app.viewmodel.LiveDataViewModel;

import analytics.Analytics;

import api.model.MasterProfile;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.detail.widget.AudioWaveView;

import masterdetail.AudioPrepareTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MasterAudioHelper implements DefaultLifecycleObserver, View.OnClickListener {
    public MasterDetailActivity activity;
    public View rootView;
    public LiveDataViewModel viewModel;
    public MediaPlayer mediaPlayer;
    public ScheduledExecutorService progressExecutor;
    public AudioWaveView waveView;
    public TextView countView;
    public ImageView playIcon;
    public View audioView;
    public MasterProfile masterProfile;
    public boolean playing;

    /**
     * The player is created here, so it exists before onCreate runs. It stays non-null until
     * onDestroy sets it to null.
     */
    public MasterAudioHelper(View rootView) {
        this.mediaPlayer = new MediaPlayer();
        this.rootView = rootView;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The owner is cast to MasterDetailActivity, so this observer may only be added to that
        // activity's lifecycle. The view model is scoped to the activity, so it is the same
        // instance the other detail helpers get the same way.
        this.activity = (MasterDetailActivity) owner;
        this.viewModel = new ViewModelProvider(this.activity).get(LiveDataViewModel.class);
        this.waveView = (AudioWaveView) this.rootView.findViewById(R.id.master_audio_view);
        this.countView = (TextView) this.rootView.findViewById(R.id.master_detail_audio_duration);
        this.playIcon = (ImageView) this.rootView.findViewById(R.id.master_audio_play_icon);
        this.audioView = this.rootView.findViewById(R.id.master_audio_layout);
        this.audioView.setOnClickListener(this);
        this.viewModel.userLive.observe(this.activity, new Dispatcher(this, 13));
    }

    @Override
    public final void onStart(LifecycleOwner owner) {}

    @Override
    public final void onResume(LifecycleOwner owner) {}

    @Override
    public final void onPause(LifecycleOwner owner) {}

    @Override
    public final void onStop(LifecycleOwner owner) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                // After release the field is set to null, so the null checks in onStop and here
                // skip a released player.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception ignored) {}
        if (this.progressExecutor != null) {
            // shutdownNow cancels the periodic progress task, so it does not keep running after
            // the screen is destroyed.
            this.progressExecutor.shutdownNow();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.master_audio_layout) {
            if (this.playing) {
                // The executor for this playback is captured before the UI is reset. The
                // background stop then shuts down that executor, even if a later tap stores a new
                // one in the field first.
                final ScheduledExecutorService executor = this.progressExecutor;
                BackgroundExecutor.get().execute(() -> stopAudio(executor));
                showStopped();
                return;
            }
            try {
                BackgroundExecutor.get().execute(this::playAudio);
                // Each play gets a fresh one-thread scheduler. The progress task first runs after
                // 500 ms and then every 200 ms until its executor is shut down.
                this.progressExecutor = Executors.newScheduledThreadPool(1);
                this.progressExecutor.scheduleAtFixedRate(new AudioPrepareTask(this), 500L, 200L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.playIcon.setImageResource(R.drawable.master_audio_stop);
            this.playing = true;
            Analytics.logEvent(null, "master_audio_play");
        }
    }

    /** Plays the master's voice clip from its start. */
    public final void playAudio() {
        try {
            // reset returns the player to its idle state, so setDataSource can be called again on
            // a replay. prepare blocks, which is why onClick runs this method on the background
            // executor.
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(this.masterProfile.voiceUrl);
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            BackgroundExecutor.getHandler().post(() -> {
                // The failure is handled on the handler's thread. It only stops and resets the UI
                // if the user has not already stopped playback.
                if (this.playing) {
                    stopAudio();
                    showStopped();
                }
            });
        }
    }

    /** Resets the wave ratio and the icon to the stopped state. */
    private void showStopped() {
        this.waveView.setPlayerRatio(0.0f);
        this.playIcon.setImageResource(R.drawable.master_audio_play);
        this.playing = false;
    }

    /** Stops the clip and the progress task that follows it. */
    public final void stopAudio() {
        stopAudio(this.progressExecutor);
    }

    private void stopAudio(ScheduledExecutorService executor) {
        try {
            this.mediaPlayer.stop();
        } catch (Exception ignored) {}
        if (executor != null) {
            executor.shutdownNow();
        }
    }

}

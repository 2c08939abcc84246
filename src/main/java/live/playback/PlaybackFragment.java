/*
 * Shows one replayed live session. onCreate reads the LiveDto from the "common_key" argument, and
 * onCreateView inflates the layout and wires up the share button and the video view. onViewCreated
 * then sets the room title and points the VideoView at the item's video URL; playback starts,
 * looping, once the player is prepared. The share button opens a ShareDialog, and a selection
 * there calls back into onShareSelected. reportWatchDuration logs the seconds elapsed since
 * startTimeMillis, but only when that field holds a positive time.
 */
package live.playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.widget.GurujiLoadingView;

import live.dto.LiveDto;
import app.live.fragments.BaseLiveFragment;
import app.live.util.LogUtils;
import share2.ShareDialog;
import share2.ShareUtils;
import text.StringUtils;

/**
 * A fragment for displaying replay details belonging to a given item in a live session
 */
public class PlaybackFragment extends BaseLiveFragment implements View.OnClickListener, ShareDialog.ShareResultListener, ShareDialog.ShareSelectedListener {
    public static final int DEFAULT_VALUE;
    public LiveDto playbackItem;
    public VideoView videoView;
    public TextView roomTitleView;
    public GurujiLoadingView loadingView;
    /**
     * -1 means no start time has been recorded; reportWatchDuration skips reporting until this is
     * positive.
     */
    public long startTimeMillis = -1;

    @Override
    public final void onShareResult(String channel, boolean success) {
        LogUtils.writeLogLine("live share, success " + success);
    }

    @Override
    public final void onShareSelected(String channel) {
        Context context = getContext();
        String roomName = this.playbackItem.liveRoom;
        // Source 7 matches the shareSource that onClick gives the dialog.
        ShareUtils.shareAsync(7, context, null, null, "https://share.example/playback", "", channel, "");
    }

    /**
     * Wrapped uses a height of -2 (wrap content) and no background. Unwrapped uses -1 (match
     * parent) over the live room background. onPrepared switches to wrapped.
     */
    public final void setVideoWrapped(boolean wrapped) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.videoView.getLayoutParams();
        if (wrapped) {
            layoutParams.height = -2;
            this.videoView.setBackground(null);
        } else {
            layoutParams.height = -1;
            this.videoView.setBackgroundResource(R.drawable.live_room_bg);
        }
        // The params are edited in place, then set back so the view lays itself out again.
        this.videoView.setLayoutParams(layoutParams);
    }

    public final void reportWatchDuration() {
        if (this.startTimeMillis > 0) {
            // Elapsed milliseconds are divided by 1000 and truncated; for example, 95,700 ms gives
            // 95 seconds.
            int durationSeconds = (int) ((System.currentTimeMillis() - this.startTimeMillis) / 1000);
            Bundle bundle = new Bundle();
            bundle.putInt("duration", durationSeconds);
            LiveDto liveReplayItem = this.playbackItem;
            // content_id is only added when an item is present; the event is logged either way.
            if (liveReplayItem != null) {
                bundle.putString("content_id", liveReplayItem.liveId);
            }
            Analytics.logEvent(bundle, "live_replay_u_duration", true);
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the share button opens the dialog; all other clicks are ignored here.
        if (view.getId() == R.id.play_back_user_share) {
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.shareSource = 7;
            shareDialog.selectListener = this;
            shareDialog.show(getChildFragmentManager(), "play_back");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If there are no arguments, playbackItem stays null, yet onViewCreated reads it, so
            // the fragment must be created with an item under "common_key", as
            // PlaybackPagerAdapter does.
            this.playbackItem = (LiveDto) arguments.getSerializable("common_key");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.live_playback_fragment, viewGroup, false);
        this.videoView = (VideoView) inflate.findViewById(R.id.live_playback_video_view);
        this.roomTitleView = (TextView) inflate.findViewById(R.id.live_playback_room_tv);
        this.loadingView = (GurujiLoadingView) inflate.findViewById(R.id.live_playback_loading);
        inflate.findViewById(R.id.play_back_user_share).setOnClickListener(this);
        this.videoView.setOnClickListener(new PlaybackClickListener());
        // The MediaController supplies the on-screen play, pause and seek controls.
        this.videoView.setMediaController(new MediaController(getContext()));
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.roomTitleView.setText(this.playbackItem.liveRoom);
        this.videoView.setVideoURI(Uri.parse(this.playbackItem.videoUrl));
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                // Visibility 4 is View.INVISIBLE, so the loader hides but keeps its layout space.
                PlaybackFragment.this.loadingView.setVisibility(4);
                PlaybackFragment.this.setVideoWrapped(true);
                // Looping restarts the replay at its end, which leaves the empty completion
                // listener with nothing to react to.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                StringUtils.appendAndLog(new StringBuilder().append("live pb, onPrepared ---"), PlaybackFragment.this.playbackItem.liveRoom);
            }
        });
        this.videoView.setOnErrorListener(new PlaybackErrorListener());
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener());
    }

    static {
        DEFAULT_VALUE = 0;
    }
}

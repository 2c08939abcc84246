/*
 * Shows a post's video as a card with a cover image at 16:9. Tapping it opens the post detail, or,
 * once videoView is set, starts playback in place. It also takes the video's callbacks: answer
 * choices show when the question part ends, and a share prompt shows when playback stops before
 * the video was shared. Share results from the dialog reach onShareResult, which passes a success
 * to the video view. setFullscreen resizes the card and hands rotation to
 * FullscreenOrientationHelper, restoring the title bar and window flags on exit.
 */
package com.ev.live.ui.trend.widget;

import app.util2.ImageLoader;
import app.util2.ScreenUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import analytics.Analytics;

import api.model.LinkItem;

import com.ev.live.R;
import com.ev.live.ui.trend.activity.ShowPostActivity;
import com.ev.live.widget.CustomVideoView;
import com.ev.live.widget.TitleLayout;

import moment.Moment;

import share2.ShareDialog;

import video.fullscreen.FullscreenOrientationHelper;

public class PostVideoView extends FrameLayout implements View.OnClickListener, CustomVideoView.VideoCallback, ShareDialog.ShareResultListener {

    public CardView cardView;
    public RelativeLayout imgLayout;
    public TextView timeView;
    public ImageView bgImage;
    public FrameLayout videoLayout;
    public ImageView startImage;


    public Moment postBean;
    public String source;
    public Context context;

    /**
     * Created on the first fullscreen entry and reused afterwards.
     */
    public FullscreenOrientationHelper orientationHelper;
    public boolean isFullscreen = false;

    public TitleLayout titleLayout;

    public View titleContent;

    public PostOperateView operateView;
    public CustomVideoView videoView;

    public LinearLayout answerLayout;
    public TextView answerHintView;
    public LinearLayout changeAnswerLayout;
    public LinearLayout shareLayout;
    /**
     * Holds the last share result; while it is true, stopPlayback shows no prompt.
     */
    public boolean isShared;
    public boolean hasStarted;

    public PostVideoView(@NonNull Context context) {
        this(context, null);
    }

    public PostVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostVideoView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.post_video_layout, this);
        cardView = findViewById(R.id.post_video_cv);
        imgLayout = findViewById(R.id.post_img_layout);
        timeView = findViewById(R.id.post_video_time_tv);
        bgImage = findViewById(R.id.post_video_bg_iv);
        startImage = findViewById(R.id.post_video_start_iv);
        videoLayout = findViewById(R.id.post_video_layout);
        answerHintView = findViewById(R.id.post_video_answer_hint_tv);
        answerLayout = findViewById(R.id.post_video_answer_layout);
        changeAnswerLayout = findViewById(R.id.post_video_change_answer_layout);
        shareLayout = findViewById(R.id.post_video_share_layout);
        shareLayout.setOnClickListener(this);
        changeAnswerLayout.setOnClickListener(this);
        findViewById(R.id.post_video_share_tv).setOnClickListener(this);
        timeView.setVisibility(View.GONE);

        bgImage.setOnClickListener(this);
        startImage.setOnClickListener(this);

        // The card is the screen width minus 44 dp, with a height of 9/16 of that. For example,
        // 1036 px gives 582 (582.75 truncated).
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(44);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = (int) (width * 9.0 / 16);
        cardView.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before setFullscreen, which hides and shows titleLayout and takes its height
     * from titleContent.
     */
    public void setTitleLayout(TitleLayout titleLayout, View contentLayout) {
        this.titleLayout = titleLayout;
        this.titleContent = contentLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cover opens the detail only when no player is attached; with a player, only the
        // start icon acts.
        if (id == R.id.post_video_bg_iv) {
            if (videoView == null) {
                openDetail();
            }
        } else if (id == R.id.post_video_start_iv) {
            if (videoView != null) {
                // The cover is hidden so the player underneath shows.
                imgLayout.setVisibility(View.GONE);
                videoView.startPlayback();
                hasStarted = true;

                Bundle params = new Bundle();
                // postBean is read without a null check here.
                params.putString("content_id", postBean.id);
                params.putString("master_id", postBean.masterId);
                params.putString("category_id", String.valueOf(postBean.momentType));
                Analytics.logEvent(params, "twitter_post_video_play_click");
            } else {
                openDetail();
            }
        } else if (id == R.id.post_video_share_tv) {
            // Opens the share dialog under "source_post_answer". The click is logged even without
            // a bean, with empty params.
            if (operateView != null) {
                operateView.showShareDialog("source_post_answer");
            }

            Bundle params = new Bundle();
            if (postBean != null) {
                params.putString("content_id", postBean.id);
                params.putString("master_id", postBean.masterId);
                params.putString("category_id", String.valueOf(postBean.momentType));
            }
            Analytics.logEvent(params, "post_video_answer_share_click");
        }
    }

    /**
     * postBean must be set. "source_home" picks the feed event; any other source picks the profile
     * event.
     */
    public void openDetail() {
        Bundle params = new Bundle();
        params.putString("content_id", postBean.id);
        params.putString("master_id", postBean.masterId);
        String event;
        if ("source_home".equals(source)) {
            event = "twitter_u_post_check_detail_click";
        } else {
            event = "profile_u_post_check_detail_click";
        }
        params.putString("content_url", postBean.h5Url);
        params.putString("category_id", String.valueOf(postBean.momentType));
        Analytics.logEvent(params, event);
        ShowPostActivity.launch(context, postBean, false);
    }

    /**
     * The first image's URL is the cover; with no images, an empty URL is passed to the loader. A
     * null bean is stored and nothing is loaded.
     */
    public void setData(Moment postBean) {
        this.postBean = postBean;
        if (postBean != null) {
            String url = "";
            if (postBean.images != null && postBean.images.size() > 0) {
                url = ((LinkItem) postBean.images.get(0)).url;
            }
            ImageLoader.loadImage(context, url, bgImage);
        }
    }

    public void setNewData(Moment postBean) {
        this.postBean = postBean;
        // videoView must already be set.
        this.videoView.setNewData(postBean);
    }

    public void setPostOperateView(PostOperateView operateView) {
        this.operateView = operateView;
        // Registers this view for share results from the operate row.
        this.operateView.setOnShareChannelCallback(this);
    }

    public void setSource(String source) {
        this.source = source;
    }


    @Override
    public void onShareResult(String source, boolean success) {
        // Every result overwrites isShared, so a failed share after a success sets it back to
        // false.
        isShared = success;
        if (success) {
            // A successful result needs videoView to be set.
            videoView.setShareSuccess(true);

            Bundle params = new Bundle();
            if (postBean != null) {
                params.putString("content_id", postBean.id);
                params.putString("master_id", postBean.masterId);
                params.putString("category_id", String.valueOf(postBean.momentType));
                params.putString("is_answer_video", isAnswerVideo() ? "true" : "false");
            }
            Analytics.logEvent(params, "post_video_share_success");
        }
    }

    /** An answer video stops at its share point: the share prompt shows until it is shared. */
    @Override
    public void stopPlayback() {
        if (!isShared) {
            shareLayout.setVisibility(VISIBLE);
        }
    }

    /** The question part has ended: the answers are offered. */
    @Override
    public void onQuestionFinish() {
        if (isAnswerVideo()) {
            answerLayout.setVisibility(VISIBLE);
        }
    }

    public boolean isAnswerVideo() {
        // Needs postType 1 and a non-empty answerList.
        if (postBean != null && postBean.answerList != null && postBean.answerList.size() > 0 && postBean.postType == 1) {
            return true;
        }
        return false;
    }

    public void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // Uses the current display width, so in landscape this is the long side.
        int width = ScreenUtils.getDisplayWidth(context);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.width = width;
        if (isFullscreen) {
            titleLayout.setVisibility(GONE);
            // Fullscreen height is titleContent's measured height, so that view must already have
            // been laid out.
            params.height = titleContent.getMeasuredHeight();
            if (orientationHelper == null) {
                orientationHelper = new FullscreenOrientationHelper(context, cardView, this);
            } else {
                OrientationEventListener listener = orientationHelper.orientationListener;
                // On later entries the existing listener is re-enabled only if the device can
                // detect orientation.
                if (listener != null && listener.canDetectOrientation()) {
                    orientationHelper.orientationListener.enable();
                }
            }
            // Orientation is reset to 0 on each entry.
            orientationHelper.orientation = 0;
        } else {
            titleLayout.setVisibility(VISIBLE);
            // Exit restores 16:9 from the full display width, without the 44 dp inset used in the
            // constructor.
            params.height = (int) (width * 9.0 / 16);
            if (orientationHelper != null) {
                OrientationEventListener listener = orientationHelper.orientationListener;
                if (listener != null) {
                    // Disabling the listener stops rotation from driving the screen.
                    listener.disable();
                }
                // The window is reset only when the helper recorded a non-zero orientation. Then
                // the helper's own view gets its title back, the fullscreen flag is cleared and
                // the orientation is left to the system. The helper's context must be an Activity.
                if (orientationHelper.orientation != 0 && orientationHelper.context != null) {
                    PostVideoView ownerView = orientationHelper.videoView;
                    if (ownerView != null) {
                        View ownerTitle = ownerView.titleLayout;
                        if (ownerTitle != null) {
                            ownerTitle.setVisibility(VISIBLE);
                            ((Activity) orientationHelper.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            ((Activity) orientationHelper.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }
                }
            }
        }
        cardView.setLayoutParams(params);
    }

}

/*
 * Handles a tap on one answer choice of a video post. The tapped view's String tag becomes the
 * player's answer URL and the change-answer panel is hidden. An analytics event then records the
 * chosen answer index with the post's ids.
 */
package app.trend.actions;

import android.os.Bundle;
import android.view.View;

import com.ev.live.ui.trend.widget.PostVideoView;

import analytics.Analytics;
import moment.Moment;

/**
 * 切换视频答案点击事件处理
 */
public final class AnswerClickListener implements View.OnClickListener {

    public final int answerIndex;
    public final PostVideoView videoView;

    public AnswerClickListener(final PostVideoView videoView, final int answerIndex) {
        this.videoView = videoView;
        this.answerIndex = answerIndex;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        final PostVideoView videoView = this.videoView;
        final int answerIndex = this.answerIndex;

        // The switch needs both an inner player and a String tag; otherwise nothing changes, but
        // the event below is still logged.
        if (videoView.videoView != null && view.getTag() instanceof String) {
            final String answerUrl = (String) view.getTag();
            videoView.videoView.setAnswerUrl(answerUrl);
            final View changeAnswerLayout = videoView.changeAnswerLayout;
            if (changeAnswerLayout != null) {
                // 8 is View.GONE.
                changeAnswerLayout.setVisibility(8);
            }
        }
        final Bundle bundle = new Bundle();
        final Moment postBean = videoView.postBean;
        // Without a post the event is logged with an empty bundle.
        if (postBean != null) {
            bundle.putString("content_id", postBean.id);
            bundle.putString("master_id", videoView.postBean.masterId);
            bundle.putString("category_id", String.valueOf(videoView.postBean.momentType));
            bundle.putString("change_answer", String.valueOf(answerIndex));
        }
        Analytics.logEvent(bundle, "post_video_answer_click");
    }

}

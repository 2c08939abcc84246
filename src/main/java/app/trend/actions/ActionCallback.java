/*
 * Handles the result of a post's share dialog. When a channel name arrives, it records the share
 * on the server, launches the share through that channel, raises the post's visible share count
 * and logs an analytics event. The constructor stores its three arguments untyped, and
 * onShareResult casts them back. The whole path runs on the calling thread, between showing and
 * dismissing the host's tip dialog.
 */
package app.trend.actions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.trend.widget.PostOperateView;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import app.moments.SilentCallback;
import app.live.util.LogUtils;
import moment.Moment;
import app.util5.ApiClient;
import api.model.ShareParams;
import share2.ShareDialog.ShareResultListener;
import share2.ShareUtils;
import share.ShareUrl;

/**
 * 帖子分享操作
 */
public final class ActionCallback implements ShareResultListener {

    /**
     * The fields hold a PostOperateView, a source String and a Bundle.
     */
    public final Object view;
    public final Object source;
    public final Object bundle;

    public ActionCallback(final Object view, final Object source, final Object bundle) {
        this.view = view;
        this.source = source;
        this.bundle = bundle;
    }

    @Override
    public final void onShareResult(final String channelName, final boolean success) {
        // These casts throw ClassCastException if the constructor was given other types.
        final PostOperateView postOperateView = (PostOperateView) view;
        final String sourceName = (String) source;
        final Bundle bundle = (Bundle) this.bundle;

        // A null or empty channel name skips everything below, including the counter and
        // analytics. Otherwise the work runs whatever the success flag says.
        if (!TextUtils.isEmpty(channelName)) {

            final Context context = postOperateView.context;
            final Moment postBean = postOperateView.postBean;
            // The tip dialog is shown only when the view's context is a BaseActivity, and the
            // matching dismiss below uses the same test.
            if ((context instanceof BaseActivity)) {
                ((BaseActivity) context).showTipDialog();
            }
            String channel = "0";
            String source = "0";
            // Maps the opening screen to the share_position code. For example, "source_detail"
            // gives "2", and any unlisted name keeps "0". A null sourceName would throw here.
            if (sourceName.equals("source_home")) {
                source = "1";
            } else if (sourceName.equals("source_detail")) {
                source = "2";
            } else if (sourceName.equals("source_post")) {
                source = "3";
            } else if (sourceName.equals("source_post_answer")) {
                source = "4";
            }
            // postBean must be non-null; its id becomes moment_id.
            final String momentId = postBean.id;
            LogUtils.note("live home trend, requestHomeTrendData ---");
            final Map<String, String> map = new HashMap<>();
            // user_id is added only when SessionHelper.isLoggedIn() is true.
            if (SessionHelper.isLoggedIn()) {
                map.put("user_id", SessionHelper.getUserId());
            }
            map.put("moment_id", String.valueOf(momentId));

            // Maps the channel to share_channel. For example, "live_share_ig" gives "2", and an
            // unknown channel keeps "0".
            if (channelName.equals("live_share_whats_app")) {
                channel = "1";
            } else if (channelName.equals("live_share_ig")) {
                channel = "2";
            } else if (channelName.equals("live_share_facebook")) {
                channel = "3";
            } else if (channelName.equals("live_share_general")) {
                channel = "4";
            } else if (channelName.equals("live_share_copy")) {
                channel = "5";
            }
            map.put("share_channel", channel);
            map.put("share_position", source);

            // The share record request is sent with a signed URL built from the map, and its
            // response goes to a SilentCallback.
            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Moments/moments_share_record", map), new SilentCallback());

            // Type 2 posts always qualify. Type 1 posts qualify only with an h5Url, so a type 1
            // post with an empty h5Url takes the short-link branch.
            final boolean sharesOwnPage = postBean.momentType == 2 || (postBean.momentType == 1 && !TextUtils.isEmpty(postBean.h5Url));
            // A qualifying post still needs a sharePageUrl; without one it also falls back to the
            // short-link branch.
            if (sharesOwnPage && !TextUtils.isEmpty(postBean.sharePageUrl)) {
                final String encodeTrendShare = ShareParams.encodeTrendShare(postBean.id, postBean.masterId, postBean.masterName, channelName);
                final String buildShareUrl = ShareUrl.buildShareUrl(encodeTrendShare, postBean.sharePageUrl);
                LogUtils.writeLogLine("live share, post url = " + buildShareUrl);
                ShareUtils.shareAsync(1, context, null, null, buildShareUrl, "", channelName, "");
            } else {
                final String encodeTrendShare = ShareParams.encodeTrendShare(postBean.id, postBean.masterId, postBean.masterName, channelName);
                // The encoded post parameters are appended to the fixed share_post link prefix and
                // handed to shortenAndShare for the chosen channel.
                ShareUtils.shortenAndShare(context, "https://app-link.example/share_post?share=", encodeTrendShare, channelName, 1);
            }
            if ((context instanceof BaseActivity)) {
                ((BaseActivity) context).dismissTipDialog();
            }
            // The count is raised locally, not reloaded from the server. A post at 4 shares shows
            // "5".
            ++postOperateView.postBean.shareNum;
            if (postOperateView.postBean.shareNum == 0) {
                postOperateView.shareNumView.setVisibility(View.GONE);
            }
            else {
                postOperateView.shareNumView.setVisibility(View.VISIBLE);
                postOperateView.shareNumView.setText(String.valueOf(postOperateView.postBean.shareNum));
            }
            // This writes into the caller's Bundle, so the same object carries category_id
            // afterwards.
            bundle.putString("category_id", channelName);
            Analytics.logEvent(bundle, "twitter_feed_u_detail_share_click");
        }
    }


}

/*
 * Shows a row of like, comment and share buttons under a post, inflated in the constructor.
 * setTreadData binds a Moment and a source string, and clicks then act on that bean. A like sends
 * a request and toggles the count at once. A comment click either opens the reply box inside
 * ShowPostActivity or launches it. A share click opens a ShareDialog that is created once. The
 * source string picks which analytics events are logged. The like and comment branches read
 * postBean without a null check, so setTreadData must come first.
 */
package com.ev.live.ui.trend.widget;

import app.util2.AppUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.moments.DiscardCallback;
import app.live.util.LogUtils;
import app.trend.actions.ActionCallback;
import app.util5.ApiClient;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.trend.activity.ShowPostActivity;
import com.ev.live.ui.trend.helper.PostCommentSendHelper;

import appcontext.AppContextHolder;
import moment.Moment;

import share2.ShareDialog;

import java.util.HashMap;

public class PostOperateView extends FrameLayout implements View.OnClickListener {

    public ImageView likeIcon;
    public ImageView shareIcon;
    public ImageView commentIcon;

    public TextView likeNumView;
    public TextView shareNumView;
    public TextView commentNumView;

    public Context context;

    public View likeLayout;
    public View commentLayout;
    public View shareLayout;

    public ShareDialog shareDialog;

    /**
     * Tint for counts and icons. It starts as color_222_fff, and refreshColors switches it to
     * color_222. setLikeView uses it for the unliked state.
     */
    public int defaultColor;
    public static final int DEFAULT_STATE = 0;

    public OperateCallback callback;
    public Moment postBean;
    /**
     * Screen the view is shown in, such as "source_home". It chooses the analytics event names.
     */
    public String source;

    public View operateLine;
    public View operateLayout;

    public PostOperateView(@NonNull Context context) {
        this(context, null);
    }

    public PostOperateView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.post_operate_layout, this);
        likeIcon = findViewById(R.id.post_like_iv);
        likeNumView = findViewById(R.id.post_like_num);
        commentNumView = findViewById(R.id.post_comment_num);
        commentIcon = findViewById(R.id.post_comment_iv);
        shareNumView = findViewById(R.id.post_share_num);
        shareIcon = findViewById(R.id.post_share_iv);

        likeLayout = findViewById(R.id.like_layout);
        commentLayout = findViewById(R.id.comment_layout);
        shareLayout = findViewById(R.id.share_layout);
        operateLine = findViewById(R.id.post_operate_line);

        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        LinearLayout sendLayout = findViewById(R.id.send_share_layout);
        operateLayout = findViewById(R.id.post_operate_layout);

        defaultColor = this.context.getResources().getColor(R.color.color_222_fff);
    }

    /**
     * Re-tints every count and icon. The like icon keeps its purple tint when its tag is "like",
     * so the liked state survives. If no String tag has been set yet, the like icon is left as is.
     */
    public void refreshColors() {
        defaultColor = context.getResources().getColor(R.color.color_222);
        commentNumView.setTextColor(defaultColor);
        shareNumView.setTextColor(defaultColor);
        likeNumView.setTextColor(defaultColor);
        shareIcon.setColorFilter(defaultColor);
        commentIcon.setColorFilter(defaultColor);
        if (likeIcon.getTag() instanceof String) {
            if (!TextUtils.equals("like", (String) likeIcon.getTag())) {
                likeIcon.setColorFilter(defaultColor);
            }
        }
    }

    /**
     * 1 means liked; any other value shows the unliked look. The tag records the state for
     * refreshColors.
     */
    private void setLikeView(int isLike) {
        if (isLike == 1) {
            int color = context.getResources().getColor(R.color.color_965efb);
            likeIcon.setColorFilter(color);
            likeIcon.setImageResource(R.drawable.trend_home_like);
            likeIcon.setTag("like");
        } else {
            likeIcon.setColorFilter(defaultColor);
            likeIcon.setImageResource(R.drawable.post_like_un_icon);
            likeIcon.setTag("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.like_layout) {
            // The like runs only when requireLogin returns false.
            if (!AppContextHolder.requireLogin(context)) {
                String postId = postBean.id;
                LogUtils.d("live home trend, requestTrendLikeData ---");
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("moment_id", postId);
                // The response goes to DiscardCallback. The count and icon below change right
                // away, without waiting for it.
                ApiClient.enqueue(ApiClient.buildRequest("/Moments/moments_like_record", requestParams), new DiscardCallback());
                if (postBean.isLike == 0) {
                    postBean.isLike = 1;
                    postBean.likeNum++;
                    Analytics.logSimpleEvent(null, "twitter_post_like");
                    likeNumView.setText(String.valueOf(postBean.likeNum));
                } else {
                    postBean.isLike = 0;
                    postBean.likeNum--;
                    // The displayed number is floored at 0, while likeNum itself is decremented as
                    // is.
                    likeNumView.setText(String.valueOf(Math.max(postBean.likeNum, 0)));
                }
                // A count of 0 hides the number.
                likeNumView.setVisibility(postBean.likeNum == 0 ? View.GONE : View.VISIBLE);
                setLikeView(postBean.isLike);
            }
        } else if (id == R.id.comment_layout) {
            Context ctx = context;
            // Inside the detail screen, the tap opens the reply box for a comment on the post.
            // callback is cast to ShowPostActivity, so there it must be set to that activity. On
            // any other screen, the detail screen is launched.
            if (ctx instanceof ShowPostActivity) {
                if (callback != null) {
                    PostCommentSendHelper sendHelper = ((ShowPostActivity) callback).commentSendHelper;
                    if (sendHelper != null) {
                        sendHelper.startReply(0, -1, "");
                    }
                }
            } else {
                Bundle params = new Bundle();
                params.putString("content_id", postBean.id);
                params.putString("master_id", postBean.masterId);
                String event;
                // "source_home" logs the feed event; any other source logs the profile event.
                if ("source_home".equals(source)) {
                    event = "twitter_u_post_check_detail_click";
                } else {
                    event = "profile_u_post_check_detail_click";
                }
                params.putString("category_id", String.valueOf(postBean.momentType));
                Analytics.logEvent(params, event);
                ShowPostActivity.launch(context, postBean, false);
            }
        } else if (id == R.id.share_layout) {
            showShareDialog(source);
        }
    }


    /**
     * Fast repeat clicks are ignored, and nothing happens without postBean. The event is chosen by
     * source: "source_home", "source_web", "source_post_answer" and "source_post_txt_answer" each
     * have their own name, and anything else logs profile_post_ushare_click.
     */
    public void showShareDialog(String source) {
        if (AppUtils.isFastClick()) {
            return;
        }
        if (postBean != null) {
            Bundle params = new Bundle();
            params.putString("content_id", postBean.id);
            params.putString("master_id", postBean.masterId);
            params.putString("master_id", postBean.masterId);
            params.putString("category_id", String.valueOf(postBean.momentType));
            params.putString("note", source);
            String event;
            if ("source_home".equals(source)) {
                event = "twitter_feed_share_click";
            } else {
                if ("source_web".equals(source)) {
                    event = "profile_post_share_web_only_click";
                } else if ("source_post_answer".equals(source)) {
                    event = "profile_post_share_answer_click";
                } else if ("source_post_txt_answer".equals(source)) {
                    event = "profile_post_share_txt_answer_click";
                } else {
                    event = "profile_post_ushare_click";
                }
            }
            params.putString("content_url", postBean.h5Url);
            Analytics.logEvent(params, event);
            // The dialog is built once and reused. Its result listener keeps the source and params
            // of the first call even when a later call passes another source.
            if (shareDialog == null) {
                shareDialog = new ShareDialog();
                shareDialog.shareSource = 4;
                shareDialog.shareResultListener = new ActionCallback(this, source, params);
            }

            // context must be a BaseActivity for this cast.
            shareDialog.show(((BaseActivity) context).getSupportFragmentManager(), "share");
        }
    }

    /**
     * bean must not be null. Counts of 0 hide their number views.
     */
    public void setTreadData(Moment bean, String source) {
        this.postBean = bean;
        this.source = source;
        setLikeView(this.postBean.isLike);
        likeNumView.setVisibility(this.postBean.likeNum == 0 ? View.GONE : View.VISIBLE);
        likeNumView.setText(String.valueOf(this.postBean.likeNum));
        shareNumView.setVisibility(this.postBean.shareNum == 0 ? View.GONE : View.VISIBLE);
        shareNumView.setText(String.valueOf(this.postBean.shareNum));
        setCommentNum(this.postBean.commentNum);
    }

    /**
     * The count is written back into postBean, so a bean must be bound.
     */
    public void setCommentNum(int num) {
        postBean.commentNum = num;
        commentNumView.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        commentNumView.setText(String.valueOf(num));
    }

    public void setOnShareChannelCallback(ShareDialog.ShareResultListener listener) {

    }

    public void setPostOperateCallback(OperateCallback listener) {
        this.callback = listener;
    }


    public interface OperateCallback {
    }
}

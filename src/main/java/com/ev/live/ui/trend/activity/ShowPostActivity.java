/*
 * Shows one post (a Moment) as a video or web page with its comment list below. onCreate builds
 * the views and comment adapter, then reads a Moment, a post id and a QA flag from the intent,
 * falling back to a post id from the pending scheme's params. A Moment that was passed is drawn at
 * once by setupPost. Whenever an id is known, the post is also requested from
 * "/moments/get_moments_info" with a MomentInfoCallback that is handed postLiveData, which this
 * activity observes. The lifecycle methods pause, resume and release the video player and web
 * view, and user info changes refresh the login view and fetch the post again.
 */
package com.ev.live.ui.trend.activity;

import app.util2.ImageLoader;
import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.live.fragments.ObserverDispatcher;

import app.trend.TrendCommentAdapter;

import app.trend.actions.ResultCallback2;
import app.trend.actions.WebValueCallback;

import app.trend.view.ShowPostWebViewClient;

import app.moment.net.MomentInfoCallback;

import app.util5.ApiClient;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.ui.trend.helper.PostCommentSendHelper;
import com.ev.live.ui.trend.widget.PostOperateView;
import com.ev.live.ui.trend.widget.PostVideoView;
import com.ev.live.ui.trend.widget.PostWebView;
import com.ev.live.widget.CustomVideoView;
import com.ev.live.widget.TitleLayout;
import com.google.android.material.appbar.AppBarLayout;

import moment.Moment;

import user.info.UserCoreInfo;

import java.util.HashMap;
import java.util.Map;

import app.util5.MainActivityLauncher;

public class ShowPostActivity extends PendingSchemeActivity implements PostOperateView.OperateCallback {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set to true on every user info change; nothing in this class clears it.
     */
    public boolean userInfoChanged;
    public View rootLayout;
    public TextView videoInfoTv;
    public TextView videoNameTv;
    public ImageView videoIconIv;
    public TitleLayout titleLayout;
    public View videoInfoLayout;
    public PostOperateView operateView;
    public PostVideoView postVideoView;
    public LinearLayout scrollLayout;
    public LinearLayout topLayout;
    public RecyclerView commentRecyclerView;
    public AppBarLayout appBarLayout;
    public View commentTv;
    public TrendCommentAdapter commentAdapter;
    public PostWebView postWebView;
    public Moment postDto;
    public String source;
    public String postId;
    public boolean isQa;
    public AppBarLayout.Behavior appBarBehavior;
    public PostCommentSendHelper commentSendHelper;
    /**
     * Shared with every MomentInfoCallback this activity enqueues, and observed from the end of
     * onCreate.
     */
    public MutableLiveData<Moment> postLiveData = new MutableLiveData<>();
    
    /**
     * The Moment travels as a serializable extra and no post_id extra is set, so onCreate takes
     * the id from the Moment itself.
     */
    public static void launch(Context context, Moment moment, boolean added) {
        Intent intent = new Intent(context, ShowPostActivity.class);
        intent.putExtra("send_show_dto", moment);
        intent.putExtra("post_qa", added);
        context.startActivity(intent);
    }
    
    /**
     * Builds the post body from the given Moment; a null Moment only clears postDto and adds no
     * views. Needs onCreate's views (titleLayout, topLayout, scrollLayout, commentTv,
     * commentRecyclerView) to be set first. Each call creates a new PostOperateView, which gets
     * this activity as its callback.
     */
    public final void setupPost(Moment postDto) {
        this.postDto = postDto;
        if (postDto != null) {
            this.operateView = new PostOperateView(this);
            this.operateView.operateLayout.setVisibility(View.VISIBLE);
            this.operateView.refreshColors();
            this.operateView.setTreadData(this.postDto, this.source);
            // Gives the operate row 20dp of side padding and no vertical padding.
            this.operateView.setPadding(ScreenUtils.dpToPx(20), 0, ScreenUtils.dpToPx(20), 0);
            this.operateView.setPostOperateCallback(this);
            // A momentType of 2 is drawn as video. For video posts only, the tip dialog that
            // onCreate shows while the post is fetched is dismissed here.
            if (this.postDto.momentType == 2) {
                dismissTipDialog();
                this.postVideoView = new PostVideoView(this);
                this.postVideoView.setTitleLayout(this.titleLayout, this.rootLayout);
                this.postVideoView.setData(this.postDto);
                PostVideoView videoView = this.postVideoView;
                // Square corners and a fresh player inside the video container
                videoView.cardView.setRadius(0.0F);
                videoView.setFullscreen(false);
                videoView.videoView = new CustomVideoView(videoView.context);
                videoView.videoLayout.addView(videoView.videoView);
                videoView.videoView.setData(videoView.postBean);
                videoView.videoView.setVideoCallback(videoView);
                videoView.videoView.setTimeCallback(new ResultCallback2(videoView, 0));
                this.postVideoView.setPostOperateView(this.operateView);
                // The player goes into the top area; the title, author and operate row go into the
                // scrolling area below it.
                this.topLayout.addView(this.postVideoView);
                this.videoInfoLayout = LayoutInflater.from(this).inflate(R.layout.post_video_info_layout, null);
                this.videoInfoTv = (TextView) this.videoInfoLayout.findViewById(R.id.post_video_info_tv);
                this.videoNameTv = (TextView) this.videoInfoLayout.findViewById(R.id.post_video_name_tv);
                this.videoIconIv = (ImageView) this.videoInfoLayout.findViewById(R.id.post_video_icon_iv);
                if (this.postDto != null) {
                    this.videoInfoTv.setText(this.postDto.title);
                    this.videoNameTv.setText(this.postDto.masterName);
                    ImageLoader.load(R.drawable.user_default, this, this.videoIconIv, this.postDto.masterAvatar);
                }
                if (this.videoInfoLayout != null) {
                    this.scrollLayout.addView(this.videoInfoLayout);
                }
                // The operate row is added after the info layout, so it sits under the title and
                // author; the comment header and list are then made visible.
                this.scrollLayout.addView(this.operateView);
                this.commentTv.setVisibility(View.VISIBLE);
                this.commentRecyclerView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(this.postDto.h5Url)) {
                this.postWebView = new PostWebView(this);
                this.postWebView.setTrendDto(this.postDto);
                this.postWebView.setPostOperateView(this.operateView);
                this.postWebView.setWebViewClient(new ShowPostWebViewClient(this));
                this.postWebView.loadUrl(this.postDto.h5Url);
            }
            // A masterId of "0" switches the page to QA mode. This only turns QA on; any other
            // masterId keeps the QA flag the intent gave.
            if (TextUtils.equals("0", this.postDto.masterId)) {
                this.postDto.isQa = true;
                this.isQa = true;
                this.titleLayout.setTitleStr(getResources().getString(R.string.home_qa_title));
                if (this.commentAdapter != null) {
                    this.commentAdapter.isQa = this.isQa;
                }
            }
        }
    }
    
    @Override
    public final void onBackPressed() {
        PostVideoView videoView = this.postVideoView;
        if (videoView != null) {
            boolean handled = false;
            // Leave full screen first instead of closing the page
            if (videoView.isFullscreen) {
                CustomVideoView customVideoView = videoView.videoView;
                if (customVideoView != null) {
                    customVideoView.setChangeIvImg(false);
                }
                videoView.setFullscreen(false);
                handled = true;
            }
            if (handled) {
                return;
            }
        }
        MainActivityLauncher.openMainActivity(this);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_post);
        StatusBarUtils.setLightStatusBar(this, true);
        this.rootLayout = findViewById(R.id.show_trend_layout);
        this.commentSendHelper = new PostCommentSendHelper(this.rootLayout);
        // Registers the comment send helper as a lifecycle observer of this activity.
        getLifecycle().addObserver(this.commentSendHelper);
        this.titleLayout = (TitleLayout) findViewById(R.id.show_trend_title_layout);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.show_post_app_bar_layout);
        this.commentTv = findViewById(R.id.post_comment_tv);
        this.topLayout = (LinearLayout) findViewById(R.id.post_top_layout);
        this.scrollLayout = (LinearLayout) findViewById(R.id.post_scroll_layout);
        LinearLayout noScrollLayout = (LinearLayout) findViewById(R.id.post_no_scroll_layout);
        this.commentRecyclerView = (RecyclerView) findViewById(R.id.post_comment_recycler_view);
        // 1 is LinearLayoutManager.VERTICAL, with no reversed layout.
        this.commentRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.commentAdapter = new TrendCommentAdapter();
        this.commentAdapter.recyclerView = this.commentRecyclerView;
        this.commentAdapter.sendHelper = this.commentSendHelper;
        this.commentRecyclerView.setAdapter(this.commentAdapter);
        // This source value is passed on to the operate view in setupPost.
        this.source = "source_web";
        Intent intent = getIntent();
        if (intent != null) {
            this.postDto = (Moment) intent.getSerializableExtra("send_show_dto");
            this.postId = intent.getStringExtra("post_id");
            this.isQa = intent.getBooleanExtra("post_qa", false);
            if (this.titleLayout != null) {
                if (this.isQa) {
                    this.titleLayout.setTitleStr(getResources().getString(R.string.home_qa_title));
                } else {
                    this.titleLayout.setTitleStr(getResources().getString(R.string.home_explore_title));
                }
            }
            if (this.commentAdapter != null) {
                this.commentAdapter.isQa = this.isQa;
            }
        }
        // The scheme's post_id is used only when the intent gave none. params is cast unchecked to
        // a String map.
        if (TextUtils.isEmpty(this.postId) && this.pendingScheme != null) {
            Map<String, String> map = (Map<String, String>) this.pendingScheme.params;
            if (map != null && map.containsKey("post_id")) {
                this.postId = map.get("post_id");
            }
        }
        // A passed Moment's id replaces any id from the extra or the scheme.
        if (this.postDto != null) {
            this.postId = this.postDto.id;
            setupPost(this.postDto);
        }
        // The post is fetched even when a Moment was already drawn. For example, after launch(),
        // postId is moment.id, so setupPost runs and the request is sent. With no id from any
        // source, there is no dialog and no request.
        if (!TextUtils.isEmpty(this.postId)) {
            showTipDialog();
            HashMap map = new HashMap<>();
            map.put("moments_id", this.postId);
            ApiClient.enqueue(ApiClient.buildGetRequest("/moments/get_moments_info", map), new MomentInfoCallback(this.postLiveData, this.isQa));
        }
        // content_id may be null here. The master, user and category fields are added only when a
        // Moment came with the intent.
        Bundle bundle = new Bundle();
        bundle.putString("is_QA", this.isQa ? "true" : "false");
        bundle.putString("content_id", this.postId);
        if (this.postDto != null) {
            bundle.putString("master_id", this.postDto.masterId);
            bundle.putString("content_user_id", this.postDto.userId);
            bundle.putString("category_id", String.valueOf(this.postDto.momentType));
        }
        Analytics.logEvent(bundle, "content_u_post_detail_pv");
        // Registered last, with this activity as the lifecycle owner, so results arrive only while
        // the page is active.
        this.postLiveData.observe(this, new ObserverDispatcher(this, 14));
    }
    
    @Override
    public final void onDestroy() {
        WebView webView = this.postWebView;
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.postWebView.clearHistory();
            this.scrollLayout.removeView(this.postWebView);
            this.postWebView.destroy();
            this.postWebView = null;
        }
        if (this.postVideoView != null) {
            CustomVideoView customVideoView = this.postVideoView.videoView;
            if (customVideoView != null) {
                VideoView player = customVideoView.videoView;
                if (player != null) {
                    player.suspend();
                }
                customVideoView.handler.removeCallbacksAndMessages(null);
            }
        }
        super.onDestroy();
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        PostVideoView videoView = this.postVideoView;
        if (videoView != null) {
            CustomVideoView customVideoView = videoView.videoView;
            if (customVideoView != null) {
                customVideoView.autoPlay = videoView.hasStarted;
                customVideoView.pendingSeek = true;
                customVideoView.playIcon.setVisibility(View.VISIBLE);
            }
            View coverView = videoView.imgLayout;
            if (coverView != null && videoView.hasStarted) {
                coverView.setVisibility(View.GONE);
            }
        }
        PostWebView webView = this.postWebView;
        // When the web view's shareChecked flag is set, share success is reported and the page's
        // sharebtn() is run. The flag is not reset here.
        if (webView != null && webView.shareChecked) {
            webView.reportEvent("post_txt_share_success");
            webView.evaluateJavascript("javascript:sharebtn()", new WebValueCallback(webView));
        }
    }
    
    @Override
    public final void onStop() {
        super.onStop();
        if (this.postVideoView != null) {
            CustomVideoView customVideoView = this.postVideoView.videoView;
            if (customVideoView != null) {
                customVideoView.videoView.pause();
                customVideoView.handler.removeMessages(1);
                customVideoView.savedPosition = customVideoView.seekBar.getProgress();
            }
        }
    }
    
    /**
     * Posted by the web post once its height is set: the comment title and list below it are shown,
     * as the video layout shows them when it is built.
     */
    public final void showGuideIfExists() {
        // Before onCreate sets these views, the call does nothing.
        if (commentTv != null && commentRecyclerView != null) {
            commentTv.setVisibility(View.VISIBLE);
            commentRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onUserInfoChanged(UserCoreInfo userCoreInfo, int paramInt) {
        this.userInfoChanged = true;
        if (this.commentSendHelper != null) {
            View inputLayout = this.commentSendHelper.loginView;
            if (inputLayout != null) {
                inputLayout.setVisibility(SessionHelper.isLoggedIn() ? 8 : 0);
            }
        }
        if (!TextUtils.isEmpty(this.postId)) {
            HashMap map = new HashMap<>();
            map.put("moments_id", this.postId);
            ApiClient.enqueue(ApiClient.buildGetRequest("/moments/get_moments_info", map), new MomentInfoCallback(this.postLiveData, this.isQa));
        }
    }
}

/*
 * Hosts a post's HTML in a WebView and lets the page's script call back into the app through the
 * JsBridge object registered as "Native". Script calls do three kinds of work: they log analytics
 * events tagged with the current Moment, open the share dialog of the attached PostOperateView, or
 * resize the view. For a resize, a height in dp is converted to pixels and handed to
 * scheduleHeightAdjust, which posts a MeasureRunnable and, while the hosting ShowPostActivity is
 * alive, its guide check. setPostOperateView registers this view as the listener whose callback
 * stores shareChecked.
 */
package com.ev.live.ui.trend.widget;

import app.util2.AppUtils;
import app.util2.BackgroundExecutor;
import app.util2.ScreenUtils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.trend.actions.MeasureRunnable;

import analytics.Analytics;

import com.ev.live.ui.trend.activity.ShowPostActivity;

import appcontext.AppContextHolder;
import moment.Moment;

import org.json.JSONObject;

import share2.ShareDialog;

public class PostWebView extends WebView implements ShareDialog.ShareResultListener {

    public static final int defaultFlag = 0;

    /**
     * Height that webRetake asks for; zero means none was recorded, and webRetake then posts that
     * zero after a one second delay instead of at once.
     */
    public int originalHeight;

    public ShowPostActivity postActivity;

    public PostOperateView postOperateView;

    public Moment trendDto;
    public boolean shareChecked;

    /**
     * Builds the event bundle from trendDto when one is set; with no Moment the event is still
     * logged, only without the content, master and category ids.
     */
    public final void reportEvent(String event) {
        Bundle bundle = new Bundle();
        if (trendDto != null) {
            bundle.putString("content_id", trendDto.id);
            bundle.putString("master_id", trendDto.masterId);
            bundle.putString("category_id", String.valueOf(trendDto.momentType));
        }
        Analytics.logTrendEvent(bundle, event);
    }

    /**
     * The view must be non-null, because it is dereferenced to register this WebView as its
     * share-result listener.
     */
    public void setPostOperateView(PostOperateView postOperateView) {
        this.postOperateView = postOperateView;
        postOperateView.setOnShareChannelCallback(this);
    }

    public void setTrendDto(Moment trendDto) {
        this.trendDto = trendDto;
    }

    public void setWebOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public PostWebView(Context context) {
        this(context, null);
    }

    public PostWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostWebView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // postActivity stays null when the view is created in any other context, and the guide
        // step in scheduleHeightAdjust depends on it.
        if(context instanceof ShowPostActivity) {
            postActivity = (ShowPostActivity) context;
        }
        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(false); //去掉缩放功能
        webSettings.setSaveFormData(false); //去掉保存错误标签
        webSettings.setLoadWithOverviewMode(true); //设置页面提升外层的比率

        webSettings.setJavaScriptEnabled(true);//启用js
        JsBridge jsBridge = new JsBridge();
        // Page script reaches the JsBridge methods as window.Native; only methods tagged with
        // @JavascriptInterface are callable from JavaScript.
        addJavascriptInterface(jsBridge, "Native");

        //设置字体
        webSettings.setTextZoom(100);
    }

    @Override
    public final void onShareResult(String channel, boolean shareChecked) {
        this.shareChecked = shareChecked;
    }

    public final class JsBridge {

        @JavascriptInterface
        public String getUserInfo() {
            // A logged-out user gets the JSON text "{}"; an exception while filling the object is
            // swallowed, so the page may receive only the fields put before the failure.
            JSONObject jsonObject = new JSONObject();
            try {
                if (com.bumptech.glide.manager.SessionHelper.isLoggedIn()) {
                    jsonObject.put("user_id", com.bumptech.glide.manager.SessionHelper.getUserId());
                    jsonObject.put("user_name", com.bumptech.glide.manager.SessionHelper.getUserName());
                    jsonObject.put("gaid", AppContextHolder.getGaid());
                }
            } catch (Exception ignored) {}
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void showSharePanel(String channel) {
            try {
                // The click is logged before the panel opens, and it is logged even when no
                // PostOperateView is attached.
                reportEvent("post_txt_share_click");
                if (postOperateView != null) {
                    postOperateView.showShareDialog("source_post_txt_answer");
                }
            } catch (Exception ignored) {}
        }

        @JavascriptInterface
        public void webChangeAnswer(String answerIndex, String hScroll) {
            try {
                reportEvent("post_txt_answer_click");
                // hScroll is a height in dp; text that doesn't parse throws here, the exception is
                // swallowed and no resize is scheduled, though the click event has already been
                // logged.
                float webHeight = Float.parseFloat(hScroll);
                int size = this.dp2px(webHeight);
                scheduleHeightAdjust(size, 0);
            } catch (Exception ignored) {}
        }

        @JavascriptInterface
        public void webRetake() {
            try {
                if (originalHeight == 0) {
                    scheduleHeightAdjust(originalHeight, 1000);
                } else {
                    scheduleHeightAdjust(originalHeight, 0);
                }
            } catch (Exception ignored) {}
        }

        /**
         * Rounds to the nearest pixel: 10.5 dp at density 3.0 gives 31.5 + 0.5 = 32.
         */
        private int dp2px(float height) {
            ScreenUtils.init();
            return (int) (height * ScreenUtils.displayMetrics.density + 0.5F);
        }
    }

    public final void scheduleHeightAdjust(int h, int delay) {
        // The measure task gets the target pixel height h and runs after delay ms.
        BackgroundExecutor.getInstance().postDelayed(new MeasureRunnable(this, h), delay);
        if(AppUtils.isActivityAlive(postActivity)) {
            BackgroundExecutor.getInstance().postDelayed(postActivity::showGuideIfExists, 0L);
        }
    }
}

/*
 * Shows one gift banner with the sender's avatar, name, gift name and gift image, then animates it
 * in and later out. showGift fills the child views, marks the view animating and starts the show
 * animation. A ReboundAnimListener then plays the rebound animation and posts message 20017 to
 * DismissHandler with a 5000 ms delay. The handler starts the dismiss animation, and
 * DismissAnimListener hides the view, resets isAnimating and calls giftViewCallback. isAnimating
 * is therefore true from showGift until the dismiss animation finishes.
 */
package com.ev.live.real.community.gift;

import app.util2.ImageLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ev.live.R;

import app.live.util.LogUtils;
import app.model3.GiftInfo;

import java.lang.ref.WeakReference;

public class GiftAnimView extends FrameLayout {

    public Context context;
    public ImageView headImg;
    public TextView userName;
    public TextView giftName;
    public ImageView giftImg;

    public Animation showAnim;
    public Animation reboundAnim;
    public Animation dismissAnim;

    /**
     * Set in showGift and cleared only by DismissAnimListener once the dismiss animation ends.
     */
    public boolean isAnimating;
    public DismissHandler handler;
    /**
     * Optional; when it is null, dismissal simply hides the view.
     */
    public GiftViewCallback giftViewCallback;

    public interface GiftViewCallback {
        void onDismissed();
    }

    public void setGiftViewCallback(GiftViewCallback giftViewCallback) {
        this.giftViewCallback = giftViewCallback;
    }

    public GiftAnimView(Context context) {
        this(context, null);
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Inflates into this FrameLayout, so the find calls below look up children of the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.live_gift_anim_view, this);

        headImg = findViewById(R.id.live_anim_head_img);
        userName = findViewById(R.id.live_anim_user_name);
        giftName = findViewById(R.id.live_anim_gift_name);
        giftImg = findViewById(R.id.live_anim_gift_img);

        showAnim = AnimationUtils.loadAnimation(context, R.anim.live_gift_show);
        reboundAnim = AnimationUtils.loadAnimation(context, R.anim.live_gift_show_rebound);
        dismissAnim = AnimationUtils.loadAnimation(context, R.anim.live_gift_dismiss);
        // The no-argument Handler constructor binds to the Looper of the thread that builds this
        // view, normally the main thread.
        handler = new DismissHandler(this);
    }

    public final void showGift(final GiftInfo giftInfo) {
        String headImg = giftInfo.countryUrl;
        String userName = giftInfo.userName;
        String giftName = giftInfo.giftName;
        String giftImg = giftInfo.staticUrl;
        LogUtils.writeLogLine("live received gift" + userName + giftName + " view = " + hashCode());

        isAnimating = true;
        // An empty URL or the bare string "http" falls back to the local default avatar and skips
        // the network load.
        if (TextUtils.isEmpty(headImg) || "http".equals(headImg)) {
            this.headImg.setImageResource(R.drawable.user_default);
        } else {
            ImageLoader.loadImage(R.drawable.user_default, this.context, this.headImg, headImg);
        }
        if (TextUtils.isEmpty(giftImg) || "http".equals(giftImg)) {
            this.giftImg.setImageResource(R.drawable.live_gift_example);
        } else if ("master_invite".equals(giftImg)) {
            this.giftImg.setImageResource(R.drawable.live_invite_user_icon);
        } else {
            ImageLoader.loadImageWithPlaceholder(this.context, giftImg, this.giftImg, R.drawable.live_gift_example);
        }
        this.userName.setText(userName);
        this.giftName.setText(giftName);

        this.setVisibility(View.VISIBLE);
        // A fresh listener is attached on each call, so the rebound and dismiss timing starts over
        // for every gift shown.
        showAnim.setAnimationListener(new ReboundAnimListener(this));
        startAnimation(showAnim);
    }

    public static final class DismissHandler extends Handler {

        /**
         * A weak reference lets a pending delayed message run without keeping a detached view in
         * memory.
         */
        public WeakReference<GiftAnimView> viewRef;

        public DismissHandler(GiftAnimView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Acts only on the dismiss message, and only while the view is still reachable.
            if (msg.what == 20017 && viewRef != null && viewRef.get() != null) {
                GiftAnimView view = viewRef.get();
                view.dismissAnim.setAnimationListener(new DismissAnimListener(view));
                view.startAnimation(view.dismissAnim);
            }
        }
    }
}

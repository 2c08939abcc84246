/*
 * Drives the host's live-room screen: the constructor looks up the views, wires clicks, and hands
 * the gift animation views to the gift queue manager. As a lifecycle observer, onCreate subscribes
 * to two order LiveData values and loads the background, and onDestroy stops the countdown timer
 * and scheduler. updateLayout rebuilds the left column for the connected or disconnected state.
 * The share icon records a tracking event and opens a ShareDialog that reports back through
 * onShareSelected and onShareResult. Sharing and tracking both depend on roomInfo, which this
 * class reads but never assigns.
 */
package com.ev.live.real.master;

import app.util2.ScreenUtils;
import app.util2.ImageLoader;
import app.util2.ImageTransformation;
import app.util2.ToastUtil;
import app.util2.BackgroundExecutor;
import app.util2.AppUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.DefaultLifecycleObserver;

import text.StringUtils;

import analytics.Analytics;

import api.model.ShareParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.ev.live.R;
import com.ev.live.real.community.gift.GiftAnimView;
import com.ev.live.real.community.help.widget.LiveHelpView;
import com.ev.live.real.feed.widget.NorveRiaView;
import com.ev.live.real.master.activity.RealActivity;
import com.ev.live.real.widget.LiveTypeView;
import com.ev.live.real.widget.MasterLiveTimerView;
import com.ev.live.real.widget.SvgaAnimView;

import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;

import io.agora.rtc.RtcEngine;

import java.util.concurrent.ScheduledExecutorService;

import app.model3.LiveRoom;
import app.model3.LiveChannelInfo;

import app.live.util.LogUtils;

import share2.ShareDialog;
import share2.ShareUtils;

import app.viewmodel2.LiveViewModel;
import app.livechat.rtm.LiveRtmViewModel;
import app.dispatch.Dispatcher;
import app.dispatch.DispatchObserver;
import app.util5.FileUtils;
import live.gift.GiftDialogFragment;
import format.CurrencyFormatter;
import android.os.CountDownTimer;

public class MasterRealLiveView implements DefaultLifecycleObserver, View.OnClickListener, ShareDialog.ShareSelectedListener, ShareDialog.ShareResultListener {

    public View rootView;
    public RealActivity activity;
    public RtcEngine rtcEngine;
    public LiveViewModel liveViewModel;
    public LiveRtmViewModel masterViewModel;
    /**
     * Never assigned in this class; while it is null, the share click returns early and
     * buildTrackingBundle returns an empty bundle.
     */
    public LiveRoom roomInfo;

    public View rootContainer;
    public LinearLayout leftLayout;
    public MasterLiveTimerView timerView;
    public View micStateView;

    public LiveTypeView typeView;
    public LiveHelpView helpView;
    public TextView buyPlusText;
    public NorveRiaView payView;
    public View reportView;

    public FrameLayout videoGridLayout;

    /**
     * Not created here; onDestroy shuts it down only when something has set it.
     */
    public ScheduledExecutorService scheduler;


    public MasterRealLiveView(RealActivity activity, View rootView, RtcEngine rtcEngine) {
        this.activity = activity;
        this.rootView = rootView;
        this.rtcEngine = rtcEngine;

        // Both providers are keyed on the activity, so every component of that activity gets the
        // same view model instances.
        this.liveViewModel = new ViewModelProvider(activity).get(LiveViewModel.class);
        this.masterViewModel = new ViewModelProvider(activity).get(LiveRtmViewModel.class);

        rootContainer = this.rootView.findViewById(R.id.live_root_view);

        // left
        leftLayout = this.rootView.findViewById(R.id.live_left_layout);
        videoGridLayout = this.rootView.findViewById(R.id.live_video_grid_layout);

        View headLayout = this.rootView.findViewById(R.id.live_head_layout);
        TextView nameText = this.rootView.findViewById(R.id.live_user_name);

        timerView = this.rootView.findViewById(R.id.live_room_master_timer);

        // sharedHelper is read without a null check, so it must be populated before this view is
        // constructed.
        LiveChannelInfo dto = LiveViewModel.sharedHelper;
        String masterName = dto.masterName;
        if (!TextUtils.isEmpty(masterName)) {
            nameText.setText(masterName);
        }
        timerView.setVisibility(View.VISIBLE);
        // Only the left padding is set, 15dp converted to pixels for the current screen density.
        headLayout.setPadding(ScreenUtils.dpToPx(15), 0, 0, 0);

        micStateView = this.rootView.findViewById(R.id.live_mic_state_view);

        typeView = this.rootView.findViewById(R.id.live_type_view);
        helpView = this.rootView.findViewById(R.id.live_need_help_view);

        buyPlusText = this.rootView.findViewById(R.id.live_buy_plus_tv);
        buyPlusText.setOnClickListener(this);

        payView = this.rootView.findViewById(R.id.live_pay_layout);

        reportView = this.rootView.findViewById(R.id.live_report_tv);
        reportView.setOnClickListener(this);

        View rightShareView = this.rootView.findViewById(R.id.live_msg_share_icon);
        View rightGiftView = this.rootView.findViewById(R.id.live_msg_gift_icon);

        rightShareView.setOnClickListener(this);
        rightGiftView.setOnClickListener(this);

        // bottom layer, primary
        GiftAnimView mPrimaryAnimView = this.rootView.findViewById(R.id.live_anim_view_bottom);
        // top layer
        GiftAnimView mSecondaryAnimView = this.rootView.findViewById(R.id.live_anim_view_top);
        SvgaAnimView svgaAnimView = this.rootView.findViewById(R.id.real_svga_anim);

        // The queue manager receives all three animation views and becomes the callback for both
        // gift layers.
        GiftQueueManager mGiftQueueManager = GiftQueueManager.getInstance(activity);
        mGiftQueueManager.svgaAnimView = svgaAnimView;
        mGiftQueueManager.primaryAnimView = mPrimaryAnimView;
        mGiftQueueManager.secondaryAnimView = mSecondaryAnimView;

        mPrimaryAnimView.setGiftViewCallback(mGiftQueueManager);
        // secondaryAnimView was assigned just above, so this registers the callback on the
        // top-layer view.
        mGiftQueueManager.secondaryAnimView.setGiftViewCallback(mGiftQueueManager);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

        // Both observers use the activity as lifecycle owner, so LiveData stops delivering to them
        // once the activity is destroyed.
        liveViewModel.orderStartState.observe(activity, new Dispatcher(this, 8));
        liveViewModel.orderStatus.observe(activity, new DispatchObserver(this, 12));

        loadBackground();
    }


    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Cancelling and clearing the timer keeps the countdown from ticking against a destroyed
        // screen; null checks cover a timer that never started.
        if (timerView != null) {
            CountDownTimer countdownTimer = timerView.timer;
            if (countdownTimer != null) {
                countdownTimer.cancel();
                timerView.timer = null;
            }
        }
        if (scheduler != null) {
            // shutdownNow interrupts running tasks and discards queued ones instead of letting
            // them finish.
            scheduler.shutdownNow();
        }
    }

    /**
     * Clearing the column first lets the same views be re-added in the new order. A disconnect
     * shows three views; otherwise the pay view and buy text come first, for five in all.
     */
    public final void updateLayout(boolean disconnect) {
        if (leftLayout == null) {
            return;
        }
        leftLayout.removeAllViews();

        if (disconnect) {
            leftLayout.addView(typeView);
            leftLayout.addView(reportView);
            leftLayout.addView(helpView);
        } else {
            leftLayout.addView(payView);
            leftLayout.addView(buyPlusText);
            leftLayout.addView(typeView);
            leftLayout.addView(reportView);
            leftLayout.addView(helpView);
        }
    }

    /**
     * Returns an empty bundle when roomInfo is null; isMaster is always "1" because this screen
     * belongs to the host.
     */
    public final Bundle buildTrackingBundle() {
        Bundle bundles = new Bundle();
        LiveRoom roomInfo = this.roomInfo;
        if (roomInfo != null) {
            bundles.putInt("category_id", roomInfo.liveType);
            bundles.putString("isMaster", "1");
            bundles.putString("master_id", roomInfo.masterId);
            bundles.putString("live_room_id", roomInfo.liveRoom);
        }
        return bundles;
    }

    /**
     * Applies a locally cached share image first, then either the default resource or a remote
     * image loaded through Glide.
     */
    public final void loadBackground() {
        LiveChannelInfo sharedHelper = LiveViewModel.sharedHelper;
        LogUtils.writeLogLine("live bg = " + sharedHelper.backgroundUrl);
        // The cached file is share_<masterId>.jpg in the guru directory; for example, master id 42
        // gives share_42.jpg.
        String imagePath = CurrencyFormatter.joinPath(FeeUtils.getGuruDir(), StringUtils.concat("share_", sharedHelper.masterId, ".jpg"));
        // A size of zero or less skips missing or empty files before any decode is tried.
        if (FileUtils.getFileSize(imagePath) > 0) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    bitmap = FileUtils.compressBitmap(100, bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } catch (Error error) {
                bitmap = null;
            }
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                videoGridLayout.setBackground(drawable);
            }
        }

        // With no remote URL, the default resource is set, replacing any cached bitmap applied
        // above.
        if (TextUtils.isEmpty(sharedHelper.backgroundUrl)) {
            videoGridLayout.setBackgroundResource(R.drawable.live_room_bg);
        } else {

            ImageLoader.ImageCallback callback = new ImageLoader.ImageCallback() {
                // A failed remote load leaves whatever background is already on the grid.
                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onResourceReady(Drawable drawable) {
                    // The ready drawable replaces the cached background, applied on the main thread.
                    BackgroundExecutor.mainThread().execute(() -> videoGridLayout.setBackground(drawable));
                }
            };

            // load the remote background into a future target, reporting through the callback
            RequestBuilder<Drawable> request = Glide.with(activity).load(sharedHelper.backgroundUrl).listener(new ImageTransformation(callback));
            // submit starts the load without binding it to a view, so the image reaches the screen
            // only through the listener's callback.
            request.submit();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On the host screen, the buy and report entries only show a tip message.
            case R.id.live_buy_plus_tv:
            case R.id.live_report_tv:

                ToastUtil.showResource(R.string.live_onlooker_master_tips);
                break;

            case R.id.live_msg_share_icon:
                // A fast second tap, a finishing activity or missing room data opens nothing.
                if (AppUtils.isFastClick() || !AppUtils.isActivityAlive(activity) || roomInfo == null) {
                    return;
                }
                LiveRoom roomInfo = this.roomInfo;
                Bundle bundles = buildTrackingBundle();
                Analytics.track(bundles, "live_share_click");
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.liveInfo = roomInfo;
                // selectListener is set to this, so a picked channel comes back through
                // onShareSelected.
                shareDialog.shareSource = 6;
                shareDialog.selectListener = this;
                shareDialog.show(activity.getSupportFragmentManager(), "share");
                break;

            case R.id.live_msg_gift_icon:
                // Opens the gift dialog under the tag gift_show.
                GiftDialogFragment dialogFragment = new GiftDialogFragment();
                dialogFragment.show(activity.getSupportFragmentManager(), "gift_show");
                break;
        }
    }

    @Override
    public void onShareResult(final String channel, boolean result) {
        // Only successful shares are tracked; the channel is added only when it is non-empty.
        if (result) {
            final Bundle bundles = buildTrackingBundle();
            if (!TextUtils.isEmpty(channel)) {
                bundles.putString("channel", channel);
            }
            String event = "live_share_success";
            Analytics.track(bundles, event);
        }
    }

    @Override
    public void onShareSelected(final String channel) {
        // Without room data or a chosen channel, nothing is shown or logged.
        if (roomInfo == null || TextUtils.isEmpty(channel)) {
            return;
        }
        activity.showTipDialog();

        LiveRoom roomInfo = this.roomInfo;
        LiveChannelInfo sharedHelper = LiveViewModel.sharedHelper;
        // The share is logged against the room's share page URL, using a map built from the share
        // id and the host's id, name and avatar.
        ShareUtils.logEvent(roomInfo.sharePageUrl,
                ShareParams.buildLiveShareMap(roomInfo.liveShareId,
                        sharedHelper.masterId, sharedHelper.masterName, sharedHelper.masterAvatar));
    }
}

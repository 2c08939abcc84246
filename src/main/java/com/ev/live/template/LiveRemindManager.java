/*
 * Single shared instance that, while an activity is resumed, schedules a one-time check 40 seconds
 * later for a live broadcast in progress. The result is delivered through liveData to the observer
 * set in onCreate. The check runs only when popups are not suppressed and
 * CouponRemindManager.isDismissed is set, so it waits for the coupon flow. RemindDialog loads the
 * broadcast's guide image and stays hidden until RemindImageCallback shows it; accepting opens the
 * live list for the broadcast held in liveData.
 */
package com.ev.live.template;

import app.util2.ImageLoader;
import app.util2.ImageTransformation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.real.feed.RealListActivity;
import com.ev.live.ui.BaseActivity;

import appcontext.AppContextHolder;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.request.RequestOptions;

import app.live.util.LogUtils;

import app.util5.ApiClient;


import live.dto.LiveDto;

import app.live2.LiveInprogressCallback;

import app.live.callback2.CallbackDispatcher;

public class LiveRemindManager implements DefaultLifecycleObserver {
    /**
     * Created lazily by getInstance and never reset, so every activity that observes it shares the
     * same liveData, executor and flags.
     */
    public static LiveRemindManager instance;
    public BaseActivity activity;
    public ScheduledExecutorService executor;
    public MutableLiveData<LiveDto> liveData = new MutableLiveData<LiveDto>();
    /**
     * Any value other than zero stops onResume from scheduling a check; this class never changes
     * it.
     */
    public int depth = 0;
    public RemindDialog remindDialog;
    /**
     * When true, resumes schedule no check; this class never sets it.
     */
    public boolean skipRemind = false;

    private LiveRemindManager() {
    }

    public static LiveRemindManager getInstance() {
        if (instance == null) {
            instance = new LiveRemindManager();
        }
        return instance;
    }

    /**
     * Each call shuts down the previous executor first, so at most one check is pending. For
     * example, resuming twice within 40 seconds restarts the 40-second wait.
     */
    public final void scheduleCheck() {
        LogUtils.writeLogLine("live remind, init excutor ---");
        LogUtils.writeLogLine("live remind, shutdown excutor ---");
        ScheduledExecutorService scheduledExecutorService = this.executor;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        this.executor = null;
        this.executor = Executors.newScheduledThreadPool(1);
        this.executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The conditions are checked again when the task fires on the pool thread, because
                // they may have changed during the 40-second wait.
                if (!AppContextHolder.isPopupSuppressed() && CouponRemindManager.isDismissed) {
                    LogUtils.writeLogLine("live remind, checkHasLiveNow  ---" + 0);
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("source", String.valueOf(0));
                    // Source 0 is sent as a string. The callback writes the result into liveData,
                    // and its observer from onCreate reacts on the main thread.
                    ApiClient.enqueue(ApiClient.buildRequest("/Livebroadcast/get_live_broadcast_inprogress", paramsMap), new LiveInprogressCallback(LiveRemindManager.this.liveData));
                }
                LogUtils.writeLogLine("live remind, show live ongoing banner ---");
            }
        }, (long) 40000L, TimeUnit.MILLISECONDS);
        LogUtils.writeLogLine("live remind, init excutor started ---");
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        // The owner must be a BaseActivity; RemindDialog and RemindImageCallback use this field to
        // build and show the dialog.
        this.activity = (BaseActivity) lifecycleOwner;
        // liveData belongs to the shared instance, so every activity that added this observer
        // receives each posted value while it is active.
        this.liveData.observe(lifecycleOwner, new CallbackDispatcher(this,11));
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // Cleared only when the destroyed owner is the one stored, so a newer activity that has
        // already replaced it keeps its reference.
        if (this.activity == lifecycleOwner) {
            this.activity = null;
        }
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        if (depth == 0&& !skipRemind && CouponRemindManager.isDismissed) {
            scheduleCheck();
        }
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        LogUtils.writeLogLine("live remind, shutdown excutor ---");
        // shutdownNow cancels the pending check, so no fetch is scheduled to fire while the
        // activity is stopped.
        ScheduledExecutorService scheduledExecutorService = this.executor;
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        this.executor = null;
    }

    /**
     * An inner class, so it reads the outer instance's activity and liveData directly.
     */
    public final class RemindDialog extends Dialog implements View.OnClickListener {
        public ImageView imageView;
        public Context context;
        public LiveDto remindInfo;
        public TextView nameView;
        public TextView skillView;
        public TextView lureView;

        public RemindDialog(BaseActivity activity, LiveDto liveDto) {
            super(activity, R.style.dim_dialog);
            remindInfo = liveDto;
            context = activity;
            setContentView(R.layout.home_main_live_remind_view);
            setCanceledOnTouchOutside(true);
            imageView = (ImageView) findViewById(R.id.live_remind_image_view);
            nameView = (TextView) findViewById(R.id.home_remind_master_name);
            skillView = (TextView) findViewById(R.id.home_remind_master_skill);
            lureView = (TextView) findViewById(R.id.home_live_lure_tv);
            View findViewById = findViewById(R.id.home_remind_reject);
            TextView textView = (TextView) findViewById(R.id.home_remind_accept);
            findViewById.setOnClickListener(this);
            textView.setOnClickListener(this);
            nameView.setText(liveDto.masterName);
            // The skill is the single argument of the tips_expert format string.
            skillView.setText(context.getString(R.string.tips_expert, new Object[]{liveDto.skill}));
            // An extraCount of exactly 1 switches both the lure text and the accept button to the
            // special variants; any other count keeps the layout's text.
            if (liveDto.extraCount == 1) {
                lureView.setText(R.string.live_invite_lure_special);
                textView.setText(R.string.live_join_special);
            }
            // Stays hidden until the image has loaded
            hide();
            BaseActivity ownerActivity = LiveRemindManager.this.activity;
            String guideGif = remindInfo.guideGif;
            RemindImageCallback imageCallback = new RemindImageCallback(this);
            RequestOptions defaultOptions = ImageLoader.defaultOptions;
            // The image is requested with the outer activity rather than the dialog's context, and
            // the listener is built from imageCallback.
            com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(ownerActivity).load(guideGif).listener(new ImageTransformation(imageCallback));
            // submit starts the load without a target view, so the drawable reaches the dialog
            // only through the listener.
            request.submit();
        }

        public LiveRemindManager getOwner() {
            return LiveRemindManager.this;
        }

        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.home_remind_accept) {
                // The launch uses the current value of the shared liveData rather than remindInfo,
                // so a result posted after the dialog was built is the one opened.
                MutableLiveData<LiveDto> mutableLiveData = liveData;
                if (mutableLiveData != null) {
                    LiveDto value = mutableLiveData.getValue();
                    if (value != null) {
                        RealListActivity.launch(context, value, "home_remind");
                    }
                }
                Analytics.logEvent(null, "live_invite_enter", true);
                // Each button logs its own event and then closes the dialog.
                dismiss();
            } else if (id == R.id.home_remind_reject) {
                Analytics.logEvent(null, "live_remind_reject", true);
                dismiss();
            }
        }
    }
}

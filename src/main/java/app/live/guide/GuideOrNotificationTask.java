package app.live.guide;

import app.util2.PrefsHelper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Binder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.ActivityInfo;

import app.history.HomeFragment;
import app.util5.SharedProfileLoader;

import com.ev.live.R;
import com.ev.live.template.fragment.TemplateTabFragment;
import com.ev.live.template.helper.LiveGuideHelper;
import com.ev.live.widget.GuideView;
import com.google.android.gms.tasks.TaskCompletionSource;

import notification.NotificationChannelHelper;

import messaging.NotificationDelegateHelper;

import live.ui.click.ActionClickListener;

/**
 * What this does depends on kind. Kind 0 shows the first-consultation guide over the tab view. Any
 * other kind sets up notification delegation, with target a Context, flag whether FCM delivers
 * messages, and payload a TaskCompletionSource.
 */
public final class GuideOrNotificationTask implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object payload;

    public GuideOrNotificationTask(int kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final LiveGuideHelper helper = (LiveGuideHelper) target;
                final boolean forced = flag;
                final ActivityInfo info = (ActivityInfo) payload;
                boolean isShow = PrefsHelper.getBoolean("isShowFirstConsultationGuide2");

                // Shown only once per pref, and only when the tab fragment exists and canShowGuide
                // allows it. Otherwise the shared profile loads. If the activity is gone or the
                // tab is too short, nothing happens and the pref stays false.
                if (helper.fragment.masterListFragment != null && !isShow && helper.canShowGuide(forced, info)) {
                    HomeFragment hfp = helper.fragment;
                    TemplateTabFragment templateTabFragment = hfp.masterListFragment;
                    if (hfp.getActivity() != null) {
                        Rect rect = new Rect();
                        templateTabFragment.getView().getGlobalVisibleRect(rect);
                        // The tab must show more than 60 px of height on screen. A collapsed or
                        // scrolled-off tab gets no guide.
                        if (rect.bottom - rect.top > 60) {
                            View guideView = LayoutInflater.from(helper.fragment.getActivity())
                                    .inflate(R.layout.live_guide_layout, (ViewGroup) helper.fragment.getActivity().getWindow().getDecorView(), false);
                            ((ImageView) guideView.findViewById(R.id.live_guide_iv)).setImageResource(R.drawable.icon_guide_private);
                            TextView guideText = guideView.findViewById(R.id.live_guide_tv);
                            String consultTemplate = helper.fragment.getString(R.string.live_guide_private_start, String.valueOf(info.serviceCharge));
                            SpannableString spannableString = new SpannableString(consultTemplate);
                            // The formatted string must contain "₹" before "only with". The span
                            // runs from the symbol up to, not including, that phrase.
                            int start = consultTemplate.indexOf("₹");
                            int end = consultTemplate.indexOf("only with");
                            // Colours the price yellow at 20 dp, since AbsoluteSizeSpan's second
                            // argument true means dip.
                            spannableString.setSpan(new ForegroundColorSpan(0xFFFFCD00), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            guideText.setText(spannableString);
                            GuideView mTopGuideView = new GuideView(helper.fragment.getActivity());
                            mTopGuideView.attachToActivity(helper.fragment.getActivity());
                            mTopGuideView.addHighlight(templateTabFragment.getView(), guideView, helper.fragment.getContext().getResources().getDimensionPixelSize(R.dimen.size_5dp),
                                    GuideView.HighlightShape.FullFrame, GuideView.TipPosition.CenterTop);
                            View guideClickView = guideView.findViewById(R.id.live_guide_btn_iv);
                            guideClickView.setOnClickListener(new ActionClickListener(1, helper, mTopGuideView));
                            mTopGuideView.show();
                            // Marked seen only after the guide is actually shown.
                            PrefsHelper.putBoolean("isShowFirstConsultationGuide2", true);
                        }
                    }
                } else {
                    SharedProfileLoader.loadMasterProfile(helper.fragment);
                }
                break;
            }

            default: {
                final Context context = (Context) target;
                final boolean usesFcmToDeliverMessages = flag;
                final TaskCompletionSource tcs = (TaskCompletionSource) payload;
                try {
                    // Continues only when the caller's uid equals this app's uid. On the early
                    // return, finally still completes tcs.
                    boolean isSameOwner = Binder.getCallingUid() == context.getApplicationInfo().uid;
                    if (!isSameOwner) {
                        Log.e("FirebaseMessaging",
                                "error configuring notification delegate for package "
                                        + context.getPackageName());
                        return;
                    }

                    Context appContext = context.getApplicationContext();
                    // Uses the application context when there is one, and records that proxy
                    // notifications were initialized.
                    SharedPreferences.Editor preferences =
                            (appContext != null ? appContext : context)
                                    .getSharedPreferences("com.google.firebase.messaging", 0)
                                    .edit()
                                    .putBoolean("proxy_notification_initialized", true);
                    preferences.apply();

                    NotificationManager manager = context.getSystemService(NotificationManager.class);
                    // True makes GMS the notification delegate. False clears the delegate only
                    // when it is currently GMS, leaving any other delegate untouched.
                    if (usesFcmToDeliverMessages) {
                        NotificationChannelHelper.setGmsDelegate(manager);
                    } else if ("com.google.android.gms".equals(manager.getNotificationDelegate())) {
                        NotificationDelegateHelper.clearDelegate(manager);
                    }
                } finally {
                    // Always completes tcs with null, on success, early return or exception, so
                    // waiters are never left pending.
                    tcs.trySetResult(null);
                }
                break;
            }
        }
    }
}

/*
 * Bottom sheet-style dialog offering four social channels, each of which tries to open the
 * matching native app and otherwise falls back to the web page. The panel-show event is logged in
 * onCreate, once per fragment instance rather than per dialog build. Each tap records which
 * channel was chosen, logs it, and then dismisses the dialog. Taps are ignored entirely once the
 * host activity is no longer alive.
 */
package app.ui.dialogs;

import app.util2.AppUtils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import com.ev.live.R;

import live.dialog2.StateSafeDialogFragment;

import share2.ShareUtils;

/**
 * 媒体渠道跳转page
 */
public class MediaChannelDialogFragment extends StateSafeDialogFragment implements View.OnClickListener {

    /**
     * Captured in onCreate and used both to inflate the layout and to launch intents in onClick.
     */
    public FragmentActivity activity;
    public Dialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Analytics.logEvent(null, "media_channel_panel_show");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View parent = LayoutInflater.from(activity).inflate(R.layout.media_channel_dialog_fragment, null);
        View igView = parent.findViewById(R.id.media_ig);
        View fbView = parent.findViewById(R.id.media_fb);
        View linkedInView = parent.findViewById(R.id.media_linked_in);
        View youtubeView = parent.findViewById(R.id.media_youtube);
        igView.setOnClickListener(this);
        fbView.setOnClickListener(this);
        linkedInView.setOnClickListener(this);
        youtubeView.setOnClickListener(this);

        // The dialog is built once and reused; the user can cancel it by tapping outside or
        // pressing back.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dim_dialog);
            dialog.setContentView(parent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    // Opens the channel in its app when available, otherwise via the browser.
    @Override
    public final void onClick(View view) {
        // If the activity is gone, no intent is launched, nothing is logged and the dialog is not
        // dismissed.
        if (!AppUtils.isActivityAlive(activity)) return;
        // Collects the "channel" value for the open event; for an unknown view id it stays empty.
        Bundle me = new Bundle();
        switch (view.getId()) {
            case R.id.media_fb: {
                String fbUrl = "https://www.facebook.com/examplepage";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + fbUrl));
                // Restricting the intent to one package makes the resolvability check detect
                // whether that app is installed; without the check, startActivity could throw
                // ActivityNotFoundException.
                intent.setPackage("com.facebook.katana");
                if (AppUtils.isIntentResolvable(activity, intent)) {
                    activity.startActivity(intent);
                } else {
                    ShareUtils.openUrl(activity, fbUrl);
                }
                // Channel codes logged are "fb", "ig", "li" and "yt".
                me.putString("channel", "fb");
                break;
            }
            case R.id.media_ig: {
                String url = "https://www.instagram.com/examplepage";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.instagram.android");
                if (AppUtils.isIntentResolvable(activity, intent)) {
                    activity.startActivity(intent);
                } else {
                    ShareUtils.openUrl(activity, url);
                }
                me.putString("channel", "ig");
                break;
            }
            case R.id.media_linked_in: {
                String url = "https://www.linkedin.com/company/example-company";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.linkedin.android");
                if (AppUtils.isIntentResolvable(activity, intent)) {
                    activity.startActivity(intent);
                } else {
                    ShareUtils.openUrl(activity, url);
                }
                me.putString("channel", "li");
                break;
            }
            case R.id.media_youtube: {
                String url = "https://www.youtube.com/c/ExampleChannel";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.google.android.youtube");
                if (AppUtils.isIntentResolvable(activity, intent)) {
                    activity.startActivity(intent);
                } else {
                    ShareUtils.openUrl(activity, url);
                }
                me.putString("channel", "yt");
                break;
            }
            // An unrecognised id still reaches the log and dismiss steps below, with no channel
            // set.
            default:
                break;
        }
        // Logging happens after the launch attempt, so it runs whether the app or the web fallback
        // was used.
        Analytics.logEvent(me, "media_channel_open");
        this.dismiss();
    }
}

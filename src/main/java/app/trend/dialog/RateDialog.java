package app.trend.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.Analytics;

import com.ev.live.R;

import app.util2.AppUtils;
import app.util2.PrefsHelper;

public final class RateDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public RateDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
        setContentView(R.layout.rate_dialog_layout);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.rate_btn).setOnClickListener(this);
        findViewById(R.id.rate_close_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.rate_btn:
                // A fast repeat click returns early and leaves the dialog open.
                if (AppUtils.isFastClick()) {
                    return;
                }
                Analytics.logEvent(null, "growth_u_gp_popup_rate_redirect_click");
                Context context = this.context;
                Uri uri = Uri.parse(new StringBuilder("market://details?id=").append(context.getPackageName()).toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // The preference is set only when startActivity succeeds. With no app to
                    // handle the link, it stays unchanged, but the dialog still closes below.
                    context.startActivity(intent);
                    PrefsHelper.putBoolean("google_play_review", true);
                } catch (ActivityNotFoundException e) {
                    // No app can open the market link
                }
                dismiss();
                return;
            case R.id.rate_close_tv:
                dismiss();
                return;
            default:
                break;
        }
    }

}

/*
 * Banner that offers to notify the user when a busy master becomes available, with its display
 * state set through setState. A styled attribute picks between two layouts at construction, and
 * the whole view is the click target. A tap acts only in the pre-notify state: it checks login,
 * logs an analytics event and, when hosted by MasterDetailActivity, shows BusyNotifyDialog.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;
import app.solraria.BusyNotifyDialog;
import appcontext.AppContextHolder;
import app.live.fragments.AppStyleables;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

public class BusyNotifyTipsView extends FrameLayout implements View.OnClickListener {

    public static final int STATE_PRE_NOTIFY= 1;
    public static final int STATE_NOTIFYED = 2;

    public Context context;
    public TextView confirmText;
    public TextView confirmButton;

    public int state;

    public BusyNotifyTipsView(@NonNull Context context) {
        this(context, null);
    }

    public BusyNotifyTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusyNotifyTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Without attributes, or when the attribute is not 1, the default layout is used.
        int layoutType = 0;
        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.BusyNotifyTipsView, defStyleAttr, 0);
            layoutType = ta.getInt(0, 0);
            ta.recycle();
        }

        if(layoutType == 1) {
            LayoutInflater.from(this.context).inflate(R.layout.busy_notify_tips_view2, this);
        } else {
            LayoutInflater.from(this.context).inflate(R.layout.busy_notify_tips_view, this);
        }
        confirmText = findViewById(R.id.notify_confirm_text);
        confirmButton = findViewById(R.id.notify_confirm_btn);

        // The view starts hidden until a caller sets state 1 or 2.
        setState(0);

        setOnClickListener(this);
    }

    public void setState(int state){
        // State 0, and any value other than 1 or 2, hides the view. State 1 shows the offer with
        // its button, and state 2 shows the success text without the button. The state is stored
        // first so onClick sees the latest value.
        this.state = state;
        if(state == 0){
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if(state == STATE_PRE_NOTIFY) {
                confirmText.setText(R.string.detail_busy_notify_avail);
                confirmButton.setVisibility(VISIBLE);
            } else if (state == STATE_NOTIFYED) {
                confirmText.setText(R.string.detail_busy_notify_success);
                confirmButton.setVisibility(GONE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if(state == STATE_PRE_NOTIFY) {
            // When needLogin returns true the tap ends here, with no event logged and no dialog
            // shown.
            if(AppContextHolder.needLogin(context)){
                return;
            }

            Analytics.logEvent(null, "profile_u_ask_notify_click", true);

            // From any other context the event is still logged, but no dialog opens.
            if(context instanceof MasterDetailActivity){
                BusyNotifyDialog busyNotifyDialog = new BusyNotifyDialog((MasterDetailActivity) context);
                busyNotifyDialog.show();
            }

        }
    }
}

/*
 * Deprecated answer view that inflates its layout, keeps the caller's avatar and name views, and
 * registers itself as the click listener on two action areas. The two setters ignore null or empty
 * input, so whatever is already shown stays in place.
 */
package com.ev.live.real.call.widget.userwait;

import app.util2.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

@Deprecated
public class LiveCallWaitView extends FrameLayout implements View.OnClickListener {

    /**
     * The constructor's context is kept so that setLiveCallIcon can pass it to the image loader
     * later.
     */
    public Context hostContext;

    public TextView nameView;

    public ImageView iconView;

    public LiveCallWaitView(@NonNull Context context) {
        this(context, null);
    }

    public LiveCallWaitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCallWaitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        LayoutInflater.from(context).inflate(R.layout.live_call_wait_answer_layout, this, true);
        iconView = findViewById(R.id.live_call_icon_iv);
        nameView = (TextView) findViewById(R.id.live_call_wait_user_name_tv);
        View declineLayout = findViewById(R.id.live_call_decline_layout);
        declineLayout.setOnClickListener(this);
        View solraRiaLayout = findViewById(R.id.live_call_birth_chat_layout);
        solraRiaLayout.setOnClickListener(this);

    }

    /**
     * A null or empty URL leaves the current image as it is. Otherwise the image is loaded into
     * iconView with user_default passed as the placeholder.
     */
    public void setLiveCallIcon(String liveCallIcon) {
        if (TextUtils.isEmpty(liveCallIcon)) {

            return;
        }

        if (iconView != null) {
            ImageLoader.loadWithPlaceholder(R.drawable.user_default, hostContext, iconView, liveCallIcon);
        }
    }

    public void setLiveCallName(String name) {
        // A null or empty name keeps the current text, so a late empty update never blanks a name
        // that is already shown.
        if (nameView == null || TextUtils.isEmpty(name)) {

            return;
        }

        nameView.setText(name);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setCallAnswerCallback(DecisionCallback completionCallback) {

    }

    /**
     * Callback type taken by setCallAnswerCallback, with one method for each of the two action
     * areas.
     */
    public interface DecisionCallback {

        void onDecline();

        void onSolraRia();
    }

}

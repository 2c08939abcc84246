/*
 * Incoming-connection card for the answering side. The constructor reads the wait type from the
 * WaitConnectionView attributes, inflates the layout, and picks the chat or video image and
 * prompt. It also wires the end and agree buttons to this view. Callers fill in the caller's
 * avatar, name and order status through the setters. Clicks are passed on to a ConnectionCallback
 * shared with AnswerView_user, of which this view calls only onAgree and onEnd.
 */
package com.ev.live.widget.answerview;

import app.util2.ImageLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.fragments.AppStyleables;

import api.model.PlusStatus;

import com.ev.live.R;
import com.ev.live.widget.UserOrderStateView;

public class AnswerView_master extends FrameLayout implements android.view.View.OnClickListener{


    public ImageView typeImage;
    public ImageView iconImage;
    public TextView nameText;
    public TextView promptText;

    public Context context;
    public AnswerView_user.ConnectionCallback connectionCallback;
    public int waitType;
    public UserOrderStateView userStateView;


    public AnswerView_master(Context context) {
        this(context, null);
    }
    public AnswerView_master(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerView_master(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.WaitConnectionView);
        // Reads attribute index 1 of the styleable, defaulting to 1 (chat); a wait type other than
        // 1 or 2 leaves the layout's default image and prompt.
        waitType = a.getInt(1, 1);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.answer_view_layout_master, this, true);

        typeImage = (ImageView) findViewById(R.id.wait_type_iv);
        iconImage = (ImageView) findViewById(R.id.wait_icon_iv);
        nameText = (TextView) findViewById(R.id.wait_user_name_tv);
        promptText = (TextView) findViewById(R.id.wait_prompt_tv);
        userStateView = (UserOrderStateView) findViewById(R.id.answer_view_user_state_view);

        findViewById(R.id.wait_end_iv).setOnClickListener(this);
        findViewById(R.id.wait_agree_iv).setOnClickListener(this);

        // The end and agree buttons above are used without a null check, so the layout must
        // contain them, while the image and prompt are optional.
        if (typeImage != null && promptText != null) {
            if (waitType == 1) {
                typeImage.setImageResource(R.drawable.wait_chat_bg);
                promptText.setText(R.string.wait_connection_chat_prompt);

            } else if (waitType == 2) {
                typeImage.setImageResource(R.drawable.wait_video_bg);
                promptText.setText(R.string.wait_connection_live_prompt);

            }
        }
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        a.recycle();
    }

    public void setUserState(PlusStatus state) {
        if (state != null) {
            userStateView.setState(state);
        } else {
            // INVISIBLE hides the status card but keeps its space, so the layout around it does
            // not shift.
            userStateView.setVisibility(View.INVISIBLE);
        }
    }

    public void setWaitIcon(String icon, long lastModified) {
        // An empty or null icon leaves the current image untouched instead of loading the default.
        if (!TextUtils.isEmpty(icon)) {
            if (iconImage != null) {
                // The 160 is passed as the load size, and lastModified lets the loader tell
                // changed images apart at the same URL.
                ImageLoader.loadImage(context, icon, 160, lastModified, R.drawable.user_default, iconImage);
            }
        }
    }

    /**
     * Passes 0 as lastModified.
     */
    public void setWaitIcon(String icon) {
        setWaitIcon(icon, 0);
    }

    public void setWaitName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    @Override
    public final void onClick(View v) {
        int i = v.getId();
        if (i == R.id.wait_agree_iv) {
            // Clicks made before a callback is set are ignored.
            if (connectionCallback != null) {
                connectionCallback.onAgree();
            }

        } else if (i == R.id.wait_end_iv) {
            if (connectionCallback != null) {
                connectionCallback.onEnd();
            }
        }
    }

    public void setConnectionCallback(AnswerView_user.ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

}

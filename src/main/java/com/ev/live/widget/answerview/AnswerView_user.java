/*
 * Caller-side waiting card for a connection request. The constructor reads the wait type, inflates
 * the layout, wires the start-call, end, agree and two speaker buttons to this view, and sets the
 * chat or video image. The wait type can be changed later with setWaitType. Clicks are passed to a
 * ConnectionCallback; start call and agree both map to onStartCall. The speaker buttons swap
 * visibility in pairs. setUserShowType chooses between the cancellable and accept-only button
 * groups.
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

import com.ev.live.R;

public class AnswerView_user extends FrameLayout implements android.view.View.OnClickListener{


    public ImageView typeImage;
    public ImageView iconImage;
    public TextView nameText;
    public View startCallView, cancelLayout, acceptLayout;
    public View endView, agreeView, outVoiceView, noVoiceView;

    public Context context;
    public ConnectionCallback connectionCallback;
    public int waitType;


    public AnswerView_user(Context context) {
        this(context, null);
    }
    public AnswerView_user(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerView_user(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.WaitConnectionView);
        // Attribute index 1 defaults to 1, the chat image.
        waitType = a.getInt(1, 1);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.wait_connection_layout, this, true);

        typeImage = (ImageView) findViewById(R.id.wait_type_iv);
        iconImage = (ImageView) findViewById(R.id.wait_icon_iv);
        nameText = (TextView) findViewById(R.id.wait_user_name_tv);
        startCallView = findViewById(R.id.user_start_call);
        cancelLayout = findViewById(R.id.can_cancel_layout);
        acceptLayout = findViewById(R.id.just_accecpt_layout);
        endView = findViewById(R.id.wait_end_iv);
        agreeView = findViewById(R.id.wait_agree_iv);

        outVoiceView = findViewById(R.id.out_voice);
        noVoiceView = findViewById(R.id.no_voice);

        // These views are used without null checks, so the inflated layout must contain every one
        // of them or construction throws.
        startCallView.setOnClickListener(this);
        outVoiceView.setOnClickListener(this);
        noVoiceView.setOnClickListener(this);

        endView.setOnClickListener(this);
        agreeView.setOnClickListener(this);

        if (typeImage != null) {
            if (waitType == 1) {
                typeImage.setImageResource(R.drawable.wait_chat_bg);

            } else if (waitType == 2) {
                typeImage.setImageResource(R.drawable.wait_video_bg);

            }
        }
        a.recycle();
    }

    /**
     * Only the image is updated; a type other than 1 or 2 keeps the previous image while still
     * storing the new value.
     */
    public void setWaitType(int type) {
        this.waitType = type;
        if (typeImage != null) {
            if (waitType == 1) {

                typeImage.setImageResource(R.drawable.wait_chat_bg);

            } else if (waitType == 2) {
                typeImage.setImageResource(R.drawable.wait_video_bg);

            }
        }
    }

    public void setWaitIcon(String icon, long lastModified) {
        if (!TextUtils.isEmpty(icon)) {
            if (iconImage != null) {
                ImageLoader.loadImage(context, icon, 160, lastModified, R.drawable.user_default, iconImage);
            }
        }
    }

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
        // Both buttons start the call, so this view never calls onAgree.
        if (i == R.id.user_start_call || i == R.id.wait_agree_iv) {
            if (connectionCallback != null) {
                connectionCallback.onStartCall();
            }

        } else if (i == R.id.wait_end_iv) {
            if (connectionCallback != null) {
                connectionCallback.onEnd();
            }


        } else if (i == com.ev.live.R.id.out_voice) {
            if (connectionCallback != null) {
                connectionCallback.onVoiceToggled(true);
            }
            // The visibility swap runs even when no callback is set, so the buttons can get out of
            // step with the real audio state.
            noVoiceView.setVisibility(View.VISIBLE);
            outVoiceView.setVisibility(View.GONE);

        } else if (i == com.ev.live.R.id.no_voice) {
            if (connectionCallback != null) {
                connectionCallback.onVoiceToggled(false);
            }
            noVoiceView.setVisibility(View.GONE);
            outVoiceView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shared with AnswerView_master, which calls onAgree and onEnd; this view calls onStartCall,
     * onEnd and onVoiceToggled.
     */
    public interface ConnectionCallback {
        void onStartCall();

        void onEnd();

        void onAgree();

        void onVoiceToggled(boolean open);
    }

    /**
     * Type 2 shows the group that can cancel; any other value, including 0, shows the accept-only
     * group.
     */
    public void setUserShowType(int type) {
        if (type == 2) {
            cancelLayout.setVisibility(VISIBLE);
            acceptLayout.setVisibility(GONE);
        }else {
            cancelLayout.setVisibility(GONE);
            acceptLayout.setVisibility(VISIBLE);
        }
    }
    
    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

}

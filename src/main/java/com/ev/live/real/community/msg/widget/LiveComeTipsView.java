/*
 * Shows a short tip with an icon and a line of text, then hides the whole view again after a
 * delay. setText makes the view visible, picks one of two icons from its flag, sets the text, and
 * schedules message 2002017 on a TipsHandler to run three seconds later. The handler reaches the
 * view only through a weak reference and sets it INVISIBLE if the view is still reachable.
 */
package com.ev.live.real.community.msg.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ev.live.R;

import java.lang.ref.WeakReference;

public class LiveComeTipsView extends FrameLayout {

    /**
     * The handler keeps only a weak reference, so a delayed message still waiting in the queue
     * does not keep the view itself from being collected.
     */
    public static final class TipsHandler extends Handler {

        public WeakReference<LiveComeTipsView> viewRef;

        public TipsHandler(LiveComeTipsView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            int id = msg.what;
            // Messages with any other what code are ignored.
            if (id == 2002017) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public TipsHandler handler;
    public ImageView icon;
    public TextView noMoneyTips;

    public LiveComeTipsView(Context context) {
        this(context, null);
    }

    public LiveComeTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveComeTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_user_come_tips, this);
        icon = findViewById(R.id.live_msg_img_icon);
        noMoneyTips = findViewById(R.id.live_msg_no_money_tips);
        // The handler is created with no Looper argument, so it posts to the looper of the thread
        // that builds the view.
        handler = new TipsHandler(this);
    }

    public void setText(String text, boolean isSupported) {
        String tips = text;
        setVisibility(View.VISIBLE);
        ImageView imageView = icon;
        int resId = R.drawable.live_msg_no_money_small;
        // A true flag picks the have-money icon; otherwise the no-money icon set above stays.
        if (isSupported) {
            resId = R.drawable.live_msg_have_money_small;

        }
        imageView.setImageResource(resId);

        noMoneyTips.setVisibility(View.VISIBLE);
        noMoneyTips.setText(tips);
        // hide the tips again after three seconds
        handler.removeMessages(2002017);
        handler.sendEmptyMessageDelayed(2002017, 3000L);
    }
}

package com.ev.live.widget.refreshlayout.house;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ev.live.R;

/**
 * Header of PullRefreshLayout: one line of text centred above the content.
 */
public class StoreHouseHeader extends TextView {

    public StoreHouseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Shows the default header text. */
    public void initDefaultText() {
        setText(R.string.refresh_header_text);
    }

    /** Sets up the header with its default text. */
    public void initHeader() {
        initDefaultText();
    }
}

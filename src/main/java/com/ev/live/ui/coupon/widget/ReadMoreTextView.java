/*
 * Text block with a "more" button that expands the text by hiding the button and lifting the line
 * limit. The limit starts from the inflated layout.
 */
package com.ev.live.ui.coupon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ev.live.R;


public class ReadMoreTextView extends FrameLayout implements View.OnClickListener {

    public TextView contentText;
    public View moreButton;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.read_more_view_layout, this);

        contentText = findViewById(R.id.text_content);
        moreButton = findViewById(R.id.more_button);
        moreButton.setOnClickListener(this);
    }

    /**
     * Only replaces the text. After an expansion the button stays hidden and the limit stays
     * raised.
     */
    public void setText(String content) {
        contentText.setText(content);
    }

    /**
     * Expanding is one-way: the button is hidden and the line cap becomes 1000, and nothing here
     * collapses the text again.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.more_button) {
            moreButton.setVisibility(GONE);
            contentText.setMaxLines(1000);
        }
    }
}

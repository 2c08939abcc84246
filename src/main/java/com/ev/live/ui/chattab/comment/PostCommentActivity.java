/*
 * Only inflates the post comment layout; everything else comes from BaseActivity.
 */
package com.ev.live.ui.chattab.comment;

import android.os.Bundle;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

public class PostCommentActivity extends BaseActivity {

    public static final int defaultType = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_comment_activity);
    }
}

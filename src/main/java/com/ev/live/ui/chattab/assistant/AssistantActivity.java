/*
 * Hosts the assistant screen and picks its title from the targetName intent extra.
 */
package com.ev.live.ui.chattab.assistant;

import android.content.Intent;
import android.os.Bundle;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.TitleLayout;

public class AssistantActivity extends BaseActivity {

    /**
     * Read from the launch intent; AssistantFragment later reads it to choose the request source.
     */
    public String targetName;
    public TitleLayout titleLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_acitivity);

        titleLayout = (TitleLayout) findViewById(R.id.assistant_title_layout);

        Intent intent = getIntent();
        targetName = intent.getStringExtra("targetName");
        // Only "-402" (account title) and "-401" (promotions title) are accepted; any other value,
        // including a missing extra, finishes the activity.
        if ("-402".equals(targetName)) {
            titleLayout.setTitleStr(getString(R.string.account));
        } else if ("-401".equals(targetName)) {
            titleLayout.setTitleStr(getString(R.string.promotions));
        } else {
            finish();
        }
    }
}

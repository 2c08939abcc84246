/*
 * Shows one bundled HTML page: the caller passes a header title and an asset file name as extras,
 * the page is loaded from the app's assets into a WebView, and the back view finishes the screen.
 */
package com.ev.live.ui;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ev.live.R;

import androidx.core.content.ContextCompat;

public class ContentActivity extends BaseActivity implements View.OnClickListener {
    public static final int NO_FLAGS2 = 0;
    public String title;
    public String path;
    public View backView;
    public WebView contentView;

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.live_order_back) {
            finish();
        }
    }

    @Override
    // com.ev.live.ui.BaseActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity, androidx.core.app.ComponentActivity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate, so it replaces the theme-based status bar choice made
        // there.
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.activity_content);
        Intent intent = getIntent();
        this.title = intent.getStringExtra("content_title");
        this.path = intent.getStringExtra("content_path");
        this.backView = findViewById(R.id.live_order_back);
        this.contentView = findViewById(R.id.content_tv);
        ((TextView) findViewById(R.id.settting_top_view_tv)).setText(this.title);
        this.contentView.loadUrl("file:////android_asset/" + this.path);
        this.contentView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        contentView.setBackgroundResource(R.color.faqbackgroud);
        this.backView.setOnClickListener(this);
    }
}

/*
 * Help screen with three clickable rows. Back finishes the screen, and the FAQ and refund policy
 * rows each open ContentActivity with a header title and an asset HTML file picked from
 * LanguageManager's language type.
 */
package com.ev.live.ui;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ev.live.R;

import app.util5.LanguageManager;

public class GuidebookActivity extends BaseActivity implements View.OnClickListener {
    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override // com.ev.live.ui.BaseActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity, androidx.core.app.ComponentActivity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.guide_book_activity);
        findViewById(R.id.setting_back).setOnClickListener(this);
        findViewById(R.id.setting_info).setOnClickListener(this);
        findViewById(R.id.setting_share_hoo).setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent;
        int viewIds = v.getId();
        if (viewIds == R.id.setting_back) {
            finish();
        } else if (viewIds == R.id.setting_info) {
            //FAQ
            intent = new Intent(this, ContentActivity.class);
            intent.putExtra("content_title", "FAQ");
            // Language type 3 maps to faq3.html and type 2 to faq2.html; every other value,
            // including ones not listed, falls back to faq.html, so a new language needs both a
            // branch here and its own asset file.
            if (LanguageManager.getInstance().getLanguageType() == 3) {
                intent.putExtra("content_path", "faq3.html");
            } else if (LanguageManager.getInstance().getLanguageType() == 2) {
                intent.putExtra("content_path", "faq2.html");
            } else {
                intent.putExtra("content_path", "faq.html");
            }
            startActivity(intent);
        } else if (viewIds == R.id.setting_share_hoo) {
            //refund policy
            intent = new Intent(this, ContentActivity.class);
            // The header title is a fixed literal, so unlike the file, it does not change with the
            // language type.
            intent.putExtra("content_title", "REFUND POLICY");
            // Same mapping as the FAQ branch: type 3 gives refund3.html, type 2 gives
            // refund2.html, and anything else gives refund.html.
            if (LanguageManager.getInstance().getLanguageType() == 3) {
                intent.putExtra("content_path", "refund3.html");
            } else if (LanguageManager.getInstance().getLanguageType() == 2) {
                intent.putExtra("content_path", "refund2.html");
            } else {
                intent.putExtra("content_path", "refund.html");
            }
            startActivity(intent);
        }
    }
}

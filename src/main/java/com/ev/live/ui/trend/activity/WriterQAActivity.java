/*
 * Lets the user write a QA text post and submit it. The submit click goes through a chain of
 * checks: not a fast repeat click, a login, no submit in progress, and content of at least 50
 * characters. It then shows the dialog and progress, starts the countdown and uploads the text
 * with no files to "/Moments/user_post_moments". The result goes to MomentRepository's shared
 * addLive, which onCreate observes through a LiveDataDispatcher.
 */
package com.ev.live.ui.trend.activity;

import app.util2.ToastUtil;
import app.util2.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import app.live.fragments.LiveDataDispatcher;

import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;

import appcontext.AppContextHolder;
import app.moment.net.AddMomentCallback;
import app.moment.net.MomentRepository;

import app.trend.view.WriterQaTextWatcher;
import app.trend.view.WriterQaCountdownTimer;

import app.util5.ApiClient;

import api.model.BaseDto;

import java.io.File;
import java.util.HashMap;

public class WriterQAActivity extends PendingSchemeActivity implements View.OnClickListener {
    public ProgressBar submitProgress;
    public WriterQaCountdownTimer submitHelper;
    /**
     * Set to true on submit and checked to block a second submit; nothing in this class clears it.
     */
    public boolean submitting;
    public EditText contentEdit;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qa_back_iv:
                finish();
                return;
            case R.id.qa_go_next:
                // The analytics event is logged only for clicks that pass the fast-click guard,
                // before the login check.
                if (!AppUtils.isFastClick()) {
                    Analytics.logEvent(null, "content_qa_u_to_post_click");
                    // When needLogin returns true, the click ends with no further work.
                    if (!AppContextHolder.needLogin(this)) {
                        if (this.submitting) {
                            ToastUtil.show(R.string.master_post_wait_tips);
                            return;
                        }
                        final String content = this.contentEdit.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            // Length counts UTF-16 chars. With 49 chars the short hint is shown;
                            // with 50 the post is sent.
                            if (content.length() < 50) {
                                ToastUtil.show(R.string.qa_short_hint);
                                return;
                            }
                            showTipDialog();
                            submitting = true;
                            this.submitHelper.start();
                            submitProgress.setVisibility(View.VISIBLE);
                            MutableLiveData<BaseDto> liveData = MomentRepository.getInstance().addLive;
                            HashMap hashMap = new HashMap<>();
                            hashMap.put("content", content);
                            String apiPath = ApiClient.getBaseUrl() + "/Moments/user_post_moments";
                            // Empty file and name arrays send the content alone. The callback gets
                            // the singleton's addLive, the same LiveData observed in onCreate.
                            ApiClient.uploadFiles(hashMap, new File[0], new String[0], "", apiPath, new AddMomentCallback(liveData));
                            return;
                        }
                        ToastUtil.show(R.string.qa_empty_hint);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writer_qa_activity);
        findViewById(R.id.qa_back_iv).setOnClickListener(this);
        findViewById(R.id.qa_go_next).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.qa_edit);
        submitProgress = (ProgressBar) findViewById(R.id.qa_next_progress);
        contentEdit.requestFocus();
        contentEdit.addTextChangedListener(new WriterQaTextWatcher(this));
        submitHelper = new WriterQaCountdownTimer(this);
        // Observed with this activity as owner, so updates stop once it is destroyed.
        MomentRepository.getInstance().addLive.observe(this, new LiveDataDispatcher(this, 20));
    }
    
    @Override
    public final void onDestroy() {
        // Cancels the countdown so it does not fire after the page is gone.
        super.onDestroy();
        if (submitHelper != null) {
            submitHelper.cancel();
        }
    }

}

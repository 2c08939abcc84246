/*
 * Referral screen that shows the user's invite code, the reward text, the rules and the list of
 * people already invited. onCreate binds the views, requests the invite earnings from the server
 * through a callback that posts into earnInfoLiveData, and shows a progress dialog. The observer
 * then dismisses that dialog and fills every section from the delivered InviteInfo. Tapping the
 * share button copies the share message without its colour tags and opens a share dialog, and both
 * buttons log analytics events.
 */
package com.ev.live.ui.coupon;

import app.coupon.InviteAdapter;

import analytics.Analytics;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.apksig.ApkSignatureUtils;

import app.birth.CommonUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import app.ui.callback.CallbackAdapter;

import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.coupon.widget.ReadMoreTextView;

import app.util5.ApiClient;

import coupon.InviteDetailCallback;

import app.util2.StatusBarUtils;

import java.util.HashMap;
import java.util.List;

import rewards.InviteRecord;
import rewards.InviteInfo;

import share2.ShareDialog;

public class CouponInviteActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public View rootView;
    public View topLayout;
    public TextView referStepTwoTv, referStepThreeTv;
    public TextView inviteCodeTv;
    public TextView totalNumWithBg;
    public TextView totalNumTv;
    public InviteAdapter inviteAdapter;
    public String shareMessage;
    public String inviteCode;
    public View titleView;
    public View listView;
    public ReadMoreTextView ruleView;

    public MutableLiveData<InviteInfo> earnInfoLiveData = new MutableLiveData<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null) {
            inviteCode = getIntent().getStringExtra("extra_coupon_invite_code");
            getIntent().getBooleanExtra("extra_is_coupon_entered", false);
        }

        // Defaults to an empty string so the code view later shows nothing instead of receiving
        // null.
        if(inviteCode == null) {
            inviteCode = "";
        }

        setContentView(R.layout.coupon_invite_activity);
        View referBtn = findViewById(R.id.coupon_invite_btn);
        topLayout = findViewById(R.id.invite_top_layout);

        referStepTwoTv = findViewById(R.id.refer_step_two_tv);
        referStepThreeTv = findViewById(R.id.refer_step_three_tv);

        inviteCodeTv = findViewById(R.id.coupon_invite_code_tv);
        inviteCodeTv.setOnClickListener(this);
        referBtn.setOnClickListener(this);

        totalNumWithBg = findViewById(R.id.invite_total_num_with_bg);
        totalNumTv = findViewById(R.id.invite_total_num_tv);

        RecyclerView recyclerView = findViewById(R.id.invite_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        inviteAdapter = new InviteAdapter();
        recyclerView.setAdapter(inviteAdapter);

        titleView = findViewById(R.id.invite_title_tv);
        listView = findViewById(R.id.invite_list_view);
        ruleView =  findViewById(R.id.invite_rule_view);

        rootView = findViewById(R.id.coupon_invite_root);
        // Waits for a layout pass where the top view has a measured height. Below Marshmallow it
        // then removes that view's padding. The listener unregisters itself only after that, so it
        // runs its work once. Passes where the height is still 0 leave it registered.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View topView = rootView.findViewById(R.id.coupon_invite_top_view);
                if(topView.getHeight() > 0) {
                    if(!StatusBarUtils.isAboveMarshmallow()) {
                        topView.setPadding(0, 0, 0, 0);
                    }
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The request is fired before the observer is attached. LiveData still delivers a value
        // posted in between once the observer is registered and the activity is active.
        String url = ApiClient.buildSignedUrl("/Invite/get_user_invite_earn_info", new HashMap<>());
        ApiClient.getWithSimpleCallback(url, new InviteDetailCallback(earnInfoLiveData));

        // Paired with dismissTipDialog in the observer, which runs for every delivered value,
        // including null.
        showTipDialog();

        // A null result only dismisses the dialog, leaving the title, list and rule sections as
        // they were. They are made visible only on this success path.
        earnInfoLiveData.observe(this, request -> {
            dismissTipDialog();
            if(request == null) {
                return;
            }

            titleView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            ruleView.setVisibility(View.VISIBLE);

            shareMessage = request.inviteTitle;
            // The invited count is the size of inviteRecords, so the list must be non-null here.
            // The same number goes into both count views.
            int totalNum = request.inviteRecords.size();
            totalNumWithBg.setText(totalNum + "");
            totalNumTv.setText(totalNum + "");
            List<InviteRecord> couponList = request.inviteRecords;
            inviteAdapter.setData(couponList);

            // The format strings embed font colour tags that Html.fromHtml turns into coloured
            // spans. inviterReward is passed as is, while inviteGetTotal is converted with
            // String.valueOf before formatting.
            String stepTwoStr = String.format("Receive <font color=#FFCD00>%s of Prize Credit </font> after successful invite", ApkSignatureUtils.formatPriceString(request.inviterReward));
            String stepThreeStr = String.format("Share it with your friends on Whatapp to earn <font color=#FFCD00> up to %s </font> in Prize Credit", ApkSignatureUtils.formatPriceString(String.valueOf(request.inviteGetTotal)));

            referStepTwoTv.setText(Html.fromHtml(stepTwoStr));
            referStepThreeTv.setText(Html.fromHtml(stepThreeStr));

            ruleView.setText(request.inviteRules);

            // The code shown comes from the launch intent, not from the server response.
            inviteCodeTv.setText(inviteCode);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_invite_btn:
                Bundle bundle = new Bundle();
                // The user id and invite code are added to the analytics bundle only for a
                // logged-in session. Otherwise an empty bundle is logged.
                if(SessionHelper.isLoggedIn()) {
                    bundle.putString("user_id", SessionHelper.getUserId());
                    bundle.putString("invite_code", SessionHelper.getInviteCode());
                }
                Analytics.logEventWithBundle(bundle, "invite_share_click");
                if(!TextUtils.isEmpty(shareMessage)) {
                    // Removes the same colour tags used in the HTML strings so the copied text is
                    // plain. No copy happens before the server message has arrived, because
                    // shareMessage is still null then.
                    String msg = shareMessage.replace("<font color=#FFCD00>", "").replace("</font>", "");
                    CommonUtils.copyCouponCode(this, msg);
                }
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.type = 3;
                shareDialog.resultListener = new CallbackAdapter(this, 1);
                shareDialog.show(getSupportFragmentManager(), "share");
                Analytics.logEvent(null, "coupon_ref_share_whatsapp");
                break;
            // Tapping the code only logs an event in this handler.
            case R.id.coupon_invite_code_tv:
                Analytics.logEvent(null, "coupon_invite_copy_click");
                break;
        }
    }
}

/*
 * Shows a dialog-style invite screen built from an InviteInfo passed in the "extra_invite_dto"
 * extra. onCreate first applies night mode, then closes at once if the extra is missing. Otherwise
 * it fills the step texts with the reward amounts, the code text with the highlighted invite code
 * and the rule view with the rules, and it registers this activity as the click listener for every
 * button. onClick copies the invite text without its color tags, closes the screen, or logs an
 * analytics event and passes a share link to ShareUtils for one of four channels. onClick reads
 * copyText and inviteDto, which only onCreate fills in.
 */
package com.ev.live.ui.orderfinish;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import app.birth.CommonUtils;

import com.ev.live.R;
import com.ev.live.ui.coupon.widget.ReadMoreTextView;

import app.util5.ThemeManager;

import appcontext.AppContextHolder;
import app.apksig.ApkSignatureUtils;

import rewards.InviteInfo;

import api.model.ShareParams;

import share2.ShareUtils;

import text.StringUtils;

public class OrderFinishInviteActivity extends FragmentActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public TextView stepTwoText, stepThreeText, inviteCodeText;
    public ReadMoreTextView ruleView;
    public String copyText;
    public View rootView, couponInviteBtn;
    public InviteInfo inviteDto;

    /**
     * Does nothing unless inviteDto is set. It picks the base share link by whether the app
     * context is domestic, encodes the channel name into the share payload, and lets ShareUtils
     * shorten and send it, with the channel name also passed as the fallback text.
     */
    public final void shareInvite(String fallback) {
        if (inviteDto == null) {
            return;
        }
        String url;
        if (AppContextHolder.isDomestic()) {
            url = "https://invite.example/app_invite?share=";
        } else {
            url = "https://invite.example/app_invite_other?share=";
        }
        String fullText = ShareParams.encodeReferralShare(fallback);

        ShareUtils.shortenAndShare(this, url, fullText, fallback, 3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_invite_btn:
                // copyText is HTML with a font tag around the invite code, so the tags are removed
                // first and the clipboard gets plain text. For example, "<font
                // color=#965EFB>AB12</font>" becomes "AB12". When copyText is empty, nothing is
                // copied.
                if (!TextUtils.isEmpty(this.copyText)) {
                    CommonUtils.copyCouponCode(this, this.copyText.replace("<font color=#965EFB>", "").replace("</font>", ""));
                    break;
                } else {
                    return;
                }
            case R.id.invite_close:
                finish();
                break;
            // Each share case logs its event with source 5, then uses the same event name as the
            // channel argument of shareInvite.
            case R.id.share_ll_whatsapp: {
                Bundle bundle = new Bundle();
                bundle.putInt("source", 5);
                Analytics.logEvent(bundle, "live_share_whats_app");
                shareInvite("live_share_whats_app");
                return;
            }
            case R.id.share_ll_ig: {
                Bundle bundle = new Bundle();
                bundle.putInt("source", 5);
                Analytics.logEvent(bundle, "live_share_ig");
                shareInvite("live_share_ig");
                return;
            }
            case R.id.share_ll_facebook: {
                Bundle bundle = new Bundle();
                bundle.putInt("source", 5);
                Analytics.logEvent(bundle, "live_share_facebook");
                shareInvite("live_share_facebook");
                return;
            }
            case R.id.share_ll_general: {
                Bundle bundle = new Bundle();
                bundle.putInt("source", 5);
                Analytics.logEvent(bundle, "live_share_general");
                shareInvite("live_share_general");
                return;
            }
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Night mode is set before super.onCreate so that the AppCompat theme is resolved with it.
        // A value of 2 forces night mode and 1 forces day mode.
        if (ThemeManager.getInstance().isDarkTheme()) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(1);
        }
        super.onCreate(bundle);
        this.setContentView(R.layout.invite_order_finish_dialog_activity);
        // A landscape start is switched to portrait, except on API levels 26 and 27, where no
        // orientation is requested.
        if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27 && this.getResources().getConfiguration().orientation == 2) {
            this.setRequestedOrientation(1);
        }
        // Full width and height wrapped to content, so the window sits like a dialog instead of
        // filling the screen.
        this.getWindow().setLayout(-1, -2);
        // Without the invite extra there is nothing to show, so the screen finishes before any
        // view is looked up.
        if (this.getIntent() == null || this.getIntent().getSerializableExtra("extra_invite_dto") == null) {
            this.finish();
            return;
        } else {
            this.inviteDto = (InviteInfo) this.getIntent().getSerializableExtra("extra_invite_dto");
        }
        this.stepTwoText = (TextView) this.findViewById(R.id.refer_step_two_tv);
        this.stepThreeText = (TextView) this.findViewById(R.id.refer_step_three_tv);
        this.inviteCodeText = (TextView) this.findViewById(R.id.coupon_invite_code_tv);
        this.couponInviteBtn = this.findViewById(R.id.coupon_invite_btn);
        this.rootView = this.findViewById(R.id.root_view);
        this.ruleView = (ReadMoreTextView) this.findViewById(R.id.invite_rule_view);
        this.findViewById(R.id.invite_close).setOnClickListener(this);
        View share_ll_whatsapp = this.findViewById(R.id.share_ll_whatsapp);
        View share_ll_ig = this.findViewById(R.id.share_ll_ig);
        View share_ll_facebook = this.findViewById(R.id.share_ll_facebook);
        View share_ll_general = this.findViewById(R.id.share_ll_general);
        share_ll_whatsapp.setOnClickListener(this);
        share_ll_ig.setOnClickListener(this);
        share_ll_facebook.setOnClickListener(this);
        share_ll_general.setOnClickListener(this);
        this.couponInviteBtn.setOnClickListener(this);
        // The formatted invitee reward is wrapped in big tags and put into a string resource that
        // is different for non-domestic contexts. Html.fromHtml then renders the tags.
        String amount = new StringBuilder("<big>").append(ApkSignatureUtils.formatPriceString(this.inviteDto.inviteeReward)).append("</big>").toString();
        String need_text = this.getString(R.string.refer_step_two_part, amount);
        if (!AppContextHolder.isDomestic()) {
            need_text = this.getString(R.string.refer_step_two_part_other, amount);
        }
        this.stepTwoText.setText(Html.fromHtml(need_text));

        // Step three shows the inviter reward, not the invitee reward, and uses the same resource
        // in every context.
        String stepThree = this.getString(R.string.refer_step_three, new StringBuilder("<big>").append(ApkSignatureUtils.formatPriceString(this.inviteDto.inviterReward)).append("</big>").toString());
        this.stepThreeText.setText(Html.fromHtml(stepThree));

        if (AppContextHolder.isDomestic()) {
            // copyText keeps the raw HTML. The view shows the rendered form, and onClick strips
            // the tags again before copying.
            this.copyText = this.getString(R.string.refer_copy_invite, StringUtils.appendAll(new StringBuilder("<font color=#965EFB>"), this.inviteDto.inviteCode, "</font>"), ApkSignatureUtils.formatPriceString(this.inviteDto.inviteeReward));
        } else {
            this.copyText = this.getString(R.string.refer_copy_invite_other, StringUtils.appendAll(new StringBuilder("<font color=#965EFB>"), this.inviteDto.inviteCode, "</font>"), ApkSignatureUtils.formatPriceString(this.inviteDto.inviteeReward));
        }
        this.inviteCodeText.setText(Html.fromHtml(this.copyText));
        // Empty rules leave the rule view with whatever text the layout gives it.
        if (!TextUtils.isEmpty(this.inviteDto.inviteRules)) {
            this.ruleView.setText(this.inviteDto.inviteRules);
        }
    }
}

/*
 * Handles the server result of a PhoneVerifyDialog request whose success data is an InviteRecord.
 * Every callback posts its work to the dialog's handler, and each one first clears the OTP input.
 * On success the invite is flagged in both the dialog and the cached home page data, the
 * inviteShowNum preference is set to 3, and the dialog moves to the reward step or the next step.
 * Errors are mapped to toast messages by code.
 */
package app.ui;

import api.model.HomePageData;
import api.model.InviteInfo;
import api.model.InviteRecord;

import app.util2.PrefsHelper;
import app.util2.ToastUtil;

import helper.FragmentTransactionHelper;

import app.apksig.ApkSignatureUtils;
import app.login2.LoginManager;

import com.ev.live.R;
import com.ev.live.widget.PhoneVerifyDialog;

import appcontext.AppContextHolder;
public final class OkPhoneVerifyCallback extends LoginManager.ResultCallback2 {

    public final PhoneVerifyDialog widget;

    public OkPhoneVerifyCallback(PhoneVerifyDialog widget) {
        this.widget = widget;
    }

    @Override
    public final <T> void onSuccess(final T data) {

        widget.handler.post(new Runnable() {
            @Override
            public final void run() {
                widget.resetOtpInput();
                PhoneVerifyDialog dialog;
                // When the dialog has no invite yet, the cached home page's recommendInfo is used,
                // so the flag below can still be set.
                if(widget.inviteInfo == null) {
                    HomePageData cachedPage = AppContextHolder.homePageData;
                    if(cachedPage != null) {
                        dialog = widget;
                        dialog.inviteInfo = cachedPage.recommendInfo;
                    }
                }

                dialog = widget;
                InviteInfo invite = dialog.inviteInfo;
                if(invite != null) {
                    invite.input_invite_code = 1;
                }

                HomePageData page = AppContextHolder.homePageData;
                if(page != null) {
                    // The flagged invite is written back as the cached page's recommendInfo, so
                    // the page and the dialog share one object.
                    page.recommendInfo = invite;
                    AppContextHolder.homePageData = page;
                }

                PrefsHelper.putInt("inviteShowNum", 3);
                InviteRecord record = (InviteRecord) data;
                // When isRewardInvitee is 1, the step title, balance tips and balance text are
                // filled from inviteeReward and step 4 is shown directly. Otherwise attempts is
                // incremented before it is used; for example, attempts 2 shows step 3.
                if(record.isRewardInvitee == 1) {
                    dialog.stepTitleText.setText(dialog.getString(R.string.phone_verify_step3, ApkSignatureUtils.formatPriceInt(record.inviteeReward)));
                    dialog.balanceTipsText.setText(dialog.getString(R.string.phone_verify_get_balance_tips, ApkSignatureUtils.formatPriceInt(record.inviteeReward)));
                    FragmentTransactionHelper.formatAmount(new StringBuilder(), record.inviteeReward, "", dialog.balanceText);
                    dialog.showStep(4);
                } else {
                    dialog.showStep(++dialog.attempts);
                }

            }
        });
    }

    @Override
    public final void onError(final int code) {
        widget.handler.post(new Runnable() {
            @Override
            public final void run() {
                widget.resetOtpInput();
                // Codes 4 and 5 share one message, and 6 and 7 each have their own. Any other code
                // is formatted into a generic message; for example, code 9 uses
                // phone_verify_code_other with 9.
                if(code != 4 && (code != 5)) {
                    if(code != 6) {
                        if(code != 7) {
                            ToastUtil.showFormat(R.string.phone_verify_code_other, code);
                        } else {
                            ToastUtil.show(R.string.phone_verify_code_7);
                        }
                    } else {
                        ToastUtil.show(R.string.phone_verify_code_6);
                    }
                } else {
                    ToastUtil.show(R.string.phone_verify_code_4);
                }

            }
        });
    }

    @Override
    public final void onFailure() {
        widget.handler.post(new Runnable() {
            @Override
            public final void run() {
                widget.resetOtpInput();
            }
        });
    }
}

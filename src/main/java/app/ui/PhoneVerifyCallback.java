/*
 * Handles the result of a phone OTP check for a PhoneVerifyDialog and posts all view work to the
 * dialog's handler. On success it clears verifyPhoneState in the stored user info and writes the
 * dialog's invite into the cached home page data. It then picks a reward from the returned
 * InviteRecord and either advances the dialog a step or finishes it. Finally it stores the phone
 * number, caches it in the input view and logs an analytics event.
 */
package app.ui;

import analytics.Analytics;

import api.model.HomePageData;
import api.model.InviteInfo;
import api.model.InviteRecord;

import app.apksig.ApkSignatureUtils;
import app.login2.LoginManager;
import app.util2.PrefsHelper;
import app.util2.ToastUtil;

import appcontext.AppContextHolder;
import com.ev.live.R;
import com.ev.live.ui.phonenum.PhoneNumInputView;
import com.ev.live.widget.PhoneVerifyDialog;

import user.info.UserCoreInfo;

public final class PhoneVerifyCallback extends LoginManager.ResultCallback2 {
    public final String phone;
    public final PhoneVerifyDialog widget;

    public PhoneVerifyCallback(PhoneVerifyDialog widget, String phone) {
        this.widget = widget;
        this.phone = phone;
    }

    @Override
    public final <T> void onSuccess(final T data) {
        PhoneVerifyDialog dialog = widget;
        dialog.handler.post(new Runnable() {
            @Override
            public final void run() {
                UserCoreInfo info = com.bumptech.glide.manager.SessionHelper.getUserInfo();
                if(info != null) {
                    // The 0 is saved back through saveUserInfo so the cleared state persists. With
                    // no stored user info this step is skipped.
                    info.verifyPhoneState = 0;
                    com.bumptech.glide.manager.SessionHelper.saveUserInfo(info);
                }

                PhoneVerifyDialog verifyDialog = PhoneVerifyCallback.this.widget;
                InviteInfo invite = verifyDialog.inviteInfo;
                HomePageData page = AppContextHolder.homePageData;
                if(page != null) {
                    page.recommendInfo = invite;
                    AppContextHolder.homePageData = page;
                } else {
                    int defaultState = PhoneVerifyDialog.STATE_DEFAULT;
                }

                InviteRecord record = (InviteRecord)data;
                int type = record.recordType;
                int balance;
                // recordType selects the reward: 0 uses inviteeReward, 1 uses verifyReward, and
                // any other type gives 0.
                if(type == 0) {
                    balance = record.inviteeReward;
                } else if(type == 1) {
                    balance = record.verifyReward;
                } else {
                    balance = 0;
                }

                // One balance fills both texts: the formatted tips text and the plain number. For
                // example, a balance of 50 shows "50".
                verifyDialog.balanceTipsText.setText(verifyDialog.getString(R.string.phone_verify_get_balance_tips, ApkSignatureUtils.formatPriceInt(balance)));
                PhoneVerifyCallback.this.widget.balanceText.setText(balance + "");
                PhoneVerifyCallback.this.widget.resetOtpInput();
                PhoneVerifyDialog current = PhoneVerifyCallback.this.widget;
                // A positive balance advances the dialog unless it is already at step 4. For
                // example, at step 2 with attempts 2 and balance 50 it shows step 3, while balance
                // 0, or being at step 4, calls finishVerify(true).
                if(current.step != 4 && balance > 0) {
                    current.showStep(++current.attempts);
                } else {
                    current.finishVerify(true);
                }

                // The phone number is saved after the step change, whichever branch ran.
                PrefsHelper.putString("user_phone_num", phone);
                PhoneNumInputView inputView = PhoneVerifyCallback.this.widget.phoneNumInput;
                if(inputView != null) {
                    inputView.cacheNumberIfChanged();
                }

                Analytics.logEvent(null, "event_phone_otp_verify_click");
            }
        });
    }

    @Override
    public final void onError(final int code) {
        widget.handler.post(new Runnable() {
            @Override
            public final void run() {
                PhoneVerifyCallback.this.widget.resetOtpInput();
                // Only code 3 has its own message; every other code shares one.
                if(code != 3) {
                    ToastUtil.show(R.string.phone_verify_phone_code_other);
                } else {
                    ToastUtil.show(R.string.phone_verify_phone_code_3);
                }

            }
        });
    }

    @Override
    public final void onFailure() {
        widget.handler.post(new Runnable() {
            @Override
            public final void run() {
                PhoneVerifyCallback.this.widget.resetOtpInput();
            }
        });
    }
}

package com.ev.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import api.model.InviteInfo;
import api.model.InviteRecord;
import app.login2.LoginManager;
import app.ui.CountdownTimer;
import app.ui.OkPhoneVerifyCallback;
import app.ui.OtpTextWatcher;
import app.ui.PhoneVerifyCallback;
import app.util2.ToastUtil;
import app.util5.ApiClient;

import com.ev.live.R;
import com.ev.live.ui.phonenum.PhoneNumInputView;

import java.util.HashMap;

import user.info.UserCoreInfo;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Phone verification in steps: 1 phone number, 2 OTP, 3 invite code, 4 the reward got. The
 * request callbacks (PhoneVerifyCallback, OkPhoneVerifyCallback) move the steps on; finishing
 * tells the listeners.
 */
public class PhoneVerifyDialog extends DialogFragment implements View.OnClickListener {
    public static final int STATE_DEFAULT = 0;
    public static final int STEP_PHONE = 1;
    public static final int STEP_OTP = 2;
    public static final int STEP_INVITE = 3;
    public static final int STEP_REWARD = 4;

    /** Told the invite info once verification is done. */
    public interface InviteVerifyListener {
        default void onPhoneVerified(InviteInfo inviteInfo) {
        }

        default void onInviteInfoChanged(InviteInfo inviteInfo) {
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public InviteInfo inviteInfo;
    public InviteVerifyListener listener;
    public InviteVerifyListener onVerifyListener;
    public InviteVerifyListener successListener;
    public int verifyType; //1 只验证手机号 2 填写邀请码
    public int verifyMode;
    public int dialogType;
    public int scene;
    public int eventOrigin;
    public int requestCode;
    public int step;
    public int attempts; //当前步骤，回调中递增
    public String phoneCode = ""; //输入的验证码
    public String phone;

    public TextView stepTitleText;
    public PhoneNumInputView phoneNumInput;
    public View otpLayout;
    public PhoneCodeOTP otpCodeView;
    public TextView otpTipsText;
    public TextView resendButton;
    public EditText inviteCodeInput;
    public View balanceLayout;
    public TextView balanceText;
    public TextView balanceTipsText;
    public View continueButton;
    public CountdownTimer otpTimer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.phone_verify_dialog, null);
        stepTitleText = view.findViewById(R.id.phone_verify_step_title);
        phoneNumInput = view.findViewById(R.id.phone_verify_num_input);
        otpLayout = view.findViewById(R.id.phone_verify_otp_layout);
        otpCodeView = view.findViewById(R.id.phone_verify_otp_code);
        otpTipsText = view.findViewById(R.id.phone_verify_otp_tips);
        resendButton = view.findViewById(R.id.phone_verify_resend);
        inviteCodeInput = view.findViewById(R.id.phone_verify_invite_input);
        balanceLayout = view.findViewById(R.id.phone_verify_balance_layout);
        balanceText = view.findViewById(R.id.phone_verify_balance);
        balanceTipsText = view.findViewById(R.id.phone_verify_balance_tips);
        continueButton = view.findViewById(R.id.phone_verify_continue);
        otpCodeView.setOnInputListener(new PhoneCodeOtpListener(this));
        inviteCodeInput.addTextChangedListener(new OtpTextWatcher(this));
        resendButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        otpTimer = new CountdownTimer(this);

        Dialog dialog = new Dialog(context, R.style.dim_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(-1, -2);
        dialog.setCanceledOnTouchOutside(false);
        // Entering an invite code skips the phone steps for a user whose phone is verified.
        attempts = verifyType == 2 && isPhoneVerified() ? STEP_INVITE : STEP_PHONE;
        showStep(attempts);
        return dialog;
    }

    private static boolean isPhoneVerified() {
        UserCoreInfo info = com.bumptech.glide.manager.SessionHelper.getUserInfo();
        return info != null && info.verifyPhoneState == 0;
    }

    /** Shows the views of one step; attempts follows it. */
    public final void showStep(int step) {
        this.step = step;
        attempts = step;
        phoneNumInput.setVisibility(step == STEP_PHONE ? View.VISIBLE : View.GONE);
        otpLayout.setVisibility(step == STEP_OTP ? View.VISIBLE : View.GONE);
        inviteCodeInput.setVisibility(step == STEP_INVITE ? View.VISIBLE : View.GONE);
        balanceLayout.setVisibility(step == STEP_REWARD ? View.VISIBLE : View.GONE);
        if (step == STEP_PHONE) {
            stepTitleText.setText(R.string.phone_verify_title_phone);
        } else if (step == STEP_OTP) {
            stepTitleText.setText(R.string.phone_verify_title_otp);
        } else if (step == STEP_INVITE) {
            stepTitleText.setText(R.string.phone_verify_title_invite);
        }
        continueButton.setBackgroundResource(step == STEP_REWARD ? R.drawable.phone_verify_continue_bg : R.drawable.phone_verify_uncontinue_bg);
    }

    /** Empties the OTP boxes so the next code is typed afresh. */
    public final void resetOtpInput() {
        phoneCode = "";
        if (otpCodeView != null) {
            otpCodeView.codeList.clear();
            otpCodeView.codeInput.setText("");
            PhoneCodeOTP.updateCodes(otpCodeView);
        }
        if (continueButton != null) {
            continueButton.setEnabled(true);
            if (step == STEP_OTP) {
                continueButton.setBackgroundResource(R.drawable.phone_verify_uncontinue_bg);
            }
        }
    }

    /** Closes the dialog; when verified, the listeners hear the invite info. */
    public final void finishVerify(boolean verified) {
        handler.removeCallbacksAndMessages(null);
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        if (verified) {
            if (listener != null) {
                listener.onInviteInfoChanged(inviteInfo);
            }
            if (onVerifyListener != null) {
                onVerifyListener.onPhoneVerified(inviteInfo);
            }
            if (successListener != null) {
                successListener.onPhoneVerified(inviteInfo);
            }
        }
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone_verify_resend) {
            sendOtp();
        } else if (id == R.id.phone_verify_continue) {
            if (step == STEP_PHONE) {
                if (!phoneNumInput.isValidNumber()) {
                    return;
                }
                phone = phoneNumInput.getFullNumInputted();
                sendOtp();
            } else if (step == STEP_OTP) {
                if (TextUtils.isEmpty(phoneCode)) {
                    return;
                }
                continueButton.setEnabled(false);
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("verification_code", phoneCode);
                ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/sms/phone_verification_code_check", params),
                        new RecordCallback(new PhoneVerifyCallback(this, phone)));
            } else if (step == STEP_INVITE) {
                String code = inviteCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                continueButton.setEnabled(false);
                HashMap<String, String> params = new HashMap<>();
                params.put("invite_code", code);
                ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Invite/input_invite_code", params),
                        new RecordCallback(new OkPhoneVerifyCallback(this)));
            } else {
                finishVerify(true);
            }
        }
    }

    /** Asks for an OTP to phone; a sent code moves to the OTP step and starts the resend countdown. */
    public final void sendOtp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/sms/get_phone_verification_code", params), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                int code = RecordCallback.readData(response).optInt("code", -1);
                handler.post(() -> {
                    if (code != 0) {
                        ToastUtil.show(R.string.phone_verify_phone_code_other);
                        return;
                    }
                    resetOtpInput();
                    showStep(STEP_OTP);
                    otpTimer.start();
                });
            }

            @Override
            public void onFailure2() {
                handler.post(() -> ToastUtil.show(R.string.phone_verify_phone_code_other));
            }
        });
    }

    /** Hands a reply's data (code 0) to a result callback as an InviteRecord, else its code. */
    public static final class RecordCallback implements ApiClient.ResponseCallback {
        public final LoginManager.ResultCallback2 target;

        public RecordCallback(LoginManager.ResultCallback2 target) {
            this.target = target;
        }

        static JSONObject readData(Response response) {
            try {
                JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                return data != null ? data : new JSONObject();
            } catch (Exception e) {
                return new JSONObject();
            }
        }

        @Override
        public void onSuccess(Response response) {
            JSONObject data = readData(response);
            int code = data.optInt("code", -1);
            if (code == 0) {
                target.onSuccess(InviteRecord.fromJson(data));
            } else {
                target.onError(code);
            }
        }

        @Override
        public void onFailure2() {
            target.onFailure();
        }
    }
}

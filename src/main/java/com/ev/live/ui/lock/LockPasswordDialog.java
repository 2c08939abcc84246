/*
 * Shows a full-screen dialog that cannot be cancelled, in which the user either enters the
 * existing six-digit lock password (step 0) or sets a new one (step 1). LockPasswordView reports
 * input through the InputListener methods. These enable or disable the continue button and keep
 * the latest complete entry. onClick then compares that entry with
 * LockPasswordManager.getStoredPassword or sends it to the server. The submitting flag stops new
 * entries from replacing the password once continue is pressed, and only a failed step-0
 * comparison clears it. Server responses arrive on the LockRepository LiveData fields that the
 * dialog observes for its own lifecycle.
 */
package com.ev.live.ui.lock;

import app.util2.BackgroundExecutor;
import app.util2.AppUtils;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import app.ui.GifLoadingDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;

import app.live.fragments.LiveDataDispatcher;

import com.ev.live.R;

import java.util.HashMap;

import app.util5.ThemeManager;
import app.util5.ApiClient;

import api.model.BaseDto;

import live.dialog2.StateSafeDialogFragment;

import app.live.masterblock.DispatchObserver;

import lockpassword.LockRepository;
import lockpassword.LockPasswordCallback;
import lockpassword.LockPasswordFallbackCallback;

import support.DialogHelper;

public class LockPasswordDialog extends StateSafeDialogFragment implements View.OnClickListener, LockPasswordView.InputListener {
    public TextView continueView;
    public TextView hintView;
    public LockPasswordView passwordView;
    /**
     * Last six-digit entry reported through onPasswordComplete; onClick compares it locally in
     * step 0 or sends it to the server.
     */
    public String password;
    public TextView titleView;
    public TextView forgetView;
    /**
     * Set by show3 as a plain field, not through the Bundle, so a fragment rebuilt from saved
     * state has no callback; onClick checks it for null.
     */
    public LockPasswordManager.UnlockCallback callback;
    /**
     * Set when continue is pressed; while true, onPasswordComplete ignores new entries. Only a
     * failed local comparison in step 0 sets it back to false.
     */
    public boolean submitting;
    public CheckBox cancelCheckBox;
    public FragmentActivity activity;

    public static final int DEFAULT_STEP = LockPasswordView.DEFAULT_STEP;

    /**
     * 0 means verify the saved password and 1 means set a new one; onCreate reads it from the
     * arguments, falling back to DEFAULT_STEP.
     */
    public int step;

    public GifLoadingDialog progressDialog;

    /**
     * Cached so that onCreateDialog builds the window only once.
     */
    public Dialog dialog;

    /**
     * Used by LockPasswordManager.requestUnlock with step 0; the step travels in the arguments
     * under LOCK_PASS_STEP and is read back in onCreate.
     */
    public static void show3(FragmentActivity activity, int step, LockPasswordManager.UnlockCallback callback) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        LockPasswordDialog fragment = new LockPasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("LOCK_PASS_STEP", step);
        fragment.setArguments(bundle);
        fragment.callback = callback;
        fragment.show(fragmentManager, "Lock");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Kept for resource lookups, building the Dialog and the progress dialog; showProgress
        // returns early if it is null.
        activity = getActivity();
        if (getArguments() != null) {
            step = getArguments().getInt("LOCK_PASS_STEP", DEFAULT_STEP);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View passwordDialogView = getLayoutInflater().inflate(R.layout.lock_password_dialog_layout, null);
        titleView = (TextView) passwordDialogView.findViewById(R.id.lock_title_tv);
        hintView = (TextView) passwordDialogView.findViewById(R.id.lock_hint_tv);
        forgetView = (TextView) passwordDialogView.findViewById(R.id.lock_forget_tv);
        continueView = (TextView) passwordDialogView.findViewById(R.id.lock_password_continue_tv);
        passwordView = (LockPasswordView) passwordDialogView.findViewById(R.id.lock_password_view);

        passwordView.setOnInputListener(this);
        cancelCheckBox = (CheckBox) passwordDialogView.findViewById(R.id.lock_password_cancel);
        passwordDialogView.findViewById(R.id.lock_set_close).setOnClickListener(this);

        forgetView.setOnClickListener(this);
        continueView.setOnClickListener(this);

        // Must be set before input starts, because LockPasswordView masks digits as "*" only when
        // its step is 0.
        passwordView.setStep(step);

        // Focuses the hidden input and requests the soft keyboard so digits can be typed at once.
        if (passwordView.inputMethodManager != null && passwordView.passwordInput != null) {
            passwordView.passwordInput.requestFocus();
            passwordView.inputMethodManager.showSoftInput(passwordView.passwordInput, 2);
        }

        // Step 0 offers the forget link and the disable checkbox; step 1 shows the hint and hides
        // both. Any other step keeps the layout's defaults.
        if (step == 0) {
            titleView.setText(R.string.lock_password_enter);
            hintView.setVisibility(View.GONE);
            forgetView.setVisibility(View.VISIBLE);
            cancelCheckBox.setVisibility(View.VISIBLE);
        } else if (step == 1) {
            titleView.setText(R.string.lock_password_set);
            hintView.setVisibility(View.VISIBLE);
            forgetView.setVisibility(View.INVISIBLE);
            cancelCheckBox.setVisibility(View.GONE);
        }
        // Both observers are tied to this fragment's lifecycle, so they stop receiving values once
        // it is destroyed; resultLiveData receives the update request from step 1 and
        // otherLiveData the disable request from step 0.
        LockRepository.getInstance().resultLiveData.observe(this, new DispatchObserver(this, 13));
        LockRepository.getInstance().otherLiveData.observe(this, new LiveDataDispatcher(this, 19));

        if (dialog == null) {
            // This local variable shadows the field until it is assigned at the end of the block.
            Dialog dialog = new Dialog(activity, R.style.lock_dialog);

            Window dialogWindow = dialog.getWindow();
            boolean isLightTheme = !ThemeManager.getInstance().isDarkTheme();

            if (StatusBarUtils.isAboveMarshmallow()) {
                // remember the original system UI visibility once
                if (StatusBarUtils.savedSystemUiVisibility == -1) {
                    if (dialogWindow != null) {
                        StatusBarUtils.savedSystemUiVisibility = dialogWindow.getDecorView().getSystemUiVisibility();
                    }
                }

                if (dialogWindow != null) {
                    // Lets the window draw its own status bar background instead of a translucent
                    // one.
                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    if (isLightTheme) {
                        // light theme: dark status bar icons
                        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        // otherwise restore the saved system UI visibility
                        if (StatusBarUtils.savedSystemUiVisibility != -1) {
                            dialogWindow.getDecorView().setSystemUiVisibility(StatusBarUtils.savedSystemUiVisibility);
                        }
                    }
                }
            }

            dialogWindow.setContentView(passwordDialogView);
            // Fills the screen. With the two calls below, neither the back key nor an outside
            // touch closes the dialog, so it goes away only through dismiss calls.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            this.dialog = dialog;
        }
        return this.dialog;
    }

    @Override
    public final void onPasswordComplete(String password) {
        if (continueView != null && !submitting) {
            continueView.setEnabled(true);
            this.password = password;
        }
    }

    @Override
    public final void onPasswordIncomplete() {
        continueView.setEnabled(false);
    }

    @Override
    public final void dismiss() {
        // Hides the soft keyboard before closing so it does not stay on screen.
        // dismissAllowingStateLoss also works after the host has saved its state, as with the
        // delayed post in onClick.
        if (passwordView.inputMethodManager != null && passwordView.passwordInput != null) {
            passwordView.passwordInput.clearFocus();
            passwordView.inputMethodManager.hideSoftInputFromWindow(passwordView.passwordInput.getWindowToken(), 2);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lock_forget_tv) {
            // Logs the event, passes the translated text to DialogHelper under
            // lock_forget_password, opens that dialog and then closes this one.
            Analytics.logEvent(null, "event_security_lock_u_foget_click");
            String title = activity.getResources().getString(R.string.lock_password_forget_txt);
            DialogHelper.putArgument("lock_forget_password", title);
            DialogHelper.open(activity, 2, "", null);
            dismiss();

        } else if (id == R.id.lock_password_continue_tv) {
            // Drops rapid repeated taps so that a request is not sent twice.
            if (AppUtils.isFastClick()) {
                return;
            }
            submitting = true;
            if (step == 0) {
                final String passwordInDb = LockPasswordManager.getStoredPassword();
                // The raw entry is compared with TextUtils.equals; an empty entry never unlocks,
                // even when the stored value is also empty.
                if (!TextUtils.isEmpty(password) && TextUtils.equals(password, passwordInDb)) {
                    final boolean isCancelIndexChecked = cancelCheckBox.isChecked();
                    boolean isProgressDialogShowing = false;
                    // When the checkbox is ticked, a disable request goes to the server and a
                    // progress dialog is shown; on this path the method neither dismisses the
                    // dialog nor calls the callback.
                    if (isCancelIndexChecked) {
                        MutableLiveData<BaseDto> disableLiveData = LockRepository.getInstance().otherLiveData;
                        HashMap map = new HashMap<>();
                        map.put("lockpasswd", password);
                        map.put("is_disable", "1");
                        ApiClient.enqueue(ApiClient.buildRequest("/usercenter/user_disable_lock_passwd", map), new LockPasswordFallbackCallback(disableLiveData));
                        Analytics.logEvent(null, "event_security_lock_u_disable_click");
                        showProgress();
                        isProgressDialogShowing = true;
                    }

                    // Set as soon as the entry matches, before any server response, so later
                    // requestUnlock calls in this process skip the dialog.
                    LockPasswordManager.getInstance().unlocked = true;

                    if (!isProgressDialogShowing) {
                        // The callback runs at once, while dismissal waits 300 ms.
                        BackgroundExecutor.getInstance().postDelayed(this::dismiss, 300L);

                        if (callback != null) {
                            callback.onUnlocked();
                        }
                    }
                } else {
                    // Clearing submitting lets the next six-digit entry enable continue again;
                    // showError shakes the boxes and clears them when the animation ends.
                    submitting = false;
                    passwordView.showError();
                    ToastUtil.show(R.string.lock_password_fail);
                }
            } else if (step == 1) {
                // Sends the new password with an empty old one, and the response is posted to
                // resultLiveData. submitting stays true, so any further entry is ignored.
                showProgress();
                MutableLiveData<BaseDto> updateLiveData = LockRepository.getInstance().resultLiveData;
                HashMap map = new HashMap<>();
                map.put("lockpasswd", "");
                map.put("new_lockpasswd", password);
                ApiClient.enqueue(ApiClient.buildRequest("/usercenter/user_update_lock_passwd", map), new LockPasswordCallback(updateLiveData));
            }
        } else if (id == R.id.lock_set_close) {
            dismiss();
        }
    }

    /**
     * Creates the loading dialog lazily and reuses it, and shows it only when it is not already
     * visible, so repeated calls do not stack dialogs.
     */
    public final void showProgress() {
        if (activity == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new GifLoadingDialog(activity);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}

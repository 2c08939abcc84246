/*
 * Caps the phone field's length on every edit and then pushes the current validity to the input
 * view's listener. It reads the view's countryCode, numberEditText and validityCallback directly,
 * so it belongs on that same view's field.
 */
package com.ev.live.ui.phonenum;

import analytics.Analytics;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import app.live.util.LogUtils;

public final class PhoneNumTextWatcher implements TextWatcher {

    public final PhoneNumInputView inputView;

    public PhoneNumTextWatcher(PhoneNumInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }

        int maxLength;
        // Limit is 10 for India and 16 otherwise; e.g. pasting 11 digits under "in" leaves
        // "1234567890" with the cursor at its end.
        if ("in".equalsIgnoreCase(inputView.countryCode)) {
            maxLength = 10;
        } else {
            maxLength = 16;
        }

        String originStr = s.toString();
        int charLength = s.length();

        try {
            if (s.length() > maxLength) {
                String truncated = s.toString().substring(0, maxLength);
                // setText re-enters this watcher with the shortened text, which is within the
                // limit, so the nested call only reports validity.
                inputView.numberEditText.setText(truncated);
                inputView.numberEditText.setSelection(truncated.length());
            }
        } catch (Exception e) {
            // A failure is logged and sent as an analytics event with the text and both lengths,
            // and validity is still reported afterwards.
            LogUtils.writeLogLine("live num input, exception = " + e.getMessage());

            Bundle args = new Bundle();
            args.putString("error", e.getMessage());
            args.putString("originStr", originStr);
            args.putInt("maxLen", maxLength);
            args.putInt("charLen", charLength);
            Analytics.logEvent(args, "phone_num_input_error");
        }

        PhoneNumInputView.PhoneNumValidityListener validityCallback = inputView.validityCallback;
        if (validityCallback != null) {
            validityCallback.onValidityChanged(inputView.isValidNumber());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}

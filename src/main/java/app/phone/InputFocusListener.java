package app.phone;

import android.view.View;
import android.view.ViewGroup;

import com.ev.live.ui.phonenum.PhoneNumInputView;

/**
 * The type value decides what the target must be: 0 means a PhoneNumInputView; any other value
 * does nothing. A mismatched target throws ClassCastException on the first focus change.
 */
public final class InputFocusListener implements View.OnFocusChangeListener {
    public final ViewGroup target;
    public final int type;

    public InputFocusListener(ViewGroup target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (type) {
            case 0:
                PhoneNumInputView phoneNumInputView = (PhoneNumInputView) this.target;
                if (hasFocus) {
                    // Only the first focus gain sets restored.
                    if (!phoneNumInputView.restored) {
                        phoneNumInputView.restored = true;
                    }
                } else {
                    int defaultIndex = PhoneNumInputView.defaultIndex;
                }
                break;
        }
    }
}

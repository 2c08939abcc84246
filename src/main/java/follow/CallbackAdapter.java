package follow;

import app.ui.EditHelloDialog;

import com.ev.live.ui.phonenum.PhoneNumInputView;
import com.hbb20.CountryCodePicker;

/**
 * One adapter for two callbacks, picked by kind: 0 is the hello-text dialog's listener, whose
 * activity is read back by the dialog; 1 follows a country change in a PhoneNumInputView.
 */
public final class CallbackAdapter implements EditHelloDialog.HelloEditCallback, CountryCodePicker.OnCountryChangeListener {
    public final Object activity;

    public CallbackAdapter(Object activity, int kind) {
        this.activity = activity;
    }

    /**
     * Keeps the input's lower-case ISO code in step with the picker, then reports whether the
     * number typed so far is valid for the new country.
     */
    @Override
    public void onCountrySelected() {
        PhoneNumInputView view = (PhoneNumInputView) this.activity;
        view.countryCode = view.countryCodePicker.getSelectedCountryNameCode().toLowerCase();
        if (view.validityCallback != null) {
            view.validityCallback.onValidityChanged(view.isValidNumber());
        }
    }
}

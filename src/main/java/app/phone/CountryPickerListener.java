package app.phone;

import com.hbb20.CountryCodePicker;

/**
 * Implements CountryCodePicker.f_2 and declares no members of its own.
 */
public final class CountryPickerListener implements CountryCodePicker.f_2 {
}

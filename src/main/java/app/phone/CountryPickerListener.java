package app.phone;

import com.hbb20.CountryCodePicker;

/**
 * Dialog events listener of the country picker; the app takes no action on open, dismiss or cancel.
 */
public final class CountryPickerListener implements CountryCodePicker.DialogEventsListener {
    @Override
    public void onCcpDialogOpen(android.app.Dialog dialog) {
    }

    @Override
    public void onCcpDialogDismiss(android.content.DialogInterface dialogInterface) {
    }

    @Override
    public void onCcpDialogCancel(android.content.DialogInterface dialogInterface) {
    }
}

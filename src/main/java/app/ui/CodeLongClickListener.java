package app.ui;

import android.view.View;

/**
 * Swallows long presses on the OTP input so no paste menu opens.
 */
public final class CodeLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}

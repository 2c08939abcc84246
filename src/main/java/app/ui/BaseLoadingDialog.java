/*
 * Shows a fixed loading layout in a dim-styled dialog and adds no behaviour of its own.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;

import com.ev.live.R;

public final class BaseLoadingDialog extends Dialog {
    public BaseLoadingDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.setContentView(R.layout.activity_base_loading_layout);
    }
}

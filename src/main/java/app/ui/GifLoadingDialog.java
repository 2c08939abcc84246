/*
 * Shows a loading dialog whose image view plays the loading drawable through Glide. The image is
 * loaded once, when the dialog is constructed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ev.live.R;

public final class GifLoadingDialog extends Dialog {
    public Context context;
    public ImageView gifView;

    public GifLoadingDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.setContentView(R.layout.activity_base_loading2_layout);
        gifView = (ImageView)this.findViewById(R.id.load_gif);
        // Glide is bound to the context passed in, so the load follows that context's lifecycle.
        Glide.with(this.context).load(R.drawable.loading).into(gifView);
    }
}

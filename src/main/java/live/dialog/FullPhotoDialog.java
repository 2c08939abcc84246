/*
 * Dialog that shows one image from a URL at full window width. The constructor flag chooses
 * whether Glide or ImageLoader loads it. A DismissClickListener on the image closes the dialog on
 * tap.
 */
package live.dialog;

import app.util2.ImageLoader;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ev.live.R;

public final class FullPhotoDialog extends Dialog {
    public Context context;
    public String imageUrl;
    public boolean useGlide;

    public FullPhotoDialog(Context context, String url, boolean isGlide) {
        super(context, R.style.dim_dialog);
        this.context = context;
        imageUrl = url;
        useGlide = isGlide;
        // Removing the decor padding and setting MATCH_PARENT width before the content is set lets
        // the image span the whole window width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setContentView(R.layout.message_full_photo_dialog_layout);
        setCanceledOnTouchOutside(true);

        ImageView fullPhoto = findViewById(R.id.full_photo_view);
        if (useGlide)
            com.bumptech.glide.Glide.with(this.context).load(imageUrl).into(fullPhoto);
        else ImageLoader.loadImage(this.context, imageUrl, fullPhoto);

        fullPhoto.setOnClickListener(new DismissClickListener(this));
    }

}

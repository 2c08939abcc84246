/*
 * Binds an image message row. It sizes the image view from the message's dimensions, then loads
 * the local file if it has content and the remote source otherwise. A tap on the image opens the
 * full-size photo.
 */
package app.chat.adapter;

import app.model.MessageContent;
import app.util2.ImageLoader;
import app.util5.FileUtils;

import android.content.Context;
import android.view.View;

import com.ev.live.R;
import com.ev.live.widget.ScaleImageView;

public final class ImageViewHolder extends MessageViewHolder {

    public ScaleImageView imageView;

    public Context context;
    public boolean hasRemoteImage;

    public ImageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imageView = itemView.findViewById(R.id.chat_list_img_view);
    }

    @Override
    public final void bind(int position, final MessageContent message) {
        imageView.setScale(message.imgWidth, message.imgHeight);
        if (FileUtils.getFileSize(message.imgLocalPath) > 0) {
            ImageLoader.loadLocalImage(R.drawable.chat_img_default, context, imageView, message.imgLocalPath);
            // hasRemoteImage is true when the local file was loaded. MessageClickListener reads
            // this flag to choose the local path over messageContent.
            hasRemoteImage = true;
        } else {
            ImageLoader.loadRemoteImage(R.drawable.chat_img_default, context, imageView, message.messageContent);
            hasRemoteImage = false;
        }
        imageView.setOnClickListener(new MessageClickListener(0, this, message));
    }
}

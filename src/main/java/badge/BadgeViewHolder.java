/*
 * Binds one badge row: the constructor looks up the image and text views once from the item
 * layout, and bind fills them from a LinkItem's url and name.
 */
package badge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.BaseDto;
import api.model.LinkItem;

import app.list.ContentViewHolder;
import app.util2.ImageLoader;

import com.ev.live.R;

public final class BadgeViewHolder extends ContentViewHolder {

    public Context context;
    public ImageView badgeImage;
    public TextView badgeText;

    public BadgeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        badgeImage = itemView.findViewById(R.id.badge_item_img_view);
        badgeText = itemView.findViewById(R.id.badge_item_text_view);
    }

    @Override
    public void bind(int position, BaseDto model) {
        // Models of any other type return early, leaving the views with whatever they showed
        // before.
        if (!(model instanceof LinkItem)) {
            return;
        }

        LinkItem dto = (LinkItem) model;
        ImageLoader.load(R.drawable.user_default, context, badgeImage, dto.url);
        badgeText.setText(dto.name);
    }
}

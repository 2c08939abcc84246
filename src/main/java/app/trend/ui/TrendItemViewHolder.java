package app.trend.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import moment.Moment;

/**
 * A post row whose text is shown folded or in full, with a content image that opens full size once
 * it has loaded.
 */
public class TrendItemViewHolder extends RecyclerView.ViewHolder {
    /** Folded text. */
    public static final int DEFAULT_STATE = 1;
    public static final int FOLDED_MAX_LINES = 3;

    public final Context context;
    public final TextView contentView;
    public final ContentImageView contentImage;

    public TrendItemViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        contentView = itemView.findViewById(R.id.trend_item_content_tv);
        contentImage = itemView.findViewById(R.id.trend_item_image_iv);
    }

    /**
     * state 1 folds the post's text to FOLDED_MAX_LINES lines with an ellipsis; state 2 shows it in
     * full.
     */
    public final void updateEllipsis(int state, Moment moment) {
        contentView.setText(moment.content);
        if (state == 2) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
        } else {
            contentView.setMaxLines(FOLDED_MAX_LINES);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /** An image view that knows whether an image has been set on it. */
    public static class ContentImageView extends AppCompatImageView {
        public boolean loaded;

        public ContentImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            loaded = drawable != null;
        }
    }
}

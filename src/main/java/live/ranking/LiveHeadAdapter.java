/*
 * Shows a row of user avatars, one per RealUser in items, each loaded with the user's createTime
 * as a version. The first three positions get a rank ring only when that user's giftSendRupee
 * parses above 0. Each bind installs a HeadClickListener on the root view, which reaches back
 * through getAdapter() to pass the whole list to the adapter's listener.
 */
package live.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.apksig.ApkSignatureUtils;
import app.list.PositionViewHolder;
import app.live.util.LogUtils;
import app.model3.RealUser;
import app.util2.ImageLoader;

import com.ev.live.R;

import java.util.ArrayList;

public final class LiveHeadAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList items;
    /**
     * Receives the full item list when an avatar is clicked. When it is null, clicks are ignored.
     */
    public OnHeadClickListener listener;

    public LiveHeadAdapter() {
        items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.live_head_item, parent, false);
        return new LiveHeadViewHolder(convertView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PositionViewHolder positionViewHolder = (PositionViewHolder) holder;
        positionViewHolder.bindPosition(position);
    }

    public final class LiveHeadViewHolder extends PositionViewHolder {
        public ImageView wrapperView;
        public ImageView imageView;
        public View rooterView;

        public LiveHeadViewHolder(View convertView) {
            super(convertView);
            wrapperView = (ImageView) convertView.findViewById(R.id.live_head_wrapper);
            imageView = (ImageView) convertView.findViewById(R.id.live_head_img_view);
            rooterView = convertView.findViewById(R.id.live_head_rooter);
        }

        public LiveHeadAdapter getAdapter() {
            return LiveHeadAdapter.this;
        }

        @Override
        public final void bindPosition(int position) {
            if (items != null && items.size() > position) {
                RealUser user = (RealUser) items.get(position);

                ImageLoader.loadWithVersion(context, LogUtils.buildUserHeadUrl(user.id),
                        user.createTime,
                        R.drawable.user_default, imageView);

                // Positions 0 to 2 first show the ring, and the price checks below may hide it
                // again. Later positions always hide it, which also clears a ring left on a
                // recycled holder.
                if (position < 3) {
                    wrapperView.setVisibility(View.VISIBLE);
                } else {
                    wrapperView.setVisibility(View.INVISIBLE);
                }

                // For example, at position 1 a giftSendRupee that parses to 0 hides the ring just
                // made visible, while 12.5 shows head_circle_2.
                double price = ApkSignatureUtils.parseDoubleOrZero(user.giftSendRupee);
                if (position == 0) {
                    if (price > 0)
                        wrapperView.setImageResource(R.drawable.head_circle_1);
                    else {
                        wrapperView.setVisibility(View.INVISIBLE);
                    }
                } else if (position == 1) {
                    if (price > 0)
                        wrapperView.setImageResource(R.drawable.head_circle_2);
                    else
                        wrapperView.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    if (price > 0)
                        wrapperView.setImageResource(R.drawable.head_circle_3);
                    else
                        wrapperView.setVisibility(View.INVISIBLE);
                }

                // A new listener is set on each bind, replacing the one from the holder's previous
                // position.
                rooterView.setOnClickListener(new HeadClickListener(this));
            }
        }
    }

    public interface OnHeadClickListener {
        void onHeadClick(ArrayList items);
    }
}

/*
 * Lists TagInfo entries as avatar cells, each one sixth of the screen wide. Every bound cell is
 * wired to a ClickListener of type 0, which reads masterList back by position. The context field
 * is filled from the parent in onCreateViewHolder and used for image loading and by the click
 * handler.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.list.PositionViewHolder;
import app.util2.ImageLoader;
import app.util2.ScreenUtils;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

import notice.TagInfo;

public final class MasterMissAdapter extends RecyclerView.Adapter {

    /**
     * Public and replaceable; when it is null getItemCount reports 0, so no binding happens.
     */
    public  List<TagInfo> masterList = new ArrayList<>();
    public Context context;

    @Override
    public int getItemCount() {
        return masterList != null ? masterList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PositionViewHolder positionHolder = (PositionViewHolder) holder;

        // The click listener is attached only for in-range positions, so the index ClickListener
        // uses was valid at bind time.
        if (position < masterList.size()) {
            positionHolder.bindPosition(position);
            holder.itemView.setOnClickListener(new ClickListener(position, 0, this));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.master_miss_item_layout, parent, false);
        return new MissViewHolder(view);
    }

    public final class MissViewHolder extends PositionViewHolder {

        public ImageView avatarView;

        public MissViewHolder(@NonNull View itemView) {
            super(itemView);

            View bgView = itemView.findViewById(R.id.miss_user_layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Width is one sixth of the screen, e.g. 1080 px gives 180 px; the MATCH_PARENT width
            // passed to the constructor is overwritten.
            params.width = ScreenUtils.getScreenWidth() / 6;
            bgView.setLayoutParams(params);
            avatarView = itemView.findViewById(R.id.miss_user_iv);
        }

        @Override
        public void bindPosition(int position) {

            if (masterList!=null && masterList.size() > position) {

                int placeholder = R.drawable.user_default;
                ImageLoader.load(placeholder, context, avatarView,masterList.get(position).extra);

            }
        }
    }

}

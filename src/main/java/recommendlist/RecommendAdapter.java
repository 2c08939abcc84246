package recommendlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.recommend.RecommendDialogFragment;
import app.live.util.LogUtils;
import app.model.MasterInfo;
import app.util2.ImageLoader;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import java.util.ArrayList;

/**
 * Rows of the home ad recommendation dialog: a master's avatar and name. A tap opens the master's
 * page and closes the dialog.
 */
public final class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MasterHolder> {

    public final ArrayList items = new ArrayList();
    public RecommendDialogFragment hostFragment;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final MasterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_recommend_master_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(MasterHolder holder, int position) {
        MasterInfo info = (MasterInfo) items.get(position);
        holder.nameText.setText(info.nickname);
        ImageLoader.loadAvatar(holder.itemView.getContext(), LogUtils.buildMasterImageUrl(info.userId), holder.avatarImage);
        holder.itemView.setOnClickListener(v -> {
            MasterDetailActivity.start(v.getContext(), info.userId);
            if (hostFragment != null) {
                hostFragment.dismiss();
            }
        });
    }

    public static final class MasterHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarImage;
        public final TextView nameText;

        public MasterHolder(View view) {
            super(view);
            avatarImage = view.findViewById(R.id.user_header_img);
            nameText = view.findViewById(R.id.master_name);
        }
    }
}

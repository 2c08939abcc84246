/*
 * Lists gifts in a RecyclerView, one row per GiftInfo, showing its picture, name and total count.
 * onCreateViewHolder stores the parent's context for image loading. onBindViewHolder hands the
 * position to the holder, which reads the gift from the adapter's items list.
 */
package live.master.finish;

import app.util2.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import app.model3.GiftInfo;

import java.util.ArrayList;
import java.util.List;

public final class MasterFinishAdapter extends RecyclerView.Adapter {
    /**
     * Null until a holder has been created; bind uses it to load the gift picture.
     */
    public Context context;
    public List<GiftInfo> items = new ArrayList<>();

    public final class MasterFinishViewHolder extends BaseViewHolder {
        public ImageView giftImage = (ImageView) this.itemView.findViewById(R.id.live_gift_img_view);
        public TextView giftName = (TextView) this.itemView.findViewById(R.id.live_gift_name);
        public TextView giftNum = (TextView) this.itemView.findViewById(R.id.live_gift_num);

        public MasterFinishViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bind(int position) {
            List<GiftInfo> list = MasterFinishAdapter.this.items;
            // A null list or a position past its end leaves the row's views unchanged.
            if (list != null && list.size() > position) {
                GiftInfo giftInfo = MasterFinishAdapter.this.items.get(position);
                ImageLoader.loadImage(MasterFinishAdapter.this.context, giftInfo.staticUrl, this.giftImage);
                this.giftName.setText(giftInfo.giftName);
                // A totalGiftNum of 3 shows as "X3".
                this.giftNum.setText("X" + giftInfo.totalGiftNum);
            }
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        List<GiftInfo> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each creation overwrites the stored context with the context of the current parent.
        Context context = viewGroup.getContext();
        this.context = context;
        return new MasterFinishViewHolder(LayoutInflater.from(context).inflate(R.layout.live_master_finish_item, viewGroup, false));
    }
}

/*
 * RecyclerView adapter for the gift grid. Each holder binds one GiftInfo by index: it loads the
 * image, name and formatted price, tints the row when it is selected, and attaches a kind 0
 * GiftItemClickListener that changes the selection. previousGifts holds the copies that listener
 * compares against to decide which rows to refresh.
 */
package live.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import app.apksig.ApkSignatureUtils;
import app.model3.GiftInfo;
import app.util2.ImageLoader;

import java.util.ArrayList;

public final class GiftListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<GiftInfo> gifts = new ArrayList<>();
    /**
     * Filled only by the click listener, just before a selection change.
     */
    public ArrayList<GiftInfo> previousGifts = new ArrayList<>();
    public GiftSelectListener listener;

    public final class GiftViewHolder extends GiftViewHolderBase {
        /**
         * Lets the click listener reach gifts, previousGifts and listener from the holder.
         */
        public final GiftListAdapter outer = GiftListAdapter.this;
        public ImageView giftImage;
        public TextView nameView;
        public TextView priceView;
        public View rootView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.live_gift_item_rooter);
            giftImage = (ImageView) itemView.findViewById(R.id.live_gift_img_view);
            nameView = (TextView) itemView.findViewById(R.id.live_gift_item_name);
            priceView = (TextView) itemView.findViewById(R.id.live_gift_item_price);
        }

        @Override
        public final void bindItem(int index) {
            // An index past the end binds nothing, and the recycled view keeps its old content.
            if (gifts != null && gifts.size() > index) {
                GiftInfo info = gifts.get(index);
                ImageLoader.load(context, info.staticUrl, giftImage);
                nameView.setText(info.giftName);
                priceView.setText(ApkSignatureUtils.formatPriceString(info.price));

                if (info.isSelected) {
                    // Selected rows get a translucent tint (alpha 0x33). Other rows are set fully
                    // transparent so a recycled view does not keep an old tint.
                    rootView.setBackgroundColor(0x33F2E3FF);
                } else {
                    rootView.setBackgroundColor(0x00000000);
                }
                rootView.setSelected(info.isSelected);
                // A new listener is made on each bind so it carries the current index and item.
                rootView.setOnClickListener(new GiftItemClickListener(this, index, info, 0));
            }
        }
    }

    public abstract class GiftViewHolderBase extends RecyclerView.ViewHolder {
        public GiftViewHolderBase(View itemView) {
            super(itemView);
        }

        public abstract void bindItem(int index);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set here because bindItem passes it to ImageLoader, and creation always comes before
        // binding.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.live_gift_item, parent, false);
        return new GiftViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolderBase holder0 = (GiftViewHolderBase) holder;
        holder0.bindItem(position);
    }

    @Override
    public final int getItemCount() {
        return gifts != null ? gifts.size() : 0;
    }

    /**
     * Has no methods; the click listener casts it to GiftDialogFragment.
     */
    public interface GiftSelectListener {
    }
}

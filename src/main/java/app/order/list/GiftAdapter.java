/*
 * Lists GiftInfo rows in two layouts, chosen by each item's typeCode. Type 1 shows a
 * time-and-price header. Any other value shows a gift row with an image, a name, a count and an
 * optional refund count. onBindViewHolder only calls the holder's bindPosition, and each inner
 * holder reads from this adapter's items and context. LiveOrderAdapter fills items with one
 * order's gifts each time it binds a row.
 */
package app.order.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.apksig.ApkSignatureUtils;
import app.list.PositionViewHolder;
import app.model3.GiftInfo;
import app.util2.ImageLoader;

import com.ev.live.R;

import java.util.ArrayList;

public final class GiftAdapter extends RecyclerView.Adapter {
    
    /**
     * Holders use this in bindPosition, and a holder is always bound after onCreateViewHolder has
     * run, so the field is set by then.
     */
    public Context context;//onCreateViewHolder里赋值
    //这里不要使用final声明！！
    public ArrayList items = new ArrayList<>();
    
    @Override
    public int getItemCount() {
        return null != this.items ? this.items.size() : 0;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to the base adapter's type 0, which gets the gift item
        // layout.
        if (position < items.size()) {
            return ((GiftInfo) items.get(position)).typeCode;
        } else {
            return super.getItemViewType(position);
        }
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PositionViewHolder) holder).bindPosition(position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // For example, typeCode 1 inflates the time layout, while 0 or 2 inflate the gift item
        // layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_order_gift_time_layout, parent, false);
            return new GiftTimeViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_order_gift_item, parent, false);
            return new GiftItemViewHolder(itemView);
        }
    }
    
    public final class GiftTimeViewHolder extends PositionViewHolder {
        
        public TextView timeView;
        public TextView priceView;
        
        public GiftTimeViewHolder(View pItemRooter) {
            super(pItemRooter);
            timeView = (TextView) pItemRooter.findViewById(R.id.live_order_time);
            priceView = (TextView) pItemRooter.findViewById(R.id.live_order_price);
        }
        
        @Override
        public void bindPosition(int position) {
            // If the list has shrunk below this position, nothing is set and the holder keeps its
            // previous text.
            if (null != items && items.size() > position) {
                GiftInfo giftInfo = (GiftInfo) items.get(position);
                String time = com.bumptech.glide.manager.SessionHelper.formatDate(giftInfo.timestamp, false);
                timeView.setText(time);
                // The nameText field, not a numeric price, is passed to the price formatter.
                priceView.setText(ApkSignatureUtils.formatPriceString(giftInfo.nameText));
            }
        }
    }
    
    public final class GiftItemViewHolder extends PositionViewHolder {
        public ImageView giftImage;
        public TextView nameView;
        public TextView numView;
        public TextView refundNumView;
        public View lineView;
        
        public GiftItemViewHolder(View pItemRooter) {
            super(pItemRooter);
            RelativeLayout rootLayout = (RelativeLayout) pItemRooter.findViewById(R.id.live_user_item_rooter);
            giftImage = (ImageView) pItemRooter.findViewById(R.id.live_gift_img_view);
            nameView = (TextView) pItemRooter.findViewById(R.id.live_gift_name);
            numView = (TextView) pItemRooter.findViewById(R.id.live_gift_num);
            refundNumView = (TextView) pItemRooter.findViewById(R.id.live_refund_gift_num);
            lineView = pItemRooter.findViewById(R.id.live_user_item_line);
        }
        
        @Override
        public void bindPosition(int position) {
            if (null != items && items.size() > position) {
                GiftInfo giftInfo = (GiftInfo) items.get(position);
                ImageLoader.load(context, giftInfo.staticUrl, giftImage);
                nameView.setText(giftInfo.giftName);
                // For example, a totalGiftNum of 3 is shown as "X3".
                numView.setText("X" + giftInfo.totalGiftNum);
                // Recycled holders may still show a refund count from an earlier item, so both
                // branches set visibility explicitly.
                if (giftInfo.refundGiftNum > 0) {
                    refundNumView.setVisibility(View.VISIBLE);
                    refundNumView.setText(context.getString(R.string.live_order_refunded, "" + giftInfo.refundGiftNum));
                } else {
                    refundNumView.setVisibility(View.GONE);
                }
            }
        }
    }
}

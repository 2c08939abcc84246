/*
 * Shows a paged list of GiftOrder rows. updateItems replaces the list for page 1 and appends for
 * later pages. Each row holds its own nested vertical RecyclerView with a GiftAdapter, created
 * once per holder. On every bind, the nested adapter's items are replaced with that order's gifts.
 * The ranking row appears only when the order has a real ranking value.
 */
package app.order.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.PositionViewHolder;
import app.live.util.LogUtils;
import app.model3.GiftOrder;
import app.util2.ImageLoader;

import com.ev.live.R;

import java.util.ArrayList;
import java.util.List;

public final class LiveOrderAdapter extends RecyclerView.Adapter {
    
    /**
     * Raw list of GiftOrder. updateItems recreates it if it is null.
     */
    public ArrayList items = new ArrayList<>();
    public Context context;//onCreateViewHolder里赋值
    
    /**
     * Page 1 replaces the whole list and redraws everything. Any other page number appends and
     * notifies only the new range, so the existing rows stay in place.
     */
    public final void updateItems(int pageNo, List<GiftOrder> receivedItems) {
        if (pageNo == 1) {
            if (null == this.items) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            this.items.addAll(receivedItems);
            notifyDataSetChanged();
        } else {
            // The size must be read before addAll. For example, with 20 rows and a page of 10,
            // this reports 10 rows inserted at position 20.
            int size = this.items.size();
            this.items.addAll(receivedItems);
            notifyItemRangeInserted(size, this.items.size() - size);
        }
    }
    
    @Override
    public int getItemCount() {
        return null != this.items ? this.items.size() : 0;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PositionViewHolder) holder).bindPosition(position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before the holder is built, because the holder's constructor uses this context for
        // its nested LinearLayoutManager.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.live_order_layout, parent, false);
        return new LiveOrderViewHolder(itemView);
    }
    
    public final class LiveOrderViewHolder extends PositionViewHolder {
        public TextView orderIdView;
        public TextView nameView;
        public ImageView headView;
        public View topLayout;
        public TextView topText;
        public RecyclerView recyclerView;
        
        public LiveOrderViewHolder(View pItemRooter) {
            super(pItemRooter);
            orderIdView = (TextView) pItemRooter.findViewById(R.id.live_order_id_tv);
            nameView = (TextView) pItemRooter.findViewById(R.id.live_order_name_tv);
            headView = (ImageView) pItemRooter.findViewById(R.id.live_order_master_head);
            topLayout = pItemRooter.findViewById(R.id.live_order_top_layout);
            topText = (TextView) pItemRooter.findViewById(R.id.live_order_top_tv);
            recyclerView = (RecyclerView) pItemRooter.findViewById(R.id.live_order_recycler_view);
            // Each row holder gets one GiftAdapter here. Later binds fetch it back from the
            // RecyclerView instead of creating a new one.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            GiftAdapter adapter = new GiftAdapter();
            recyclerView.setAdapter(adapter);
        }
        
        @Override
        public void bindPosition(int position) {
            if (null != items && items.size() > position) {
                GiftOrder order = (GiftOrder) items.get(position);
                // The order id is turned into a string with + "" before it fills the format
                // string.
                orderIdView.setText(context.getString(R.string.live_order_sessionid, order.evGiftOrderId + ""));
                nameView.setText(order.orderName);
                ImageLoader.loadWithPlaceholder(R.drawable.user_default, context, headView, LogUtils.buildMasterImageUrl(order.masterId));
                GiftAdapter adapter = (GiftAdapter) recyclerView.getAdapter();
                ArrayList gifts = order.gifts;
                if (null == adapter.items) {
                    adapter.items = new ArrayList<>();
                }
                // Clearing first stops a recycled row from showing the previous order's gifts.
                // With null or empty gifts, the nested list stays empty.
                adapter.items.clear();
                if (null != gifts && gifts.size() > 0) {
                    adapter.items.addAll(gifts);
                }
                adapter.notifyDataSetChanged();
                // Empty text and the literal strings "null", "NULL" and "Null" all hide the
                // ranking row.
                if (TextUtils.isEmpty(order.giftTotalRanking)
                        || "null".equals(order.giftTotalRanking)
                        || "NULL".equals(order.giftTotalRanking)
                        || "Null".equals(order.giftTotalRanking)) {
                    topLayout.setVisibility(View.GONE);
                } else {
                    // Set visible explicitly, because a recycled holder may have hidden this
                    // layout for an earlier order.
                    topLayout.setVisibility(View.VISIBLE);
                    topText.setText(order.giftTotalRanking);
                }
            }
        }
    }
}

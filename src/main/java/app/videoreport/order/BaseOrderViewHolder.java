/*
 * Base row holder for order lists. It finds the shared head views when the row is created, keeps
 * only `orderHeadLayout`, and leaves binding a row's `OrderItem` to each subclass through
 * `bindData`.
 */
package app.videoreport.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.OrderItem;

import com.ev.live.R;

public abstract class BaseOrderViewHolder extends RecyclerView.ViewHolder {
	public View orderHeadLayout;

	public BaseOrderViewHolder(View itemView) {
		super(itemView);

		ImageView stateIv = (ImageView) itemView.findViewById(R.id.state_iv);
		TextView durationTv = (TextView) itemView.findViewById(R.id.order_item_duration);

		TextView stateLiveIv = (TextView) itemView.findViewById(R.id.state_live_iv);
		ImageView orderItemHeadImg = (ImageView) itemView.findViewById(R.id.order_item_head_img);
		orderHeadLayout = itemView.findViewById(R.id.order_head_layout);
	}

	public abstract void bindData(int position, OrderItem orderItem);

}

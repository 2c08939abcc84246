/*
 * Shows the purchase options for a subscription as a RecyclerView of price rows, each a
 * SubscribeItem, and lets the user pick one. Every row holds two parallel layouts, selected and
 * unselected, filled with the same price and either a strikethrough old price or a promotional
 * tip, and bind makes only one of them visible according to the item's isAvailable flag. It also
 * places a "best" badge by a position rule. Clicking a row goes through the PlusBuyListener in
 * callback: it clears isAvailable across the activity's subscribeList, sets it on the clicked
 * index, records the index and refreshes the activity's priceAdapter so every row rebinds.
 */
package app.vip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.apksig.ApkSignatureUtils;
import format.CurrencyFormatter;
import app.live.subscribe.SubscribeItem;
import app.list.ContentViewHolder;
import app.live.util.LogUtils;
import strings.StringUtil;

import api.model.BaseDto;

import com.ev.live.R;
import com.ev.live.widget.StrikeThruTextView;

import java.util.ArrayList;

import evderex.PlusBuyListener;

public final class PlusPriceAdapter extends RecyclerView.Adapter {

	/**
	 * Overwritten by each onCreateViewHolder with the parent's Context; used for string lookups in
	 * bind.
	 */
	public Context context;
	public ArrayList items;
	
	/**
	 * Read only in the row click handler.
	 */
	public PlusPriceCallback callback;
	
	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
		((ContentViewHolder) arg0).bind(arg1,
				items != null && items.size() > arg1 ? (BaseDto) items.get(arg1) : null);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup arg0, int arg1) {
		context = arg0.getContext();
		View v = LayoutInflater.from(context).inflate(R.layout.plus_price_item, arg0, false);
		return new PlusPriceViewHolder(v);
	}
	
	public final class PlusPriceViewHolder extends ContentViewHolder {

		/**
		 * The unselect and select fields are twin views in the two layouts; bind writes both so
		 * changing selection only swaps which layout is visible.
		 */
		public View unselectItem;
		public View selectItem;
		public View unselectBest;
		public View selectBest;
		public TextView unselectPrice;
		public TextView selectPrice;
		public StrikeThruTextView unselectHistoryPrice;
		public StrikeThruTextView selectHistoryPrice;
		public TextView unselectTips;
		public TextView selectTips;
		public View rootView;

		
		public PlusPriceViewHolder(View view) {
			super(view);
			rootView = view;
			unselectItem = rootView.findViewById(R.id.unselect_item);
			selectItem = rootView.findViewById(R.id.select_item);
			unselectBest = rootView.findViewById(R.id.unselect_best);
			selectBest = rootView.findViewById(R.id.select_best);
			unselectPrice = (TextView) rootView.findViewById(R.id.unselect_price);
			unselectHistoryPrice = (StrikeThruTextView) rootView.findViewById(R.id.unselect_history_price);
			selectPrice = (TextView) rootView.findViewById(R.id.select_price);
			selectHistoryPrice = (StrikeThruTextView) rootView.findViewById(R.id.select_history_price);
			unselectTips = (TextView) rootView.findViewById(R.id.unselect_tips);
			selectTips = (TextView) rootView.findViewById(R.id.select_tips);
		}
		
		@Override
		public final void bind(final int position, BaseDto data) {
			// Unlike MasterAdapter, bind then reads the passed data object, which onBindViewHolder
			// supplies as non-null whenever this check passes.
			if (items == null || items.size() <= position)
				return;
			
			SubscribeItem item = (SubscribeItem) data;
			LogUtils.writeLogLine("PlusPriceAdpter=="+item.months+"=="+item.activityMsg+"=="+item.historyCharge);
			// The format receives the charge with trailing zeros stripped and the month count as a
			// string; for months above 1 the result is pluralized with "s".
			String priceStr = context.getString(R.string.plus_buy_item_price, 
					ApkSignatureUtils.stripTrailingZero(ApkSignatureUtils.formatPriceDouble(item.charge)), 
					StringUtil.append(new StringBuilder(), item.months, ""));
			if (item.months > 1) {
				priceStr = CurrencyFormatter.pluralize(priceStr, "s");
			}
			unselectPrice.setText(priceStr);
			selectPrice.setText(priceStr);
			
			// Precedence: an activity message hides the old price and shows the tip; otherwise the
			// old price is struck through only when historyCharge differs from charge; when
			// neither applies both are hidden.
			if (!TextUtils.isEmpty(item.activityMsg)) {
				unselectHistoryPrice.setVisibility(View.GONE);
				selectHistoryPrice.setVisibility(View.GONE);
				unselectTips.setVisibility(View.VISIBLE);
				selectTips.setVisibility(View.VISIBLE);
				unselectTips.setText(item.activityMsg);
				selectTips.setText(item.activityMsg);
			} else if (item.historyCharge != item.charge) {
				unselectHistoryPrice.setVisibility(View.VISIBLE);
				selectHistoryPrice.setVisibility(View.VISIBLE);
				unselectTips.setVisibility(View.GONE);
				selectTips.setVisibility(View.GONE);
				unselectHistoryPrice.setText(ApkSignatureUtils.formatPriceDouble(item.historyCharge));
				selectHistoryPrice.setText(ApkSignatureUtils.formatPriceDouble(item.historyCharge));
			} else {
				unselectHistoryPrice.setVisibility(View.GONE);
				selectHistoryPrice.setVisibility(View.GONE);
				unselectTips.setVisibility(View.GONE);
				selectTips.setVisibility(View.GONE);
			}
			
			// Badge rule, traced: if the first item carries an activity message only position 0
			// gets the badge; otherwise, with at least three items, the second-to-last gets it, so
			// with 4 items position 2; with 1 or 2 items and no message, no row gets it.
			SubscribeItem first = (SubscribeItem) items.get(0);
			if (position == 0 && !TextUtils.isEmpty(first.activityMsg)) {
				unselectBest.setVisibility(View.VISIBLE);
				selectBest.setVisibility(View.VISIBLE);
			} else if (position > 0 && first != null && TextUtils.isEmpty(first.activityMsg) 
					&& items.size() >= 3 && position == (items.size() - 2)) {
				unselectBest.setVisibility(View.VISIBLE);
				selectBest.setVisibility(View.VISIBLE);
			} else {
				unselectBest.setVisibility(View.GONE);
				selectBest.setVisibility(View.GONE);
			}
			
			// isAvailable serves as the selected flag; the click handler sets it true on exactly
			// one entry of the activity's subscribeList.
			if (item.isAvailable) {
				unselectItem.setVisibility(View.GONE);
				selectItem.setVisibility(View.VISIBLE);
			} else {
				unselectItem.setVisibility(View.VISIBLE);
				selectItem.setVisibility(View.GONE);
			}
			
			rootView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (callback != null) {
						// The callback must be a PlusBuyListener, or this cast throws
						// ClassCastException. Selection is written to the activity's subscribeList,
						// not to this adapter's items, using the position captured at bind time.
						PlusBuyListener listener = (PlusBuyListener) callback;
						// mark only the clicked price item as chosen
						for (int index = 0; index < listener.activity.orderData.subscribeList.size(); index++) {
							((SubscribeItem) listener.activity.orderData.subscribeList.get(index)).isAvailable = false;
						}
						((SubscribeItem) listener.activity.orderData.subscribeList.get(position)).isAvailable = true;
						// Rebinding every row through notifyDataSetChanged is what switches the
						// previously selected row back to its unselected layout.
						listener.activity.setSelectedIndex(position);
						listener.activity.priceAdapter.notifyDataSetChanged();
					}
				}
			});
		}	
	}
	
	/**
	 * Empty marker type; the click handler requires the implementation to be a PlusBuyListener.
	 */
	public static interface PlusPriceCallback {
	}
}

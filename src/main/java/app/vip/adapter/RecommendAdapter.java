/*
 * Shows recommended masters, each a MasterInfo, with avatar, name, a discount line and an optional
 * activity banner. onCreateViewHolder inflates the row and records the parent's Context, and bind
 * reads the entry from items by position. Tapping the avatar opens the master's detail screen and
 * finishes the host Activity; the join area opens the purchase screen for that master.
 */
package app.vip.adapter;

import app.util2.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.ContentViewHolder;
import app.live.subscribe.MasterInfo;
import app.live.util.LogUtils;

import api.model.BaseDto;

import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.vip.PlusBuyActivity;

import java.util.ArrayList;

public final class RecommendAdapter extends RecyclerView.Adapter {

	/**
	 * Replaced with the parent's Context on every onCreateViewHolder; the avatar click casts it to
	 * Activity.
	 */
	public Context context;
	public ArrayList items;
	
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
		View v = LayoutInflater.from(context).inflate(R.layout.vip_recomment_item, arg0, false);
		return new RecommendViewHolder(v);
	}
	
	public final class RecommendViewHolder extends ContentViewHolder {

		public ImageView avatarImage;
		public TextView nameText;
		public TextView descText;
		public View joinLayout;
		public View activityLayout;
		public ImageView activityImage;
		
		public RecommendViewHolder(View view) {
			super(view);
			avatarImage = (ImageView) view.findViewById(R.id.user_header_img);
			joinLayout = view.findViewById(R.id.join_layout);
			nameText = (TextView) view.findViewById(R.id.master_name);
			descText = (TextView) view.findViewById(R.id.master_desc);
			activityLayout = view.findViewById(R.id.activity_layout);
			activityImage = (ImageView) view.findViewById(R.id.activity_iv);
		}
		
		@Override
		public final void bind(int position, BaseDto data) {
			// Returns early when the list is null or shorter than the position, leaving the row as
			// it was last bound.
			if (items == null || items.size() <= position)
				return;
			
			final MasterInfo info = (MasterInfo) items.get(position);
			// Both branches set the banner's visibility, so a recycled row never keeps a previous
			// entry's banner.
			if (!TextUtils.isEmpty(info.memberActivityUrl)) {
				activityLayout.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(context, info.memberActivityUrl, activityImage);
			} else {
				activityLayout.setVisibility(View.GONE);
			}
			ImageLoader.loadAvatar(context, LogUtils.buildMasterImageUrl(info.masterId), avatarImage);
			nameText.setText(info.name);
			// discountShow is inserted into the queue_no_plus_discount_title format string.
			descText.setText(context.getString(R.string.queue_no_plus_discount_title, info.discountShow));
			avatarImage.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MasterDetailActivity.start(context, info.masterId);
					((Activity) context).finish();
				}
			});
			joinLayout.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Mode 2 with the master id, the same call as MasterAdapter's status button.
					PlusBuyActivity.launch(2, context, info.masterId);
				}
			});
		}	
	}
}

/*
 * Lists the user's memberships with individual masters in a RecyclerView, one row per MasterInfo
 * in items, showing avatar, name, amount saved, expiry and a status-dependent action button.
 * onCreateViewHolder inflates each row and records the parent's Context, and onBindViewHolder
 * passes the position to MasterViewHolder.bind, which rereads the entry from items rather than
 * using the passed object. Row clicks open the master's detail screen and finish the host
 * Activity, the status button opens the purchase screen, and the close button of an expired row
 * sends a request to hide that subscription through the VipCenterListener held in callback.
 */
package app.vip.adapter;

import app.util.MapUtil;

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

import analytics.Analytics;
import app.apksig.ApkSignatureUtils;
import text.StringUtils;
import app.live.subscribe.MasterInfo;
import app.live.subscribe.SubscribeInfo;
import app.list.ContentViewHolder;
import app.live.util.LogUtils;
import app.master.notice.MasterNoticeResponseHandler;
import app.master.notice.NoticeManager;
import strings.StringUtil;
import app.util5.ApiClient;

import api.model.BaseDto;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.vip.PlusBuyActivity;
import com.ev.live.ui.vip.VIPCenterActivity;

import java.util.ArrayList;

import evderex.VipCenterListener;
import evderex.VipRemoveCallback;

public final class MasterAdapter extends RecyclerView.Adapter {

	/**
	 * Overwritten by every onCreateViewHolder call with the parent's Context; bind and all click
	 * handlers use it, and the row click casts it to Activity.
	 */
	public Context context;
	/**
	 * Raw list whose entries are cast to MasterInfo on bind; null is treated as an empty list.
	 */
	public ArrayList items;
	
	/**
	 * Read only by the close button handler, which casts it to VipCenterListener.
	 */
	public MasterCallback callback;
	
	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * When the position is past the end of items, null is passed and bind returns without touching
	 * the row.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
		((ContentViewHolder) arg0).bind(arg1,
				items != null && items.size() > arg1 ? (BaseDto) items.get(arg1) : null);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup arg0, int arg1) {
		context = arg0.getContext();
		View v = LayoutInflater.from(context).inflate(R.layout.vip_master_item, arg0, false);
		return new MasterViewHolder(v);
	}
	
	public final class MasterViewHolder extends ContentViewHolder {

		public View rootView;
		public ImageView avatarImage;
		public TextView saveText;
		public TextView nameText;
		public TextView descText;
		public TextView statusButton;
		public View closeProView;
		public View activityLayout;
		public ImageView activityImage;
		
		public MasterViewHolder(View view) {
			super(view);
			rootView = view;
			avatarImage = (ImageView) view.findViewById(R.id.user_header_img);
			saveText = (TextView) view.findViewById(R.id.tv_save);
			nameText = (TextView) view.findViewById(R.id.master_name);
			descText = (TextView) view.findViewById(R.id.master_desc);
			statusButton = (TextView) view.findViewById(R.id.join_status);
			closeProView = view.findViewById(R.id.close_master_pro);
			activityLayout = view.findViewById(R.id.activity_layout);
			activityImage = (ImageView) view.findViewById(R.id.activity_iv);
		}
		
		@Override
		public final void bind(final int position, BaseDto data) {
			// Guards against the list having shrunk or been cleared after the position was handed
			// out.
			if (items == null || items.size() <= position)
				return;
			
			final MasterInfo info = (MasterInfo) items.get(position);
			// Views are recycled, so the activity banner is hidden first and shown again only when
			// this entry has an activity image URL.
			activityLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(info.memberActivityUrl)) {
				StringUtils.logInfo(new StringBuilder("activity===VipMasterProAdpter"), info.memberActivityUrl);
				activityLayout.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(context, info.memberActivityUrl, activityImage);
			}
			ImageLoader.loadAvatar(context, LogUtils.buildMasterImageUrl(info.masterId), avatarImage);
			nameText.setText(info.name);
			saveText.setText(context.getString(R.string.pro_saved)+" "+ApkSignatureUtils.stripTrailingZero(ApkSignatureUtils.formatPriceDouble(info.saved)));
			// The 1000L literal makes the expiry product a long, so a large expireTime does not
			// overflow int arithmetic.
			descText.setText(SessionHelper.formatDate(info.expireTime * 1000L, false)+" "+context.getString(R.string.plus_expire));
			// Reset here because only status 3 shows the close button; a recycled row would
			// otherwise keep it visible.
			closeProView.setVisibility(View.GONE);
			// Every status other than 2 and 3 takes the default styling with the renew button.
			switch (info.status) {
			default:
				descText.setTextColor(0xff999999);
				statusButton.setBackgroundResource(R.drawable.plus_membership_renew_bg);
				statusButton.setText(context.getString(R.string.renewal_button));
				statusButton.setTextColor(0xffb388ff);
				break;
				
			case 2:
				descText.setTextColor(0xfffe6602);
				// Any remainderDays of 1 or less, including 0 or negative, reads as expiring
				// today; for 5 the plus_days_expire text is filled with "5".
				if (info.remainderDays <= 1) {
					descText.setText(context.getString(R.string.plus_expires_today));
				} else {
					descText.setText(context.getString(R.string.plus_days_expire, StringUtil.append(new StringBuilder(), info.remainderDays, "")));
				}
				statusButton.setBackgroundResource(R.drawable.plus_membership_join_bg);
				statusButton.setText(context.getString(R.string.renewal_button));
				statusButton.setTextColor(0xffffffff);
				break;
				
			// Status 3 replaces the expiry date with the expired text, offers joining again and
			// shows the close button.
			case 3:
				closeProView.setVisibility(View.VISIBLE);
				descText.setTextColor(0xfffe6602);
				descText.setText(context.getString(R.string.pro_expire));
				statusButton.setBackgroundResource(R.drawable.plus_membership_join_bg);
				statusButton.setText(context.getString(R.string.join_pro));
				statusButton.setTextColor(0xffffffff);
				break;
			}
			
			rootView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Finishing the host right after starting the detail screen means back
					// navigation from it does not return to this list.
					MasterDetailActivity.start(context, info.masterId);
					((Activity) context).finish();
				}
			});
			
			statusButton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Same launch call, with mode 2 and the master id, as RecommendAdapter's join
					// button.
					PlusBuyActivity.launch(2, context, info.masterId);
				}
			});
			
			closeProView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The callback must be a VipCenterListener. The master id is read from the
					// listener's otherInfos rather than items, so the bound position is
					// bounds-checked against that list.
					if (callback != null) {
						VipCenterListener listener = (VipCenterListener) callback;
						SubscribeInfo subscribeInfo = listener.model;
						if (subscribeInfo != null && subscribeInfo.otherInfos.size() != 0
								&& position < listener.model.otherInfos.size()) {
							VIPCenterActivity activity = listener.activity;
							String masterId = ((MasterInfo) listener.model.otherInfos.get(position)).masterId;
							// The tip dialog is shown before the request is sent; the
							// VipRemoveCallback built from the activity and the bound position is
							// handed to the response handler together with the NoticeManager
							// singleton.
							activity.showTipDialog();
							Analytics.logEvent(null, "plus_detail_view");
							NoticeManager noticeManager = NoticeManager.getInstance();
							VipRemoveCallback removeCallback = new VipRemoveCallback(activity, position);
							// hide the expired subscription of this master
							ApiClient.request(MapUtil.buildParams("master_id", masterId, "/Membership/hide_expire_subcribe"),
									new MasterNoticeResponseHandler(noticeManager, removeCallback));
						}
					}
				}
			});
		}	
	}
	
	/**
	 * Empty marker type; the close handler requires the concrete implementation to be a
	 * VipCenterListener.
	 */
	public static interface MasterCallback {
	}
}

/*
 * Feeds a RecyclerView with rows built from a list of OrderDetail orders. updateData replaces or
 * extends the shared items list, and getItemViewType turns each order's orderType and status into
 * a view type. onCreateViewHolder inflates a layout for that type and keeps the parent's context,
 * and OrderViewHolder.bind fills the row's texts, visibility and click handlers from the order at
 * that position. Many branches depend on SessionHelper.isMasterMode(), which changes labels, plus
 * signs and which actions are offered. Row clicks either start activities directly or go to the
 * listener field, cast to MasterPlusOrderListActivity.OrderActionHandler.
 */
package app.order.list;

import helper.FragmentTransactionHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.OrderDetail;
import api.model.PromotionInfo;

import app.apksig.ApkSignatureUtils;
import app.live.click.SwitchLongClickListener;
import app.task.ChatInviteManager;
import app.util2.ImageLoader;

import format.CurrencyFormatter;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.comment.MasterCommentActivity;
import com.ev.live.ui.comment.UserCommentActivity;
import com.ev.live.ui.lock.LockPasswordManager;
import com.ev.live.ui.order.MasterPlusOrderListActivity;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.vip.VIPCenterActivity;
import com.ev.live.widget.CustomRatingBar_small;

import camera.CameraHolder;

import java.util.ArrayList;
import java.util.List;

public final class OrderListAdapter extends RecyclerView.Adapter
{
    /**
     * Set from the parent ViewGroup on every onCreateViewHolder call and null before the first
     * one. createPromotionView and bind both read it, and the message click casts it to Activity,
     * so the list must live in an Activity context.
     */
    public Context context;
    /**
     * Raw list whose elements are all read back as OrderDetail, so anything else passed to
     * updateData fails the casts in getItemViewType and bind.
     */
    public ArrayList items = new ArrayList();
    /**
     * Declared as the empty OrderActionListener, but every click that uses it casts it to
     * MasterPlusOrderListActivity.OrderActionHandler, so another implementation fails that cast
     * when such a click fires. A null listener turns those clicks into no-ops.
     */
    public OrderActionListener listener;

    /**
     * Builds one promotion row inflated without a parent. Inflating with a null root drops the
     * layout's own params, so width is set to match parent (-1) and height to wrap content (-2)
     * here.
     */
    public static View createPromotionView(OrderListAdapter adapter, String description, double balanceValue)
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        View view = LayoutInflater.from((android.content.Context)adapter.context).inflate(R.layout.order_list_promition_item, null);
        view.setLayoutParams(layoutParams);
        ((TextView)view.findViewById(R.id.prom_item_tips)).setText(description);
        TextView textview = (TextView)view.findViewById(R.id.prom_item_balance);
        // A positive balance is shown as a deduction: 5.0 becomes the string "5.0", goes through
        // formatPriceString and gets a leading minus. A zero or negative balance clears the text.
        if(balanceValue > 0.0D)
        {
            StringBuilder stringbuilder = new StringBuilder("-");
            stringbuilder.append(ApkSignatureUtils.formatPriceString(String.valueOf(balanceValue)));
            textview.setText(stringbuilder.toString());
        } else
        {
            textview.setText("");
        }
        return view;
    }

    /**
     * Type 1 replaces the whole list and redraws all rows, and any other type appends. The append
     * branch reuses the type parameter to hold the list size from before the append.
     */
    public final void updateData(int type, List list)
    {
        if(type == 1)
        {
            // A list that was set to null is recreated, otherwise it is cleared in place.
            if(items == null)
                items = new ArrayList();
            else
                items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        } else
        {
            type = items.size();
            items.addAll(list);
            // Notifies from the old size plus one, for the number of added items. For example, 10
            // existing rows and 5 new ones report 5 items inserted starting at position 11.
            notifyItemRangeInserted(type + 1, items.size() - type);
            return;
        }
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public final int getItemCount()
    {
        int i;
        if(items == null)
            i = 0;
        else
            i = items.size();
        return i;
    }

    /**
     * For orderType 0, status 0 to 3 map onto 1000 to 1003. orderType 1 always gives 10005. Any
     * other combination, such as orderType 0 with status 4, falls through to 0.
     */
    @Override
    public final int getItemViewType(int i)
    {
        if(((OrderDetail)items.get(i)).orderType == 0)
        {
            if(((OrderDetail)items.get(i)).status == 0)
                return 1000;
            if(((OrderDetail)items.get(i)).status == 1)
                return 1001;
            if(((OrderDetail)items.get(i)).status == 2)
                return 1002;
            if(((OrderDetail)items.get(i)).status == 3)
                return 1003;
        } else
        if(((OrderDetail)items.get(i)).orderType == 1)
            return 10005;
        return 0;
    }

    /**
     * Holders created in onCreateViewHolder are OrderViewHolders, so the cast to
     * BaseOrderViewHolder holds for them.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        ((BaseOrderViewHolder)viewholder).bind(i);
    }

    /**
     * Each type picks its own layout, but all of them are wrapped in the same OrderViewHolder.
     * bind calls methods on the views it looks up, so each layout must hold the ids that the
     * branches for its orders reach.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        context = viewgroup.getContext();
        View view;
        if(i == 10005)
            view = LayoutInflater.from(context).inflate(R.layout.order_list_subcribe_item, viewgroup, false);
        else
        if(i == 1001)
            view = LayoutInflater.from(context).inflate(R.layout.order_list_doing_item, viewgroup, false);
        else
        if(i == 1000)
            view = LayoutInflater.from(context).inflate(R.layout.order_list_upcoming_item, viewgroup, false);
        else
        if(i == 1003)
            view = LayoutInflater.from(context).inflate(R.layout.order_list_missed_item, viewgroup, false);
        else
        if(i == 1002)
            view = LayoutInflater.from(context).inflate(R.layout.order_list_finished_item, viewgroup, false);
        else
        if(i == 1004)
            view = LayoutInflater.from(context).inflate(R.layout.order_list_live_item, viewgroup, false);
        else
            // any other type, 0 included, gets a plain row rather than no holder
            view = LayoutInflater.from(context).inflate(R.layout.order_list_upcoming_item, viewgroup, false);
        if(view == null)
            return null;
        return new OrderViewHolder(view);
    }

    public OrderListAdapter()
    {
    }

    // Inner class
    public abstract class BaseOrderViewHolder extends  RecyclerView.ViewHolder {

    	 public BaseOrderViewHolder(View view)

    	 {
    	    super(view);
    	 }

    	  /**
    	   * Called from onBindViewHolder with the adapter position; an implementation reads its
    	   * order from items at that index.
    	   */
    	  public abstract void bind(int position);
      }
    
    public final class OrderViewHolder extends BaseOrderViewHolder
    {
        /**
         * Looks up the child views once per holder. findViewById returns null for any id the
         * inflated layout lacks. Because holders are reused across positions, these references
         * stay the same while the bound order changes.
         */
        public OrderViewHolder(View view)
        {
            super(view);
            orderNum = (TextView)view.findViewById(R.id.order_item_num);
            headLayout = (View)view.findViewById(R.id.order_head_layout);
            headImg = (ImageView)view.findViewById(R.id.order_item_head_img);
            nameText = (TextView)view.findViewById(R.id.order_item_name);
            dateText = (TextView)view.findViewById(R.id.order_item_date);
            messageLayout = (View)view.findViewById(R.id.message_layout);
            tipsLayout = (View)view.findViewById(R.id.tips_layout);
            TextView durationText = (TextView)view.findViewById(R.id.order_item_duration);
            maxTimeText = (TextView)view.findViewById(R.id.max_time_tv);
            timeSpendText = (TextView)view.findViewById(R.id.time_spend);
            costText = (TextView)view.findViewById(R.id.cost_tv);
            TextView promText = (TextView)view.findViewById(R.id.prom_tv);
            totalText = (TextView)view.findViewById(R.id.total_tv);
            promLayout = (View)view.findViewById(R.id.prom_layout);
            refundLayout = (TextView)view.findViewById(R.id.refund_layout);
            commentLayout = (View)view.findViewById(R.id.order_comment_layout);
            ratingBar = (CustomRatingBar_small)view.findViewById(R.id.order_item_rating);
            contentText = (TextView)view.findViewById(R.id.order_item_content);
            reviewText = (TextView)view.findViewById(R.id.review_layout);
            doubtsLayout = (View)view.findViewById(R.id.doubts_layout);
            tipsContent = (TextView)view.findViewById(R.id.tips_content);
            totalTipsText = (TextView)view.findViewById(R.id.total_tv_tips);
            costTipsText = (TextView)view.findViewById(R.id.cost_tv_tips);
            statusImage = (ImageView)view.findViewById(R.id.order_status);
            totalLayout = (View)view.findViewById(R.id.total_layout);
            typeTitle = (TextView)view.findViewById(R.id.type_title);
            earningLayout = (View)view.findViewById(R.id.earning_layout);
            promListLayout = (LinearLayout)view.findViewById(R.id.prom_list_layout);
            refundShowLayout = (View)view.findViewById(R.id.refund_show_layout);
            refundAmountText = (TextView)view.findViewById(R.id.refund_tv);
            joinLayout = (View)view.findViewById(R.id.join_layout);
        }

        /**
         * Because RecyclerView reuses holders, any view a branch leaves untouched keeps whatever
         * the previous order bound to this holder set on it. The listeners created here capture
         * this bind's position i as well as the order.
         */
        @Override
        public final void bind(int i)
        {
            // the click listeners work on the order as it was at bind time
            final OrderDetail order = (OrderDetail)items.get(i);
            // The header formats callOrderId into the user_order_id string resource.
            orderNum.setText(context.getString(R.string.user_order_id, order.callOrderId));
        	typeTitle.setText(((OrderDetail)items.get(i)).orderStatusTitle);
            
            // Orders with orderSource 4 and orderType 0 take a short path: only name, total, date
            // and the live icon are set, then bind returns. The join, message, review, refund and
            // long-click setup below never runs for them.
            if(((OrderDetail)items.get(i)).orderSource == 4 && ((OrderDetail)items.get(i)).orderType == 0){
               if (((OrderDetail)items.get(i)).status == 2) {
                
                // This path uses orderName, whereas the master-mode path below builds the name
                // from country and nickname.
                nameText.setText(((OrderDetail)items.get(i)).orderName);
                totalLayout.setVisibility(View.VISIBLE);
                String timeSpend = ApkSignatureUtils.formatPriceString(((OrderDetail)items.get(i)).orderRealConsumeAmount);
            if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                timeSpend = CurrencyFormatter.prependSign("+", timeSpend);
            }
            this.totalText.setText(timeSpend);

               } else if(((OrderDetail)items.get(i)).status == 1) {
               	  
               	  // Status 1 shows the in-process text in place of a name and hides the total.
               	  // Other statuses leave both as the holder already had them.
               	  nameText.setText(R.string.tips_order_process);
               	  totalLayout.setVisibility(View.GONE);
               }
            	// createTime is in seconds. Widening to long before multiplying keeps large values
            	// from overflowing int: 3,000,000 s gives 3,000,000,000 ms, which is above int's
            	// 2,147,483,647.
            	dateText.setText(com.bumptech.glide.manager.SessionHelper.formatDate(1000L * (long)((OrderDetail)items.get(i)).createTime, true));
            	
            	statusImage.setImageResource(R.drawable.icon_live);
            	
            	// Returning here skips everything below for this short path.
            	return ;
        } 
        
        // The join entry appears only when SessionHelper.isMasterMode() is false and the order is orderType 1 or status
        // 2. A click opens the VIP center for the order's master.
        if (!com.bumptech.glide.manager.SessionHelper.isMasterMode() && (((OrderDetail)items.get(i)).orderType == 1 || ((OrderDetail)items.get(i)).status == 2)) {

          	joinLayout.setVisibility(View.VISIBLE);
            joinLayout.setOnClickListener(new View.OnClickListener() {

            	@Override
            	public final void onClick(View view)
            	{
            		Analytics.logEvent(null, "plus_order_history_click");
            		VIPCenterActivity.launch(context, order.masterId);
            		
                }
            
            
            });
        
        
        }
           // When SessionHelper.isMasterMode() is true the head loads the user's image with user_default as
           // placeholder, and the name reads country name, a space, then nickname.
           if(com.bumptech.glide.manager.SessionHelper.isMasterMode())
            {
            	ImageLoader.load(R.drawable.user_default,context, headImg, ((OrderDetail)items.get(i)).userHash);
            	StringBuilder nameBuilder = new StringBuilder();
                nameBuilder.append(CameraHolder.getCountryName(((OrderDetail)items.get(i)).userCountry));
                nameBuilder.append(" ");
                nameBuilder.append(((OrderDetail)items.get(i)).nickname);
                nameText.setText(nameBuilder.toString());
            	
            }
           
            // Set again here because only the short path above had set the date before returning.
            dateText.setText(com.bumptech.glide.manager.SessionHelper.formatDate(1000L * (long)((OrderDetail)items.get(i)).createTime, true));
            // Only orderType 0 rows with status 0, which use the upcoming layout, get their time
            // limit. It is passed with the unit mins to formatAndSet for maxTimeText.
            if(((OrderDetail)items.get(i)).status == 0 && ((OrderDetail)items.get(i)).orderType == 0)
            {
                FragmentTransactionHelper.formatAndSet(new StringBuilder(), ((OrderDetail)items.get(i)).exotelTimeLimit, "mins", maxTimeText);
            }
            if(((OrderDetail)items.get(i)).orderType == 1){
            	
              	// The cost is formatted with the order's country while the total uses formatPrice.
              	// When SessionHelper.isMasterMode() is true both get a "+" sign.
              	String cost = ApkSignatureUtils.formatPriceStringForType(((OrderDetail)items.get(i)).country,((OrderDetail)items.get(i)).orderConsumeAmount);
              	
              	if(com.bumptech.glide.manager.SessionHelper.isMasterMode())
                {
              		cost = CurrencyFormatter.prependSign("+", cost);
                }
              	costText.setText(cost);
              	
                String total = ApkSignatureUtils.formatPriceString(((OrderDetail)items.get(i)).orderRealConsumeAmount);
                
                if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                    total = CurrencyFormatter.prependSign("+", total);
                
                 }
                this.totalText.setText(total);
                // For orderType 1, reviewText acts as the doubts entry.
                reviewText.setText(R.string.have_doubts);
                reviewText.setOnClickListener(new View.OnClickListener() {

                	@Override
                	public final void onClick(View view)
                	{
                    	// With a listener present, the click reports this bind's position and
                    	// callOrderId with true, the same flag the doubts area passes below.
                    	if (listener != null)
                        {
                    		((MasterPlusOrderListActivity.OrderActionHandler) listener).onOrderAction(i, order.callOrderId, true);
                    		
                        }
                     }
                    }
                );
                
                // Promotion rows are rebuilt on every bind. removeAllViews runs first so rows
                // added by an earlier bind of this holder do not pile up.
                if (((OrderDetail)items.get(i)).promotions != null && ((OrderDetail)items.get(i)).promotions.size() > 0) {
                

                    this.promLayout.setVisibility(View.VISIBLE);
                    this.promListLayout.removeAllViews();
                    
                    // One row per PromotionInfo, labelled by promotionType with promotionBalance
                    // as the amount.
                    for(int k = 0;k < ((OrderDetail)items.get(i)).promotions.size();k++){
                    
                    	PromotionInfo promotion = (PromotionInfo) ((OrderDetail)items.get(i)).promotions.get(k);
                    	promListLayout.addView(OrderListAdapter.createPromotionView(OrderListAdapter.this, promotion.promotionType, promotion.promotionBalance));
                    
                    }
                    
                } else {
                    this.promLayout.setVisibility(View.GONE);
                }
            
            
            
            }
            
            // Finished calls (orderType 0, status 2) show talk time, both amounts, the evaluation,
            // the review entry, the refund state, promotions and any refunded amount.
            if(((OrderDetail)items.get(i)).status == 2 && ((OrderDetail)items.get(i)).orderType == 0 )
            {
                StringBuilder stringbuilder = new StringBuilder();
                String s;
                s = "Mins";
                // Talk time goes to timeSpendText with the unit Mins.
                FragmentTransactionHelper.formatAndSet(stringbuilder, ((OrderDetail)items.get(i)).talkTime, s, timeSpendText);
                // Cost here uses formatPriceString, not the country-aware formatter used for
                // orderType 1.
                String cost = ApkSignatureUtils.formatPriceString(((OrderDetail)items.get(i)).orderConsumeAmount);
              	
              	if(com.bumptech.glide.manager.SessionHelper.isMasterMode())
                {
              		cost = CurrencyFormatter.prependSign("+", cost);
                }
                  costText.setText(cost);
                  
                String total = ApkSignatureUtils.formatPriceString(((OrderDetail)items.get(i)).orderRealConsumeAmount);
                
                if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                    total = CurrencyFormatter.prependSign("+", total);
                
                 }
                 totalText.setText(total);
                 // A non-null evaluation shows the comment area. The rating is set only for a
                 // non-empty score (else it stays 0), and the content row only for non-empty text.
                 if(((OrderDetail)items.get(i)).evaluation != null){
                 
                	 commentLayout.setVisibility(View.VISIBLE);
                	 
                	 // Reset first, so a recycled holder does not keep the previous order's score
                	 // when this score is empty or does not parse.
                	 ratingBar.setRating(0f);
                	 if(!TextUtils.isEmpty(((OrderDetail)items.get(i)).evaluation.score))
                     {
                		 
                		 // the rating is only set when the score parses as a float
                		 boolean flag = true;
                	  	  try 
                	  	    {
                	  	        Float.valueOf(((OrderDetail)items.get(i)).evaluation.score);
                	  	    } 
                	  	    catch (Exception ignored) 
                	  	    {
                	  	    	flag = false;
                	  	    } 
                	  	    catch (Error ignored) 
                	  	  {
                	  		flag = false;
                	  	 }
                	  	    
                	  	    if(flag){
                	  		 ratingBar.setRating(Float.valueOf(((OrderDetail)items.get(i)).evaluation.score).floatValue());
                	    }
                     }
                	 
                	 if (!TextUtils.isEmpty(((OrderDetail)items.get(i)).evaluation.content)) {
                         contentText.setText(((OrderDetail)items.get(i)).evaluation.content);
                         contentText.setVisibility(View.VISIBLE);
                     } else {
                         contentText.setVisibility(View.GONE);
                     }
                	 reviewText.setVisibility(View.VISIBLE);
                	 // When SessionHelper.isMasterMode() is true, reviewState 0 offers order_review. Every other case
                	 // offers order_check_review.
                	 if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                         // The test reads evaluation.selfReviewed: 0 gives order_review, and any
                         // other value gives order_check_review.
                         if (((OrderDetail)items.get(i)).evaluation.selfReviewed == 0) {
                             reviewText.setText(R.string.order_review);
                         } else {
                             reviewText.setText(R.string.order_check_review);
                         }
                     } else {
                         reviewText.setText(R.string.order_check_review);
                     }
                	
                 }
                 else{
                	 // Without an evaluation the review entry shows order_review, but it is hidden
                	 // again when SessionHelper.isMasterMode() is true.
                	 reviewText.setVisibility(View.VISIBLE);
                     reviewText.setText(R.string.order_review);
                	 if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                         reviewText.setVisibility(View.GONE);
                     }
                	 commentLayout.setVisibility(View.GONE);
                 }
                 
                 // Check block or not
                 if (((OrderDetail)items.get(i)).blockUser == 1 || ((OrderDetail)items.get(i)).timingFree == 1 || ((OrderDetail)items.get(i)).refundStatus == 3) {
                     // This runs after both evaluation branches have set visibility, so a blocked
                     // user, a timingFree order or refundStatus 3 ends with the review entry
                     // hidden. If it ran earlier, those branches would show the entry again.
                     reviewText.setVisibility(View.GONE);
                 }
                 
                 // When SessionHelper.isMasterMode() is true the click opens MasterCommentActivity. Otherwise it opens
                 // UserCommentActivity if an evaluation exists, and OrderFinishActivity if not.
                 reviewText.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public final void onClick(View view) {
                         if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                             // The position passed on is this bind's i; it is not looked up again
                             // if items shift later.
                             MasterCommentActivity.start(null, order, i);
                         } else {
                             if (order.evaluation != null) {
                                 UserCommentActivity.start(null, order, i);
                             } else {
                                 OrderFinishActivity.launch(null, order, i);
                             }
                         }
                     }
                 });
                 
                 // refundStatus 0 or 2 keeps the refund entry. The doubts entry shows only when
                 // SessionHelper.isMasterMode() is true, and status 2 adds the not-approved tip.
                 if (((OrderDetail)items.get(i)).refundStatus == 0 || ((OrderDetail)items.get(i)).refundStatus == 2) {
                     refundLayout.setVisibility(View.VISIBLE);
                     this.doubtsLayout.setVisibility(View.GONE);
                     if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                         doubtsLayout.setVisibility(View.VISIBLE);
                         // In master mode the entry reads refund and the doubts area is shown
                         // beside it. Outside master mode the same entry reads have_doubts and the
                         // doubts area stays hidden.
                         refundLayout.setText(R.string.refund);
                         
                     } else {
                         refundLayout.setText(R.string.have_doubts);
                     }
                     if (((OrderDetail)items.get(i)).refundStatus == 2) {
                         tipsLayout.setVisibility(View.VISIBLE);
                         tipsContent.setText(R.string.tips_refund_noapproved);
                     } else {
                         tipsLayout.setVisibility(View.GONE);
                     }
                     
                     // 有异议被点击
                     doubtsLayout.setOnClickListener(new View.OnClickListener() {
                    	 
                     @Override
                     public final void onClick(View view) {
                         // Doubts pass true and the refund entry below passes false as the last
                         // argument, both with this bind's position and callOrderId.
                         if (listener != null) {
                             ((MasterPlusOrderListActivity.OrderActionHandler) listener).onOrderAction(i, order.callOrderId, true);
                         }
                     }
                     });
                     
                     
                   // 申请退款
                 refundLayout.setOnClickListener(new View.OnClickListener() {	 
                 @Override
                 public final void onClick(View view) {
                     if (listener != null) {
                         ((MasterPlusOrderListActivity.OrderActionHandler) listener).onOrderAction(i, order.callOrderId, false);
                     }
                 }
                 });
                     
                     
                 } else {
                     // refundStatus 1 and 3 each set their own tip text. Any other value outside 0
                     // and 2 shows the tips area with whatever text it already held.
                     tipsLayout.setVisibility(View.VISIBLE);
                     refundLayout.setVisibility(View.GONE);
                     if (((OrderDetail)items.get(i)).refundStatus == 1) {
                         tipsContent.setText(R.string.tips_process_refund);
                     } else if (((OrderDetail)items.get(i)).refundStatus == 3) {
                         tipsContent.setText(R.string.tips_order_refunded);
                     }
                 }
                 
                 
                // 优惠券是否被使用
                
                 if (((OrderDetail)items.get(i)).promotions != null && ((OrderDetail)items.get(i)).promotions.size() > 0) {
                     // Rebuilt the same way as for orderType 1 rows.
                     this.promLayout.setVisibility(View.VISIBLE);
                     this.promListLayout.removeAllViews();
                     
                     for(int k = 0;k < ((OrderDetail)items.get(i)).promotions.size();k++){
                     
                     	PromotionInfo promotion = (PromotionInfo) ((OrderDetail)items.get(i)).promotions.get(k);
                     	promListLayout.addView(OrderListAdapter.createPromotionView(OrderListAdapter.this, promotion.promotionType, promotion.promotionBalance));
                     
                     }
                     
                     
                 } else {
                     promLayout.setVisibility(View.GONE);
                 }
                
           
                 
                 
                 
                 // The zero test is a string comparison: an empty value or exactly "0" hides the
                 // row, while "0.00" counts as a refund and is shown.
                 if (TextUtils.isEmpty(((OrderDetail)items.get(i)).orderConsumeRefund) || "0".equals(((OrderDetail)items.get(i)).orderConsumeRefund)) {
                     refundShowLayout.setVisibility(View.GONE);
                 } else {
                     refundShowLayout.setVisibility(View.VISIBLE);
                     // Shown as a deduction with a leading minus, like promotion balances.
                     StringBuilder refundBuilder = new StringBuilder("-");
                     refundBuilder.append(ApkSignatureUtils.formatPriceString(((OrderDetail)items.get(i)).orderConsumeRefund));
                     
                     refundAmountText.setText(refundBuilder.toString());
                 }
                 
            
            }
           
            
            
            // Tip and label texts depend on SessionHelper.isMasterMode(). When it is true, status 2 orderType 0 orders
            // show the earning row only when country is 1.
            if(com.bumptech.glide.manager.SessionHelper.isMasterMode())
            {
                if(((OrderDetail)items.get(i)).orderType == 0)
                {
                    if(((OrderDetail)items.get(i)).status == 0)
                    {
                        tipsContent.setText(R.string.tips_reach_out);
                    } else
                    if(((OrderDetail)items.get(i)).status == 3)
                    {
                        // missedOrderTag 0 picks tips_carry_on, and any other value picks
                        // tips_noworry.
                        if(((OrderDetail)items.get(i)).missedOrderTag == 0)
                            tipsContent.setText(R.string.tips_carry_on);
                        else
                            tipsContent.setText(R.string.tips_noworry);
                    } else
                    if(((OrderDetail)items.get(i)).status == 2)
                    {
                        // In master mode the amount labels read as the total earning and what the
                        // client paid.
                        totalTipsText.setText(R.string.total_earning);
                        costTipsText.setText(R.string.cliend_paid);
                        if(((OrderDetail)items.get(i)).country == 1)
                            earningLayout.setVisibility(View.VISIBLE);
                        else
                        	 earningLayout.setVisibility(View.GONE);
                    }
                } else
                if(((OrderDetail)items.get(i)).orderType == 1)
                {
                    totalTipsText.setText(R.string.total_earning);
                    costTipsText.setText(R.string.cliend_paid);
                }
                // Long-press actions are offered only on orderSource 2 or 3 rows whose user is not
                // blocked. The head image gets a SwitchLongClickListener with 1, and the name gets
                // an OrderLongClickListener.
                if((((OrderDetail)items.get(i)).orderSource == 2 || ((OrderDetail)items.get(i)).orderSource == 3) && ((OrderDetail)items.get(i)).blockUser != 1)
                {
                	headImg.setOnLongClickListener(new SwitchLongClickListener(this, (OrderDetail)items.get(i), 1));
                	
                	 nameText.setOnLongClickListener(new OrderLongClickListener(this, (OrderDetail)items.get(i)));
                    
                } else
                {
                    // Both listeners are cleared because this holder may still carry them from an
                    // earlier eligible order.
                    headImg.setOnLongClickListener(null);
                    nameText.setOnLongClickListener(null);
                }
            } else
            if(((OrderDetail)items.get(i)).orderType == 0)
            {
                // Outside master mode, the tips and labels address the paying user, and the
                // earning row is shown for finished orderType 0 orders and for all orderType 1
                // orders.
                if(((OrderDetail)items.get(i)).status == 0)
                    tipsContent.setText(R.string.tips_better_service);
                else
                if(((OrderDetail)items.get(i)).status == 3)
                    tipsContent.setText(R.string.tips_set_time);
                else
                if(((OrderDetail)items.get(i)).status == 2)
                {
                    totalTipsText.setText(R.string.total_charge);
                    costTipsText.setText(R.string.charge);
                    earningLayout.setVisibility(View.VISIBLE);
                }
            } else
            if(((OrderDetail)items.get(i)).orderType == 1)
            {
                totalTipsText.setText(R.string.total_charge);
                costTipsText.setText(R.string.charge);
                earningLayout.setVisibility(View.VISIBLE);
            }
            // Blocked users get no message entry.
            if(((OrderDetail)items.get(i)).blockUser == 1)
            	messageLayout.setVisibility(View.GONE);
            else
            	messageLayout.setVisibility(View.VISIBLE);
            // The click listener is set even when the entry is hidden. In master mode it opens a
            // chat with the order's user directly; otherwise the chat opens only after the lock
            // check calls onUnlocked.
            messageLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    if(com.bumptech.glide.manager.SessionHelper.isMasterMode())
                    {
                        com.bumptech.glide.manager.SessionHelper.startChat(context, order.userId, order.nickname);
                       
                    } else
                    {
                    	// Casts context to Activity, so the RecyclerView's parent context must be
                    	// one.
                    	LockPasswordManager.getInstance().requestUnlock((Activity)context, new LockPasswordManager.UnlockCallback() {

                    		@Override
                    		public final void onUnlocked()
                    		{
                    			// Reads order.masterInfo without a null check, so user-side orders
                    			// reaching this click need masterInfo set.
                    			ChatInviteManager.startChat((Activity)context, "", order.masterInfo.masterUserId, order.masterInfo.name, 5, false);
                              
                    		}
                    	
                    	});
                    }
                }
            });
            
            
            
            
            
            // Made visible first because the orderType 0 branch may hide it, and a recycled holder
            // could still be hidden from such an order. orderTypes other than 0 and 1 keep
            // whatever image the holder had.
            statusImage.setVisibility(View.VISIBLE);
            
            if(((OrderDetail)items.get(i)).orderType == 0)
            {
                // orderSource 1 to 5 each pick an icon, with 4 and 5 sharing one; any other source
                // hides the icon.
                if(((OrderDetail)items.get(i)).orderSource == 1)
                    statusImage.setImageResource(R.drawable.order_icon_wifi);
                else
                if(((OrderDetail)items.get(i)).orderSource == 2)
                    statusImage.setImageResource(R.drawable.order_icon_phone);
                else
                if(((OrderDetail)items.get(i)).orderSource == 3)
                    statusImage.setImageResource(R.drawable.message_live);
                else
                if(((OrderDetail)items.get(i)).orderSource == 4)
                    statusImage.setImageResource(R.drawable.live_icon_white);
                else
                if(((OrderDetail)items.get(i)).orderSource == 5)
                    statusImage.setImageResource(R.drawable.live_icon_white);
                else
                    statusImage.setVisibility(View.GONE);
            } else
            if(((OrderDetail)items.get(i)).orderType == 1)
                statusImage.setImageResource(R.drawable.order_type_pro);
        
        }

        public View commentLayout;
        public TextView contentText;
        public TextView costText;
        public TextView costTipsText;
        public TextView dateText;
        public View doubtsLayout;
        public View earningLayout;
        public View headLayout;
        public ImageView headImg;
        public View joinLayout;
        public TextView maxTimeText;
        public View messageLayout;
        public TextView nameText;
        public TextView orderNum;
        public LinearLayout promListLayout;
        public View promLayout;
        public TextView refundAmountText;
        public TextView refundLayout;
        public View refundShowLayout;
        public TextView reviewText;
        public CustomRatingBar_small ratingBar;
        public ImageView statusImage;
        public TextView timeSpendText;
        public View tipsLayout;
        public TextView tipsContent;
        public View totalLayout;
        public TextView totalText;
        public TextView totalTipsText;
        public TextView typeTitle;

        public static final int INITIAL_STATE = 0;
    }
	
	
	
	
	
	
	
	
    /**
     * Empty interface used only as the declared type of the listener field. The clicks need the
     * object assigned to it to also be a MasterPlusOrderListActivity.OrderActionHandler.
     */
    public static interface OrderActionListener {
    }
    
    
    
    
   
    
    
   

}

/*
 * Shows the membership plans for one master and lets the user start a purchase. onCreate binds the
 * views, observes masterLiveData and resolves the master id from a pending scheme or the launching
 * intent. It then logs an entry event and requests pre-order data, whose callback posts into
 * masterLiveData. setSelectedIndex and refreshContinueButton compare the chosen plan's charge with
 * orderData.reservedPrice to show either the buy state or the no-balance state. onClick repeats
 * that check before opening a confirmation dialog, or sends the user to recharge.
 */
package com.ev.live.ui.vip;

import app.util.MapUtil;

import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import app.ui.ConfirmDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import api.model.BaseDto;
import api.model.LivePendingAction;

import app.live.subscribe.MasterInfo;
import app.live.subscribe.SubscribeItem;
import app.live.util.LogUtils;
import app.live2.SubscribeInfoCallback;
import app.util5.ApiClient;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.ui.activity.PendingSchemeActivity;

import app.vip.adapter.PlusPriceAdapter;
import vipdialog.VipOrderDialog;

import java.util.Map;

import live.observer.ResultObserver;

import evderex.PlusBuyConfirmListener;

public class PlusBuyActivity extends PendingSchemeActivity implements View.OnClickListener, VipOrderDialog.OrderListener {
   public static final int DEFAULT_SOURCE;
   public TextView masterIntroTv;
   public RecyclerView planPriceRecycler;
   public TextView privilegesDiscountTv;
   public TextView validTimeTipsTv;
   public TextView rechargeMinTv;
   public View rechargeLayout;
   public View continueLayout;
   public View nameBackLayout;
   public TextView continueTv;
   public ImageView masterHeadIv;
   public String masterId;
   public PlusPriceAdapter priceAdapter;
   /**
    * Starts null. refreshContinueButton and setSelectedIndex read it without a null check, so it
    * must be assigned before they run; onClick does check it.
    */
   public MasterInfo orderData;
   public VipOrderDialog paymentHelper;
   public MutableLiveData<BaseDto> masterLiveData = new MutableLiveData<>();
   /**
    * Index of the chosen plan in orderData.subscribeList. It defaults to 0 and is checked against
    * the list size before each use.
    */
   public int selectedIndex;

   /**
    * The context is cast to Activity, so passing any other Context throws ClassCastException.
    * Request code 1001 is the one VIPCenterActivity reloads on when the result code is 2001.
    */
   public static void launch(int source, Context context, String masterId) {
      Intent intent = new Intent(context, PlusBuyActivity.class);
      intent.putExtra("source", source);
      intent.putExtra("detail_id_key", masterId);
      ((Activity)context).startActivityForResult(intent, 1001);
   }

   public final void refreshContinueButton() {
      if (this.orderData.subscribeList != null && this.orderData.subscribeList.size() != 0 && this.orderData.subscribeList.size() > this.selectedIndex) {
         boolean canBuy = true;
         SubscribeItem chooseOrderData = (SubscribeItem)this.orderData.subscribeList.get(this.selectedIndex);
         // A plan is affordable while its charge does not exceed reservedPrice; for example,
         // charge 50 against reservedPrice 40 switches the button to the no-balance state.
         if (chooseOrderData.charge > this.orderData.reservedPrice) {
            canBuy = false;
         }

         if (!canBuy) {
            this.rechargeMinTv.setVisibility(View.GONE);
            this.continueLayout.setBackgroundResource(R.drawable.join_queue_not_bg);
            this.continueTv.setText(this.getString(R.string.join_queue_no_balance));
         } else {
            this.continueLayout.setBackgroundResource(R.drawable.upthree_submit_bg);
            this.continueTv.setText(this.getString(R.string.plus_buy_confirm));
            this.continueTv.setTextColor(-1);
            this.rechargeMinTv.setVisibility(View.GONE);
         }
      }

   }

   public final void setSelectedIndex(int index) {
      this.selectedIndex = index;
      if (this.orderData.subscribeList != null && this.orderData.subscribeList.size() > index) {
         SubscribeItem item = (SubscribeItem)this.orderData.subscribeList.get(index);
         // Start and end times are in seconds and formatDate takes milliseconds, hence the factor
         // 1000: 1700000000 becomes 1700000000000.
         String startTime = SessionHelper.formatDate(item.getStartTime * 1000L, false);
         String endTime = SessionHelper.formatDate(item.getEndTime * 1000L, false);
         this.validTimeTipsTv.setText(this.getString(R.string.vip_order_validdesc, startTime, endTime));
      }

      // Runs even when index is out of range; refreshContinueButton then changes nothing, because
      // it repeats the size check.
      this.refreshContinueButton();
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.continue_layout) {
         boolean canBuy = false;
         if (this.orderData != null && this.orderData.subscribeList != null && this.orderData.subscribeList.size() != 0 && this.orderData.subscribeList.size() > this.selectedIndex) {
            SubscribeItem chooseOrderData = (SubscribeItem)this.orderData.subscribeList.get(this.selectedIndex);
            canBuy = true;
            if (chooseOrderData.charge > this.orderData.reservedPrice) {
               canBuy = false;
            }

            // The toast appears only when a plan is selected but unaffordable; with no data
            // loaded, the click is silently ignored.
            if (!canBuy) {
               ToastUtil.show(R.string.pro_recharge);
            }
         }

         // Without loaded order data nothing is offered
         if (!canBuy) {
            return;
         }

         ConfirmDialog dialog = new ConfirmDialog(this);
         dialog.setTitleRes(R.string.pro_create_tips);
         dialog.setPositiveDefault();
         dialog.setNegativeText(R.string.yes);
         dialog.listener = new PlusBuyConfirmListener(this, dialog);
         dialog.show();
      } else if (id == R.id.name_back) {
         this.finish();
      } else if (id == R.id.recharge_layout) {
         // Recharge opens the payment screen tagged with the "plus_buy" source.
         PaymentActivity.startPayment(this, null, "plus_buy", null);
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      StatusBarUtils.setLightStatusBar(this, true);
      this.setContentView(R.layout.activity_plus_buy);
      this.masterIntroTv = (TextView)this.findViewById(R.id.master_intro);
      this.privilegesDiscountTv = (TextView)this.findViewById(R.id.privileges_discount);
      this.planPriceRecycler = (RecyclerView)this.findViewById(R.id.plus_price_recycler);
      this.validTimeTipsTv = (TextView)this.findViewById(R.id.valid_time_tips);
      this.continueLayout = this.findViewById(R.id.continue_layout);
      this.rechargeMinTv = (TextView)this.findViewById(R.id.recharge_min);
      this.continueTv = (TextView)this.findViewById(R.id.continue_tv);
      this.rechargeLayout = this.findViewById(R.id.recharge_layout);
      this.nameBackLayout = this.findViewById(R.id.name_back);
      this.masterHeadIv = (ImageView)this.findViewById(R.id.master_head);
      this.rechargeLayout.setOnClickListener(this);
      this.continueLayout.setOnClickListener(this);
      this.nameBackLayout.setOnClickListener(this);
      this.planPriceRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
      this.masterIntroTv.setText(this.getString(R.string.plus_buy_title, SessionHelper.getUserName()));
      // The observer is registered before the request at the end of onCreate, and LiveData
      // delivers the posted result to it while this activity is at least started.
      this.masterLiveData.observe(this, new ResultObserver(this, 19));
      // -1 marks a launch without a source extra.
      int source = this.getIntent().getIntExtra("source", -1);
      Bundle eventBundle = new Bundle();
      LivePendingAction action;
      // A pending scheme with parameters wins: the entrance is recorded as 8 and the master id
      // comes from its master_id parameter. Otherwise the intent's source and detail_id_key extras
      // are used.
      if (this.hasPendingScheme() && (action = this.pendingScheme) != null && ((Map)action.params).size() > 0) {
         eventBundle.putInt("Entrance", 8);
         this.masterId = (String)((Map)this.pendingScheme.params).get("master_id");
      } else {
         eventBundle.putInt("Entrance", source);
         this.masterId = this.getIntent().getStringExtra("detail_id_key");
      }

      Analytics.track(eventBundle, "plus_order_confirmation_enter");
      this.showTipDialog();
      // MapUtil.buildUrl receives the master_id key and its value along with the pre-order path.
      // The response reaches the screen only through masterLiveData, which the callback is given.
      ApiClient.getWithSimpleCallback(MapUtil.buildUrl("master_id", this.masterId, "/Membership/create_subcribe_order_pre"), new SubscribeInfoCallback(this.masterLiveData));
      LogUtils.writeLogLine("live scheme, vip buy ---");
   }

   static {
      DEFAULT_SOURCE = 0;
   }
}

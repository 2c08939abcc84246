/*
 * Shows a user's Plus membership center for one master. onCreate creates the section views in
 * code, resolves masterId from a pending scheme or the intent, and calls loadSubscribeDetail. That
 * method shows a progress dialog and requests the details; the result is stored in subscribeDetail
 * and passed to setData. setData binds each section and rebuilds the stacked layout. A result of
 * 2001 for request 1001 triggers the same reload.
 */
package com.ev.live.ui.vip;

import app.util.MapUtil;

import app.util2.StatusBarUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.live.subscribe.SubscribeInfo;
import app.live.util.LogUtils;
import app.master.notice.MasterNoticeFailHandler;
import app.master.notice.NoticeManager;
import app.util5.ApiClient;

import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.ui.order.UserPlusOrderListActivity;
import com.ev.live.ui.vip.widget.PlusDetailView;
import com.ev.live.ui.vip.widget.PlusMembershipView;
import com.ev.live.ui.vip.widget.PlusRecommentView;
import com.ev.live.ui.vip.widget.PlusSubcribeMasterView;
import com.ev.live.ui.vip.widget.PlusTopView;

import java.io.Serializable;
import java.util.Map;

import evderex.VipCenterListener;

public class VIPCenterActivity extends PendingSchemeActivity implements View.OnClickListener {
   public static final int DEFAULT_ID;
   public PlusTopView topView;
   public PlusSubcribeMasterView subscribeMasterView;
   public PlusMembershipView membershipView;
   public PlusRecommentView recommentView;
   public PlusDetailView detailView;
   public LinearLayout allLayout;
   public View plusOrderView;
   public View detailBackView;
   public String masterId;
   /**
    * Last loaded details; null until the first successful response.
    */
   public SubscribeInfo subscribeDetail;

   /**
    * As in PlusBuyActivity.launch, the context must be an Activity, and request code 1001 matches
    * the one onActivityResult reloads on.
    */
   public static void launch(Context context, String masterId) {
      Intent intent = new Intent(context, VIPCenterActivity.class);
      intent.putExtra("detail_id_key", masterId);
      ((Activity)context).startActivityForResult(intent, 1001);
   }

   public final void loadSubscribeDetail() {
      this.showTipDialog();
      NoticeManager noticeManager = NoticeManager.getInstance();
      String id = this.masterId;
      // Error, completion and result all dismiss the dialog, so it does not stay up however the
      // request ends.
      NoticeManager.NoticeCallback callback = new NoticeManager.NoticeCallback() {
         @Override
         public final void onError() {
            VIPCenterActivity.this.dismissTipDialog();
         }

         @Override
         public final void onComplete() {
            VIPCenterActivity.this.dismissTipDialog();
         }

         @Override
         public final void onResult(Serializable result) {
            VIPCenterActivity.this.subscribeDetail = (SubscribeInfo)result;
            VIPCenterActivity.this.dismissTipDialog();
            VIPCenterActivity.this.setData(VIPCenterActivity.this.subscribeDetail);
         }
      };
      // MasterNoticeFailHandler wraps the NoticeManager and the callback. buildUrl receives
      // masterId as the master_id pair with the details path.
      ApiClient.getWithSimpleCallback(MapUtil.buildUrl("master_id", id, "/Membership/get_user_subcribe_master_details"), new MasterNoticeFailHandler(noticeManager, callback));
   }

   private void setData(SubscribeInfo subscribeInfo) {
      this.topView.setDataList(subscribeInfo);
      this.subscribeMasterView.setDataList(subscribeInfo.masterInfo);
      this.membershipView.setDataList(subscribeInfo.otherInfos);
      this.recommentView.setDataList(subscribeInfo.recommendList);
      // Clearing first lets a reload re-add the same section views; adding a view that already has
      // a parent throws IllegalStateException.
      this.allLayout.removeAllViews();
      // "0" is the id set when a scheme arrives without parameters, and in that case the master
      // section is left out. A null masterId still adds it.
      if (!"0".equals(this.masterId)) {
         this.allLayout.addView(this.subscribeMasterView);
      }

      // Status 0 leaves out the membership section; the detail and recommendation sections are
      // always added, in this order.
      if (subscribeInfo.status != 0) {
         this.allLayout.addView(this.membershipView);
      }

      this.allLayout.addView(this.detailView);
      this.allLayout.addView(this.recommentView);
      // The adapter callback is replaced on each load, so it holds the latest details.
      this.membershipView.setAdapterCallback(new VipCenterListener(this, subscribeInfo));
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      LogUtils.writeLogLine("onActivityResult = " + requestCode + "===" + resultCode);
      if (requestCode == 1001 && resultCode == 2001) {
         this.loadSubscribeDetail();
      }

   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.detail_back) {
         this.finish();
      } else if (id == R.id.plus_order) {
         Intent intent = new Intent(this, UserPlusOrderListActivity.class);
         this.startActivity(intent);
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      StatusBarUtils.setLightStatusBar(this, false);
      this.setContentView(R.layout.activity_plus_center);
      this.topView = (PlusTopView)this.findViewById(R.id.top_layout);
      this.allLayout = (LinearLayout)this.findViewById(R.id.plus_all_layout);
      // These sections are built here rather than found in the layout, and appear only once
      // setData adds them to allLayout.
      this.subscribeMasterView = new PlusSubcribeMasterView(this);
      this.membershipView = new PlusMembershipView(this);
      this.recommentView = new PlusRecommentView(this);
      this.detailView = new PlusDetailView(this);
      this.plusOrderView = this.findViewById(R.id.plus_order);
      this.detailBackView = this.findViewById(R.id.detail_back);
      this.detailBackView.setOnClickListener(this);
      this.plusOrderView.setOnClickListener(this);
      if (this.hasPendingScheme()) {
         //在onCreate方法中通过hasPendingScheme()来判断是否是自定义Scheme的方式进入App
         Map params = (Map)this.pendingScheme.params;
         // Unlike PlusBuyActivity, a scheme with no parameters is accepted and maps to master id
         // "0".
         if (params != null && params.size() > 0) {
            this.masterId = (String)((Map)this.pendingScheme.params).get("master_id");
         } else {
            this.masterId = "0";
         }
      } else {
         //否则按照普通的Intent方式处理
         this.masterId = this.getIntent().getStringExtra("detail_id_key");
      }

      this.loadSubscribeDetail();
      LogUtils.writeLogLine("live scheme, vip center ---");
   }

   static {
      DEFAULT_ID = 0;
   }
}

/*
 * Hosts the screen where a master records a response to a report order. onCreate keeps the screen
 * on, builds a token uid from the master profile and the session user id, and reads the order from
 * the "master_report_dto" extra. It then checks permissions; if any is missing it requests them
 * and returns with no helpers. Otherwise it wires three lifecycle-observing helpers for RTC, timer
 * and views that share rootView and the LiveRoomViewModel. It then requests the consult response,
 * whose result lands in liveRoomInfo. When every requested permission is granted, the activity
 * recreates and runs this setup again.
 */
package com.ev.live.master.report;

import app.util2.StatusBarUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import api.model.HomePageData;
import api.model.MasterProfile;
import api.model.OrderItem;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.master.report.helper.ReportRtcHelper;
import com.ev.live.master.report.helper.ReportTimeHelper;
import com.ev.live.master.report.helper.ReportViewHelper;
import com.ev.live.real.master.activity.RealBaseActivity;

import appcontext.AppContextHolder;
import app.live.rtc.FeeUtils;

import app.util5.ApiClient;

import app.live.viewmodel.LiveRoomViewModel;

import livecall.vm.LiveCallViewModel;

import app.rtc.RtcTokenInfo;

import app.live.TaggedObserver;

import app.consult.report.ReportConsultCallback;

import app.report.util.AppPermissions;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class MasterRecordReportActivity extends RealBaseActivity {
   public static final int ZERO_FLAG = 0;
   public View rootView;
   public String tokenUid;
   public String orderId;
   public String recordingSid;
   public boolean supportsRecording;
   public OrderItem reportDto;
   public LiveRoomViewModel viewModel;

   public ReportViewHelper viewHelper;
   public ReportRtcHelper rtcHelper;

   /**
    * While the helpers are set, back only opens the leave confirmation. While they are unset
    * (permissions missing), back falls through to the default behaviour.
    */
   public final void onBackPressed() {
      if (this.viewHelper != null) {
         this.viewHelper.showLeaveDialog();
      } else {
         super.onBackPressed();
      }
   }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the display stays awake
        // while this screen is open.
        getWindow().addFlags(128);
        StatusBarUtils.setLightStatusBar(this, false);

        this.rootView = LayoutInflater.from(this).inflate(R.layout.activity_master_record_report, null);
        setContentView(this.rootView);

        Intent intent = getIntent();
        HomePageData pageData = AppContextHolder.homePageData;
        if (pageData != null) {
            MasterProfile profile = pageData.master;
            if (profile != null) {
                // The user id must be numeric or parseInt throws. Parsing and turning it back into
                // a string normalises it, e.g. "007" becomes "7". tokenUid stays null when there
                // is no home page data or master profile.
                int temp = Integer.parseInt(SessionHelper.getUserId());
                this.tokenUid = FeeUtils.encodeVersionCode(profile.name, String.valueOf(temp), 1, "0", 0L);
            }
        }

        if (intent != null) {
            this.reportDto = (OrderItem) intent.getSerializableExtra("master_report_dto");
            if (this.reportDto != null) {
                this.orderId = this.reportDto.orderId;
                this.recordingSid = this.reportDto.userId;
            }
        }

        String[] permissions = AppPermissions.permissions;
        boolean hasPermission = true;
        // Only the first two entries of AppPermissions.permissions are checked, while the request
        // below asks for the whole array. The loop stops at the first entry not granted.
        for (int i = 0; i<2; ++i) {
            boolean pms = ContextCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            if (!pms) {
                hasPermission = false;
                break;
            }
        }

        if (!hasPermission) {
            // Returning here leaves viewModel and every helper null, so onBackPressed falls
            // through to the default behaviour until onRequestPermissionsResult recreates the
            // activity.
            ActivityCompat.requestPermissions(this, AppPermissions.permissions, 10089);
            return;
        }

        this.viewModel = new ViewModelProvider(this).get(LiveRoomViewModel.class);
        LiveCallViewModel callVM = new ViewModelProvider(this).get(LiveCallViewModel.class);

        this.rtcHelper = new ReportRtcHelper(this.rootView, callVM);
        // Each helper looks up its views and state in its own lifecycle onCreate, which the
        // activity dispatches after this method. Helpers receive events in the order they are
        // added: RTC, then timer, then view.
        this.getLifecycle().addObserver(this.rtcHelper);

        ReportTimeHelper timeHelper = new ReportTimeHelper(this.rootView);
        this.getLifecycle().addObserver(timeHelper);

        ReportViewHelper reportViewHelper = new ReportViewHelper(this.rootView);
        reportViewHelper.timeHelper = timeHelper;
        this.viewHelper = reportViewHelper;
        this.getLifecycle().addObserver(this.viewHelper);

        // The timer and view helpers reference each other; both links are set here, before any
        // lifecycle callback runs.
        timeHelper.viewHelper = this.viewHelper;
        this.viewModel.liveRoomInfo.observe(this, new TaggedObserver(ZERO_FLAG, this, timeHelper));

        showTipDialog();

        // The locals fix the values placed in the query map. The double-brace map is an anonymous
        // HashMap subclass filled in its initializer, so it captures these locals rather than the
        // fields.
        String orderId = this.orderId;
        String tokenUid = this.tokenUid;
        MutableLiveData<RtcTokenInfo> liveRoomInfo = this.viewModel.liveRoomInfo;
        ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Master/Reportconsult/report_consult_master_response", new java.util.HashMap<String, String>() {{ put("order_id", orderId); put("token_uid", tokenUid); }}), new ReportConsultCallback(liveRoomInfo));
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean granted = grantResults.length > 0;
        // An empty result array, as from a cancelled request, counts as not granted and does not
        // recreate.
        for (int res: grantResults) {
            boolean pms = res == PackageManager.PERMISSION_GRANTED;
            granted = granted && pms;
        }

        if (granted) {
            // recreate() reruns onCreate, which now passes the permission check and builds the
            // helpers. E.g. results {GRANTED, DENIED} leave granted false and nothing happens. The
            // request code is not checked, so any permission result can trigger this.
            recreate();
        }
    }
}

/*
 * Shows one master's profile page. The master id comes from the launch intent or, failing that,
 * from a pending scheme. A cached profile from preferences is posted to the view model's userLive
 * at once, and MasterRepository is asked to load fresh data into that same LiveData on resume, on
 * a new id and on a user change. The state, audio, share and wait-order helpers are lifecycle
 * observers on the root view, while the activity handles back, report and follow clicks and
 * returns results from child screens.
 */
package com.ev.live.ui.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import user.info.UserCoreInfo;

import analytics.Analytics;

import app.util5.ApiClient;
import app.util5.MainActivityLauncher;

import masterdetail.BirthChartController;
import masterdetail.MasterDetailViewHelper;

import app.live.callback2.CallbackDispatcher;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.activity.PendingSchemeActivity;
import com.ev.live.ui.detail.helper.MasterAudioHelper;
import com.ev.live.ui.detail.helper.MasterShareHelper;
import com.ev.live.ui.detail.helper.MasterStateHelper;
import com.ev.live.ui.detail.helper.WaitOrderHelper;
import com.ev.live.ui.detail.widget.LiveBottomView;

import appcontext.AppContextHolder;
import app.solraria.FollowTipsDialog;
import app.solraria.QueueDetailDialog;
import app.solraria.SelectCallDialog2;

import app.live.fragments.ObserverDispatcher;

import app.follow2.FollowManager;

import app.master.home2.LiveEventObserver;

import live.detail.MasterDetailCallback;

import app.live.util.LogUtils;

import api.model.MasterProfile;
import api.model.MasterRelation;
import api.model.MasterStatus;

import live.observer.ResultObserver;

import live.payment.PaymentConfirmDialog;

import report.ReportDialog;

import app.master.MasterRepository;
import app.master.MasterStateCallback;

import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.StatusBarUtils;
import app.util2.ToastUtil;

import app.viewmodel.LiveDataViewModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MasterDetailActivity extends PendingSchemeActivity implements View.OnClickListener, PaymentConfirmDialog.DetailHost, SelectCallDialog2.OrderHost, BirthChartController.BirthChartListener {
    public LinearLayout detailLayout;
    public ImageView headerImage;
    public ImageView countryFlag;
    public TextView nameView;
    public TextView languageView;
    public View ratingLayout;
    public View followLayout;
    public View expLayout;
    public View servedLayout;
    public TextView followCountView;
    public LiveBottomView bottomView;
    public PaymentConfirmDialog chatHelper;
    /**
     * Key for every profile request and for the preferences cache entry. It is replaced by
     * onNewIntent when a different id arrives.
     */
    public String masterId;
    public LiveDataViewModel viewModel;

    public View rootView, emptyView;
    public MasterDetailViewHelper pendingHelper;
    /**
     * Read from the "extra_is_from_live" intent extra. Only when it is true does back press set a
     * result for the caller.
     */
    public boolean isFromLive;
    public SelectCallDialog2 userActionHelper;
    public BirthChartController followDialogHelper;
    public static final int DEFAULT_STATE = 0;
    public View followLayout2;
    public MasterProfile masterInfo;
    public View followedIcon;
    public View unfollowView;
    public WaitOrderHelper waitOrderHelper;
    public boolean isFromFollow;
    /**
     * Set only when the id is taken from the pending scheme; it holds that scheme's "which_tab"
     * parameter.
     */
    public String whichTab;

    public static void start(Context context, String masterId) {
        Intent intent = new Intent(context, MasterDetailActivity.class);
        if (!(context instanceof Activity)) {
            // The two flags are added only when the caller is not an Activity, for example an
            // application context. An Activity caller launches with no extra flags.
            intent.addFlags(268435456);
            intent.addFlags(2097152);
        }
        intent.putExtra("detail_id_key", masterId);
        context.startActivity(intent);
    }

    public static void start(Context context, String masterId, Bundle bundle) {
        Intent intent = new Intent(context, MasterDetailActivity.class);
        // The caller's bundle is written into and must not be null. Unlike the other overload,
        // this one adds no flags whatever the context type.
        bundle.putString("detail_id_key", masterId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public final void sendResult() {
        // A result is set only for a loaded master that is offline. For a missing profile or an
        // online master, no result is set at all.
        if (masterInfo != null && !masterInfo.isOnline) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("detail_id_key", masterId);
            // Any null along viewModel → flagLive → value yields false. The caller therefore sees
            // "not followed" rather than a crash when the follow state was never posted.
            boolean flag = viewModel != null && viewModel.flagLive != null && viewModel.flagLive.getValue() != null
                    ? viewModel.flagLive.getValue().booleanValue()
                    : false;
            bundle.putBoolean("extra_is_follow", flag);
            intent.putExtras(bundle);
            setResult(1891, intent);
        }
    }

    @Override
    public final void onUserInfoChanged(UserCoreInfo user, int responseCode) {
        // Refetches the profile after the signed-in user changes, since follow and order state can
        // depend on who is viewing.
        MasterRepository.getInstance().requestMaster(viewModel.userLive, masterId);
    }

    @Override
    public final void onBackPressed() {
        // The result must be set before leaving, so the caller can read it. The screen then goes
        // through MainActivityLauncher rather than the default back handling.
        if (isFromLive) {
            sendResult();
        }
        MainActivityLauncher.openMainActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_back) {
            onBackPressed();
            return;
        }
        if (id == R.id.detail_user_report) {
            // The action only proceeds when checkLogin returns false. A viewer in master mode gets
            // a toast instead, and nothing happens while the profile has not loaded.
            if (!AppContextHolder.checkLogin(this)) {
                boolean onlooker = true;
                if (!SessionHelper.isMasterMode()) {
                    onlooker = false;
                } else {
                    ToastUtil.show(R.string.live_onlooker_master_tips);
                }
                if (!onlooker && masterInfo != null) {
                    Bundle extras = new Bundle();
                    extras.putString("master_id", masterId);
                    extras.putString("report_user_id", masterInfo.masterUserId);
                    extras.putString("source", "1");
                    new ReportDialog(this, extras).show();
                }
                return;
            }
            return;
        }
        if (id == R.id.followed_layout) {
            if (!AppContextHolder.checkLogin(this)) {
                boolean onlooker = true;
                if (!SessionHelper.isMasterMode()) {
                    onlooker = false;
                } else {
                    ToastUtil.show(R.string.live_onlooker_master_tips);
                }
                // isFastClick drops rapid repeat taps, so one burst cannot send several follow
                // requests or open stacked dialogs.
                if (!onlooker && this.masterInfo != null && !AppUtils.isFastClick()) {
                    // Which view is visible decides the action. If the "un_follow" view shows, the
                    // tap follows; if the followed icon shows, the tap asks to confirm unfollow.
                    if (this.unfollowView.getVisibility() == View.VISIBLE) {
                        // The screen is updated before the request is sent: the icons swap,
                        // flagLive becomes true and the count rises by one. The shown code does
                        // not roll these changes back if the request fails.
                        Analytics.track(null, "user_follow_detailpage");
                        this.unfollowView.setVisibility(View.GONE);
                        this.followedIcon.setVisibility(View.VISIBLE);
                        this.viewModel.flagLive.setValue(Boolean.TRUE);
                        FollowManager.getInstance().followMaster(this.masterInfo.profileId, "1", null);
                        MasterProfile masterInfo = this.masterInfo;
                        masterInfo.followNum = masterInfo.followNum + 1;
                        // The count is displayed only when it is non-negative. For example, a
                        // stored -1 becomes 0 and is shown, while a stored -5 becomes -4 and the
                        // old text stays.
                        if (masterInfo.followNum >= 0) {
                            this.followCountView.setText(String.valueOf(masterInfo.followNum));
                        }
                    } else {
                        if (this.followedIcon.getVisibility() == View.VISIBLE) {
                            MasterRelation relation = new MasterRelation();
                            relation.masterInfo = this.masterInfo;
                            FollowTipsDialog dialog = new FollowTipsDialog(this, relation);
                            // Unfollowing happens through MasterDetailCallback once the dialog
                            // confirms, not here.
                            dialog.unfollowListener = new MasterDetailCallback(this);
                            dialog.show();
                            return;
                        }
                    }
                }
            }
            return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_detail_layout);
        StatusBarUtils.setLightStatusBar(this, true);
        rootView = findViewById(R.id.detail_root_view);
        emptyView = findViewById(R.id.master_detail_empty);
        // The empty view is visible until profile data arrives.
        emptyView.setVisibility(View.VISIBLE);

        pendingHelper = new MasterDetailViewHelper(this);
        // These helpers follow the activity lifecycle and each binds to its own part of rootView.
        // waitOrderHelper is also kept in a field.
        getLifecycle().addObserver(new MasterStateHelper(rootView));
        getLifecycle().addObserver(new MasterAudioHelper(rootView));
        getLifecycle().addObserver(new MasterShareHelper(rootView));
        waitOrderHelper = new WaitOrderHelper(rootView);
        getLifecycle().addObserver(waitOrderHelper);
        followDialogHelper = new BirthChartController(getSupportFragmentManager(), this);
        // The view model is scoped to this activity, so it and its LiveData survive configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(LiveDataViewModel.class);
        detailLayout = (LinearLayout) findViewById(R.id.detail_activity_layout);
        headerImage = (ImageView) findViewById(R.id.master_header_img);
        countryFlag = (ImageView) findViewById(R.id.master_country_flag);
        nameView = (TextView) findViewById(R.id.master_detail_name);
        languageView = (TextView) findViewById(R.id.master_detail_language);
        ratingLayout = findViewById(R.id.master_head_rating_layout);
        followLayout = findViewById(R.id.master_head_follow_layout);
        expLayout = findViewById(R.id.master_head_exp_layout);
        servedLayout = findViewById(R.id.master_head_served_layout);
        this.unfollowView = findViewById(R.id.un_follow);
        this.followedIcon = findViewById(R.id.followed_iv);
        this.followLayout2 = findViewById(R.id.followed_layout);
        this.followLayout2.setOnClickListener(this);
        findViewById(R.id.detail_user_report).setOnClickListener(this);
        View backView = findViewById(R.id.detail_back);
        bottomView = (LiveBottomView) findViewById(R.id.master_live_bottom_view);
        backView.setOnClickListener(this);
        if (getIntent() != null) {
            masterId = getIntent().getStringExtra("detail_id_key");
            this.isFromFollow = getIntent().getBooleanExtra("detail_is_from_follow", false);
            // A non-empty intent id takes priority; the scheme parameters are used only when the
            // intent gives no id.
            if (TextUtils.isEmpty(masterId) && hasPendingScheme()) {
                masterId = (String) ((Map) pendingScheme.params).get("master_id");
                whichTab = (String) ((Map) pendingScheme.params).get("which_tab");
            }
            LogUtils.writeLogLine("detail id = " + masterId);
            BaseBundle extras = getIntent().getExtras();
            MutableLiveData<MasterProfile> userLive = viewModel.userLive;
            // Show the cached profile until fresh data arrives
            String cacheJson = PrefsHelper.getString("master_detail_file", "master_detail_cache_" + masterId);
            MasterProfile cached;
            if (!TextUtils.isEmpty(cacheJson)) {
                try {
                    // A corrupt cache entry is treated the same as no cache: a parse error sets
                    // cached to null.
                    cached = MasterRepository.parseMaster(new JSONObject(cacheJson));
                } catch (Exception ex) {
                    cached = null;
                }
            } else {
                cached = null;
            }
            if (cached != null) {
                if (extras != null) {
                    // The value -1 means "extra absent". For example, an extra detail_status_phone
                    // of 2 replaces the cached phoneState, while a missing chat extra keeps the
                    // cached chatState.
                    int chatStatus = extras.getInt("detail_status_chat", -1);
                    if (chatStatus != -1) {
                        cached.chatState = chatStatus;
                    }
                    int phoneStatus = extras.getInt("detail_status_phone", -1);
                    if (phoneStatus != -1) {
                        cached.phoneState = phoneStatus;
                    }
                    int lineStatus = extras.getInt("detail_status_line", -1);
                    if (lineStatus != -1) {
                        cached.lineStatus = lineStatus;
                    }
                }
                // The cached copy is always marked online. This stops sendResult from reporting
                // until a fresh profile arrives that says otherwise.
                cached.isOnline = true;
                // postValue delivers later on the main thread. LiveData keeps the latest value, so
                // the observers registered below still receive it.
                userLive.postValue(cached);
            }
            isFromLive = getIntent().getBooleanExtra("extra_is_from_live", false);
        }

        // All four observers are bound to this activity, so they only fire while it is at least
        // started.
        viewModel.flagLive.observe(this, new app.master.home2.ResultObserver(this, 17));
        viewModel.userLive.observe(this, new LiveEventObserver(this, 12));
        viewModel.balanceLive.observe(this, new CallbackDispatcher(this, 13));
        viewModel.profileLive.observe(this, new ResultObserver(this, 14));
        StatusBarUtils.applyStatusBarPadding(backView);
        // The queue-state observer (PushService posts "-400" when a queue is cancelled) is tied to
        // this lifecycle and is removed when the activity is destroyed.
        AppContextHolder.instance.queueStateLive.observe(this, new ObserverDispatcher(this, 12));

        // The page-view event is sent once per creation, with whatever id was resolved, even an
        // empty one.
        Bundle extras = new Bundle();
        extras.putString("master_id", masterId);
        Analytics.track(extras, "profile_u_pv");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newId = intent.getStringExtra("detail_id_key");
        // A null id or the same id is ignored. A different id updates masterId and loads the new
        // profile into the existing view model.
        if ((newId != null && !newId.equals(masterId)) && viewModel != null) {
            masterId = newId;
            MasterRepository.getInstance().requestMaster(viewModel.userLive, masterId);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fresh data is requested on every resume, including the first one right after onCreate.
        // This replaces the cached profile and picks up changes made on other screens.
        if (viewModel != null && !TextUtils.isEmpty(masterId)) {
            MasterRepository.getInstance().requestMaster(viewModel.userLive, masterId);
        }
    }

    @Override
    public final void onChartSaved() {
    }

    @Override
    public final void onChartDismissed() {
        // The birth-chart fragment is dismissed before the queue dialog opens, so the two are not
        // shown together.
        if (this.followDialogHelper != null && this.followDialogHelper.birthChartFragment != null) {
            this.followDialogHelper.birthChartFragment.dismiss();
        }
        QueueDetailDialog dialog = new QueueDetailDialog(this);
        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.writeLogLine("onActivityResult = " + requestCode + "===" + resultCode);
        // Only request codes 2001, 2002, 2004 and 1001 are handled. Any other code returns before
        // the resultCode check is reached.
        if (requestCode != 2001 && requestCode != 2002 && requestCode != 2004 && requestCode != 1001) {
            return;
        }
        if (viewModel != null && this.masterInfo != null) {
            String profileId = this.masterInfo.profileId;
            MutableLiveData<MasterStatus> stateLive = viewModel.balanceLive;
            HashMap<String, String> params = new HashMap<>();
            params.put("master_id", profileId);
            // MasterStateCallback posts the fetched state into balanceLive, where the
            // CallbackDispatcher observer registered in onCreate picks it up. The call is skipped
            // until the profile has loaded.
            ApiClient.enqueue(ApiClient.buildRequest("/Astrology/get_master_state", params), new MasterStateCallback(stateLive, profileId));
        }
        if (resultCode == 2003) {
            // For result 2003, the birth-chart flow is shown when BirthChartController.counter is
            // exactly 1. For any other counter value, the queue detail dialog opens instead.
            if (this.followDialogHelper != null && BirthChartController.counter == 1) {
                this.followDialogHelper.show2();
            } else {
                QueueDetailDialog dialog = new QueueDetailDialog(this);
                dialog.show();
            }
        }
    }
}

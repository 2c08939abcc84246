/*
 * Sets up the master's live-broadcast screen. It clears the shared room fields and refills them
 * from the cached home page master profile. It then checks camera and microphone permissions and
 * creates an RTC engine in the broadcaster role, before wiring view helpers and LiveData
 * observers. Depending on the self-help intent flag it sends either the self-start room request or
 * the regular broadcast room request; both paths then load the gift list and sync server time. The
 * static LiveViewModel.sharedHelper holds the master and room fields read here and by the logging
 * bundle. Leaving goes through a confirm dialog, and onDestroy leaves the RTC channel and clears
 * FeeUtils.featureEnabled.
 */
package com.ev.live.real.master.activity;

import app.util2.StatusBarUtils;
import app.util2.ToastUtil;
import app.util2.BackgroundExecutor;

import app.ui.ConfirmDialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import api.model.MasterProfile;
import api.model.HomePageData;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.real.master.MasterRealLiveView;
import com.ev.live.real.master.MasterStartLiveView;
import com.ev.live.real.master.helper.MasterViewHelper;
import com.ev.live.real.master.sytato.SytaToHelper;
import com.ev.live.real.rtm.view.RtmViewHelper;

import tracking.AnalyticsTracker;

import appcontext.AppContextHolder;
import app.live.rtc.FeeUtils;
import app.live.rtc.GiftQueueManager;
import app.live.rtc.NativeLibrarySplits;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.live2.RoomRequestCallback;
import app.live2.GiftListCallback;
import app.live2.LiveRequests;

import app.model3.LiveChannelInfo;
import app.model3.LiveRoom;
import app.model3.GiftListResponse;

import app.live.util.LogUtils;

import app.util5.ApiClient;

import app.viewmodel2.LiveViewModel;
import app.livechat.rtm.LiveRtmViewModel;
import livecall.vm.LiveCallViewModel;

import app.live.fragments.ObserverDispatcher;
import app.live.fragments.LiveDataDispatcher;
import live.observer.ResultObserver;
import app.live.observer.LiveEventObserver;
import app.live.masterblock.DispatchObserver;
import rb.MasterRoomObserver;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import audio.LogHelper;

import app.task.DelayedTask;

import liveend.LiveEndListener;

import live.master.request.LiveRoomCallback;

import live.sytato.SytaToMasterManager;
import live.sytato.WaitListManager;

import user.info.UserCoreInfo;

public class RealActivity extends RealBaseActivity implements View.OnClickListener {
    /**
     * Every entry must be granted before onCreate builds the view models and engine; onCreate
     * requests this array with request code 10089 when any entry is missing.
     */
    public static String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };
    public static String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Holds the activity through a weak reference so queued messages do not keep a destroyed
     * activity reachable; each message re-checks the reference and is dropped once it has been
     * cleared.
     */
    public static final class ActivityHandler extends Handler {
        public WeakReference<RealActivity> activityRef;

        public ActivityHandler(RealActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message value) {
            // What 1201 finishes the activity; 1200 lowers liveViewModel.maxRetryCount by one, so
            // a stored 3 becomes 2; any other code is ignored.
            switch (value.what) {
                case 1201:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().finish();
                    }
                    break;

                case 1200:
                    if (activityRef != null && activityRef.get() != null) {
                        // setValue must run on the main thread; this works because the handler is
                        // built in onCreate with the no-argument constructor, which binds it to
                        // that thread's looper.
                        MutableLiveData<Integer> maxRetryCount = activityRef.get().liveViewModel.maxRetryCount;
                        maxRetryCount.setValue(maxRetryCount.getValue() - 1);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public MasterViewHelper masterViewHelper;
    public LiveViewModel liveViewModel;
    public LiveRtmViewModel roomViewModel;
    public MasterRealLiveView masterRealLiveView;
    public RtcEngine rtcEngine;
    public SytaToHelper sytaToHelper;
    public RtmViewHelper rtmViewHelper;
    public MasterStartLiveView masterStartLiveView;
    /**
     * Read from the live_master_is_self_help extra; true selects the start view and the
     * master_diy_live_ready request, false the regular master_live_broadcast request.
     */
    public boolean selfHelp = false;


    public boolean channelJoined;
    /**
     * Built in onCreate from the master name and user id; sent as token_uid with the room request
     * and also set as the RTM user id.
     */
    public String tokenUid;
    public String sessionKey;
    public int stateCode;
    public ActivityHandler handler;
    /**
     * Wall-clock milliseconds taken at the start of onCreate.
     */
    public long startTime;

    /**
     * Reads category and plus flag from the static shared room info, so the values are whatever
     * that object holds when the event is logged; source comes from RealBaseActivity.
     */
    public final Bundle buildLogBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        LiveChannelInfo channelInfo = LiveViewModel.sharedHelper;
        bundle.putInt("category_id", channelInfo.categoryId);
        bundle.putInt("plus" , channelInfo.plusFlag);
        return bundle;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ActivityHandler(this);
        startTime = System.currentTimeMillis();
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtils.setLightStatusBar(this, false);
        // Clears master and room fields left in the static shared object by an earlier session, so
        // a missing profile below leaves them empty rather than stale.
        LiveViewModel.sharedHelper.masterId = "";
        LiveViewModel.sharedHelper.masterName = "";
        LiveViewModel.sharedHelper.masterImage = "";
        LiveViewModel.sharedHelper.masterAvatar = "";
        LiveViewModel.sharedHelper.roomTitle = "";
        LiveViewModel.sharedHelper.roomId = "";

        SytaToMasterManager.getInstance().masterExtra = "";
        final Intent intent = getIntent();
        // With no extras the shared fields stay empty and selfHelp stays false, so the regular
        // broadcast path runs.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            HomePageData homePageData = AppContextHolder.homePageData;
            // The master profile comes from the app-wide cached home page data, not from the
            // intent; when it is absent a contact-support toast is shown but setup carries on with
            // empty ids.
            if (homePageData != null && homePageData.master != null) {
                MasterProfile profile = homePageData.master;
                LiveViewModel.sharedHelper.masterId = profile.profileId;
                LiveViewModel.sharedHelper.masterName = profile.name;
                // Image and avatar share the same URL, built from the profile id.
                LiveViewModel.sharedHelper.masterImage = LogUtils.buildMasterImageUrl(profile.profileId);
                LiveViewModel.sharedHelper.masterAvatar = LiveViewModel.sharedHelper.masterImage;
                LiveViewModel.sharedHelper.userId = SessionHelper.getUserId();
                // The master's own chat lines and her join line are labelled with her account's name.
                LiveViewModel.sharedHelper.currentUserId = SessionHelper.getUserName();
                LiveViewModel.sharedHelper.name = SessionHelper.getUserName();
            } else {
                ToastUtil.show(R.string.tips_contact_customer);
            }

            selfHelp = bundle.getBoolean("live_master_is_self_help");
        }
        // Resets gift playback and, when the split list exists, empties it, notifies after
        // clearing and resets its selected key and source before the new room starts.
        GiftQueueManager mgr = GiftQueueManager.getInstance(RealActivity.this);
        mgr.resetPlayState();
        NativeLibrarySplits splits = NativeLibrarySplits.getInstance();
        List items = (List) splits.items;
        if (items != null) {
            items.clear();
            splits.notifyCleared();
            splits.selectedKey = "";
            splits.source = null;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.live_master_activity, null);
        setContentView(view);


        // One ungranted permission is enough to request the whole array and return before any view
        // model or engine exists; onRequestPermissionsResult then recreates the activity, which
        // reruns this method from the top.
        boolean granted = true;
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 10089);
            return;
        }

        // Both view models are scoped to this activity; the call view model supplies the RTC event
        // handler handed to the engine.
        liveViewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        LiveCallViewModel ageViewModel = new ViewModelProvider(this).get(LiveCallViewModel.class);
        IRtcEngineEventHandler eventHandler = ageViewModel.rtcEventHandler;

        LogUtils.writeLogLine("live bug, real init ---");
        // Both Exception and Error are caught and logged, so a failed create leaves rtcEngine null
        // and the check below finishes the activity.
        try {
            rtcEngine = RtcEngine.create(AppContextHolder.context, getString(R.string.agora_app_id_real), eventHandler);
            rtcEngine.setLogFile(AnalyticsTracker.logFile());
            rtcEngine.setAudioProfile(0, 3);
            // Live broadcasting profile with the broadcaster role, so this client publishes its
            // own audio and video.
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
            rtcEngine.enableVideo();
        } catch (Exception e) {
            LogHelper.appendErrorAndLog(e, new StringBuilder("live bug, init exception "));
        } catch (Error e) {
            LogUtils.writeLogLine("live bug, init error " + e);
        }
        if (rtcEngine == null) {
            finish();
            return;
        }

        // Fixed portrait 640x360 at 15 frames per second.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));
        // Dual stream publishes an extra low-resolution stream, and on a poor uplink local
        // publishing falls back to audio only.
        rtcEngine.enableDualStreamMode(true);
        rtcEngine.setLocalPublishFallbackOption(Constants.STREAM_FALLBACK_OPTION_AUDIO_ONLY);

        // Each helper is added as a lifecycle observer so it receives this activity's lifecycle
        // events.
        masterViewHelper = new MasterViewHelper(view, liveViewModel, ageViewModel, rtcEngine);
        Analytics.logEnter(null , "live_mc_enter");
        getLifecycle().addObserver(masterViewHelper);

        roomViewModel = new ViewModelProvider(this).get(LiveRtmViewModel.class);
        rtmViewHelper = new RtmViewHelper(view, liveViewModel, roomViewModel);
        sytaToHelper = new SytaToHelper(view);
        getLifecycle().addObserver(rtmViewHelper);
        getLifecycle().addObserver(sytaToHelper);
        // orderStatus is the LiveData that the room request callbacks below receive, so its
        // observer is in place before either request is sent.
        liveViewModel.orderStatus.observe(this, new MasterRoomObserver(this, ageViewModel, 1));
        ageViewModel.lastMileLiveData.observe(this, new ResultObserver(this, 9));
        ageViewModel.tokenExpireLiveData.observe(this, new ObserverDispatcher(this, 10));
        roomViewModel.tokenExpired.observe(this, new LiveEventObserver(this, 7));
        liveViewModel.orderRtmToken.observe(this, new DispatchObserver(this , 8));
        liveViewModel.rtmInfo.observe(this , new LiveDataDispatcher(this , 11));
        // Derived from the master name and user id with fixed extra arguments 1, "0" and 0.
        tokenUid = FeeUtils.encodeVersionCode(LiveViewModel.sharedHelper.masterName, String.valueOf(LiveViewModel.sharedHelper.userId), 1, String.valueOf(0), 0L);
        rtmViewHelper.rtmUserId = tokenUid;

        masterRealLiveView = new MasterRealLiveView(this, view, rtcEngine);
        getLifecycle().addObserver(masterRealLiveView);

        // Self-help hides both the start and live views and shows a tip dialog before requesting
        // master_diy_live_ready; the regular path hides the start view, shows the live view and
        // sends live_state 1 and call_available 0.
        if (selfHelp) {
            masterStartLiveView = new MasterStartLiveView(this, view, rtcEngine);
            getLifecycle().addObserver(masterStartLiveView);
            masterStartLiveView.startView.setVisibility(View.INVISIBLE);
            masterRealLiveView.rootContainer.setVisibility(View.INVISIBLE);
            showTipDialog();
            String masterId = LiveViewModel.sharedHelper.masterId;
            String tokenUid = this.tokenUid;
            MutableLiveData<LiveRoom> liveData = liveViewModel.orderStatus;
            LogUtils.writeLogLine("live master, requestSelfStartRoomData ---");
            HashMap<String, String> params = new HashMap<>();
            params.put("master_id", masterId);
            params.put("token_uid", tokenUid);
            String url = ApiClient.buildSignedUrl("/Master/Livebroadcast/master_diy_live_ready", params);
            LiveRoomCallback roomRequestCallback = new LiveRoomCallback(liveData, masterId);
            ApiClient.getWithSimpleCallback(url, roomRequestCallback);
        } else {
            findViewById(R.id.live_master_start_view).setVisibility(View.INVISIBLE);
            masterRealLiveView.rootView.setVisibility(View.VISIBLE);
            String masterId = LiveViewModel.sharedHelper.masterId;
            String tokenUid = this.tokenUid;
            MutableLiveData<LiveRoom> liveData = liveViewModel.orderStatus;
            LogUtils.writeLogLine("live master, requestMasterRoomData ---" + true);
            HashMap<String, String> params = new HashMap<>();
            params.put("master_id", masterId);
            params.put("token_uid", tokenUid);
            params.put("live_state", "1");
            params.put("call_available", String.valueOf(0));
            String url = ApiClient.buildSignedUrl("/Livebroadcast/master_live_broadcast", params);
            RoomRequestCallback roomRequestCallback = new RoomRequestCallback(liveData, masterId);
            ApiClient.getWithSimpleCallback(url, roomRequestCallback);
        }
        //礼物列表
        MutableLiveData<GiftListResponse> giftLiveData = GiftQueueManager.getInstance(this).giftLiveData;
        // Sent on both paths with no parameters; the callback posts the result to the gift
        // manager's LiveData.
        String url = ApiClient.buildSignedUrl("/Livegift/get_live_gift_list", null);
        GiftListCallback callback = new GiftListCallback(giftLiveData);
        ApiClient.getWithSimpleCallback(url, callback);
        //同步服务器时间
        LiveRequests.syncServerTime();

        // Both buttons are handled in onClick.
        findViewById(R.id.live_room_close).setOnClickListener(this);
        findViewById(R.id.live_master_camera_switch_btn).setOnClickListener(this);
    }

    @Override
    public final void onBackPressed() {
        // The exit-click event is logged on every press, even when leaving is refused.
        Analytics.logEvent(buildLogBundle() , "live_mc_exitclick");
        // While rtmInfo holds a value of type 2, leaving is refused with a wait toast and no
        // dialog opens.
        if (liveViewModel != null && liveViewModel.rtmInfo != null && liveViewModel.rtmInfo.getValue() != null
        && liveViewModel.rtmInfo.getValue().type == 2) {
            ToastUtil.show(R.string.wait_a_moment_tips);
        } else {
            int title = R.string.live_room_leave_confir_text;
            boolean busy = false;
            SytaToMasterManager mgr = SytaToMasterManager.getInstance();

            // The mic-leave title is used only while the feature flag is on and either the master
            // state is 21 or 22 or the wait list is non-empty; for example flag on, state 10 and
            // three waiting entries still gives the mic-leave title.
            if (FeeUtils.featureEnabled) {
                if (mgr.getMasterDto().masterState == 22
                        || mgr.getMasterDto().masterState == 21) {
                    busy = true;
                } else {
                    ArrayList waitList = WaitListManager.getInstance().waitList;
                    if ((waitList != null ? waitList.size() : 0) > 0) {
                        busy = true;
                    }
                }
            }

            if (busy) {
                title = R.string.live_mic_leave_master;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitleRes(title);
            confirmDialog.setPositiveText(R.string.live_leave);
            confirmDialog.setNegativeText(R.string.live_stay);
            // The leave or stay choice is handled by LiveEndListener, which receives this activity
            // and the dialog.
            confirmDialog.listener = new LiveEndListener(this , confirmDialog);
            confirmDialog.show();
        }
        LogUtils.writeLogLine("live master, onBackPressed ---");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_room_close:
                onBackPressed();
                break;
            case R.id.live_master_camera_switch_btn:
                // Toggles between the front and back cameras on the engine.
                rtcEngine.switchCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // rtcEngine is null when onCreate returned early for permissions or a failed create, so
        // the channel is left only when an engine exists.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        BackgroundExecutor.getInstance().execute(new DelayedTask(1));
        // Static flag, so it is reset here so that it does not carry over to the next screen.
        FeeUtils.featureEnabled = false;
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result must be granted; an empty grantResults array also leaves permissionOk true
        // and recreates. The request code is not checked.
        boolean permissionOk = true;
        for (int ret : grantResults) {
            permissionOk = permissionOk && (ret == PackageManager.PERMISSION_GRANTED);
        }
        if (permissionOk) {
            recreate();
        }
    }

    @Override
    public final void onUserInfoChanged(UserCoreInfo userInfo, int changedFields) {
        if(!SessionHelper.isMasterMode()) {
            recreate();
        }
    }
}

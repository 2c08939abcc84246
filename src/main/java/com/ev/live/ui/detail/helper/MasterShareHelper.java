/*
 * Builds share links for the master profile on the detail screen and records successful shares
 * with the server. A tap on the share button opens a ShareDialog with a channel callback.
 * shareProfile packs user, device and master fields into an encoded parameter string and passes a
 * link to ShareUtils, with this helper as the result listener. onShareResult then posts a share
 * record when the share succeeds. uploadShareImage sends an image to the upload endpoint and
 * delivers the outcome into extraLive, which this helper also observes. masterData must be set
 * before sharing or uploading.
 */
package com.ev.live.ui.detail.helper;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import api.model.MasterProfile;
import api.model.ShareParams;

import app.device.DeviceInfo;
import app.live.util.LogUtils;
import app.master.FileUrlCallback;
import app.master.MasterRepository;
import app.master.home2.ResultObserver;
import app.moments.IgnoreCallback;
import app.observer.ObserverDispatch;
import app.util5.ApiClient;
import app.util5.LanguageManager;
import app.viewmodel.LiveDataViewModel;
import app.util2.AppUtils;
import callback.ShareChannelCallback;
import share.ShareUrl;
import share2.ShareDialog;
import share2.ShareUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import appcontext.AppContextHolder;
import evaluation2.EvaluationList;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class MasterShareHelper implements DefaultLifecycleObserver, View.OnClickListener, ShareDialog.ShareResultListener {
    public MasterDetailActivity activity;
    public View rootView;
    public LiveDataViewModel viewModel;
    public MasterProfile masterData;
    public LinearLayout shareBodyLayout;
    /**
     * shareProfile reads this value twice: once for the channel code in the parameters and once
     * for ShareUtils. Nothing in this class assigns it.
     */
    public String shareChannel;
    public String fileNamePrefix;

    public MasterShareHelper(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Does nothing until masterData is set. A non-empty shareLink is shared with the encoded
     * parameters; otherwise a fixed link goes through ShareUtils.
     */
    public final void shareProfile() {
        MasterProfile masterData = this.masterData;
        if (masterData == null) {
            return;
        }
        // zoneInfo serves as the share link. When it is null or empty, the else branch below
        // shares the fixed fallback link instead.
        String shareLink = masterData.zoneInfo;
        String profileId = masterData.profileId;
        String name = masterData.name;
        String channel = this.shareChannel;
        HashMap map = new HashMap<>();
        map.put("inviter_gaid", AppContextHolder.getGaid());
        map.put("utid", DeviceInfo.getUtdid());
        // These user fields are added only when SessionHelper.isLoggedIn() is true. referral_code is left out when
        // empty.
        if (SessionHelper.isLoggedIn()) {
            map.put("note2", SessionHelper.getUserId());
            // An empty invite code is left out completely rather than sent as an empty value.
            if (!TextUtils.isEmpty(SessionHelper.getInviteCode())) {
                map.put("referral_code", SessionHelper.getInviteCode());
            }
            map.put("userName", SessionHelper.getUserName());
        }
        ShareParams.putInviterUserId(map);
        map.put("masterId", profileId);
        map.put("masterName", name);
        map.put("share_channel", ShareUtils.channelCode(channel));
        map.put("source", "master_profile");
        map.put("language", String.valueOf(LanguageManager.getInstance().getLanguage()));
        // URL-safe, no-wrap encoding of the share parameters
        String encoded = Base64.encodeToString(new JSONObject(map).toString().getBytes(), 10);
        MasterDetailActivity activity = this.activity;
        String currentChannel = this.shareChannel;
        String masterName = this.masterData.name;
        if (!TextUtils.isEmpty(shareLink)) {
            ShareUtils.share(2, activity, this, null, ShareUrl.buildShareUrl(encoded, shareLink), "", currentChannel, masterName);
        } else {
            ShareUtils.share(2, activity, this, null, "https://share-link.example/Dsytm/aok4/9gig", "", currentChannel, masterName);
        }
    }

    public final void uploadShareImage(File file) {
        // The name is the prefix, an underscore, the Unix time in whole seconds and .jpg. For
        // example, prefix share at 5000 ms gives share_5.jpg. Integer division drops the
        // milliseconds, so two uploads in the same second get the same name.
        String fileName = fileNamePrefix + "_" + System.currentTimeMillis() / 1000L + ".jpg";
        MasterRepository.getInstance();
        File[] files = {file};
        String[] fileNames = {fileName};
        String profileId = this.masterData.profileId;
        MutableLiveData<EvaluationList> fileLive = viewModel.extraLive;
        HashMap map = new HashMap<>();
        map.put("source", "1");
        map.put("master_id", profileId);
        // The single file is sent under the part name file[] with the source and master_id values.
        // FileUrlCallback receives extraLive, and onCreate observes that same LiveData.
        ApiClient.uploadFiles(map, files, fileNames, "file[]", ApiClient.getBaseUrl() + "/Monitor/client_upload_file", new FileUrlCallback(fileLive));
    }

    @Override
    public final void onClick(View v) {
        // The dialog opens only for the share button, only when the fast-click guard passes, and
        // only while the activity is alive. A quick second tap or a finishing activity shows
        // nothing.
        if (v.getId() == R.id.detail_user_share && !AppUtils.isFastClick() && AppUtils.isActivityAlive(this.activity)) {
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.shareSource = 4;
            shareDialog.selectListener = new ShareChannelCallback(this, 2);
            shareDialog.show(activity.getSupportFragmentManager(), "share");
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // The cast ties this helper to MasterDetailActivity. The view model comes from the
        // activity scope, so it is the same instance the other detail helpers use.
        activity = (MasterDetailActivity) owner;
        viewModel = new ViewModelProvider(activity).get(LiveDataViewModel.class);
        shareBodyLayout = rootView.findViewById(R.id.share_body_layout);
        View shareView = rootView.findViewById(R.id.detail_user_share);
        shareView.setOnClickListener(this);
        // Both observers take the activity as their LiveData owner, so they are removed when the
        // activity is destroyed.
        viewModel.userLive.observe(activity, new ObserverDispatch(this, 15));
        viewModel.extraLive.observe(activity, new ResultObserver(this, 18));
    }

    @Override
    public final void onStart(LifecycleOwner owner) {}

    @Override
    public final void onResume(LifecycleOwner owner) {}

    @Override
    public final void onPause(LifecycleOwner owner) {}

    @Override
    public final void onStop(LifecycleOwner owner) {}

    @Override
    public final void onDestroy(LifecycleOwner owner) {}

    @Override
    public final void onShareResult(String channel, boolean success) {
        // Failed shares, and shares made while masterData is null, post nothing.
        if (success) {
            MasterProfile masterData = this.masterData;
            if (masterData != null) {
                String profileId = masterData.profileId;
                LogUtils.debug("live home trend, requestHomeTrendData ---");
                HashMap map = new HashMap<>();
                if (SessionHelper.isLoggedIn()) {
                    map.put("user_id", SessionHelper.getUserId());
                }
                map.put("master_id", String.valueOf(profileId));
                // Known channel names map to codes 1 to 5. For example, live_share_ig gives 2, and
                // any other name gives 0. channel must be non-null, because equals is called on
                // it.
                map.put("share_channel",
                        channel.equals("live_share_whats_app") ? "1"
                        : channel.equals("live_share_ig") ? "2"
                        : channel.equals("live_share_facebook") ? "3"
                        : channel.equals("live_share_general") ? "4" : channel.equals("live_share_copy") ? "5" : "0");
                // The result goes to IgnoreCallback, and nothing here waits for it or reads it.
                ApiClient.execute(ApiClient.buildRequest("/astrology/master_details_share_record", map), new IgnoreCallback());
            }
        }
    }
}

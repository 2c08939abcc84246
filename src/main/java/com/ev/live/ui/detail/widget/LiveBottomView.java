/*
 * Bottom banner shown on a detail page while the master is live, holding the master's avatar and a
 * live icon. setMasterDto sets the banner's visibility and keeps the profile for later. On a tap
 * inside MasterDetailActivity with isFromLive set, it sends a result and finishes that activity.
 * Otherwise it opens the master's detail link through a scheme, logs an analytics event and
 * finishes the hosting activity.
 */
package com.ev.live.ui.detail.widget;

import analytics.Analytics;
import camera.CameraHolder;
import app.live.util.LogUtils;
import app.util2.ImageLoader;

import android.app.Activity;
import android.content.Context;
import app.live.util.LogUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.model.MasterProfile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

public class LiveBottomView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public ImageView masterHeadIv;
    public MasterProfile masterDto;

    public ImageView liveTypeIv;

    public LiveBottomView(@NonNull Context context) {
        this(context, null);
    }

    public LiveBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.master_detail_live_bottom, this);

        masterHeadIv = findViewById(R.id.live_master_head);

        liveTypeIv = findViewById(R.id.live_type_iv);

        Glide.with(this.context).load(R.drawable.detail_live_icon).into(liveTypeIv);

        setOnClickListener(this);
    }

    public void setMasterDto(MasterProfile dto) {
        if(null != dto) {
            // The logged field is liveState, while the visibility below depends on lineStatus.
            LogUtils.writeLogLine(new StringBuilder("live mster state = ").append(dto.liveState).toString());

            if (CameraHolder.isLive(dto.lineStatus))
            {
                setVisibility(VISIBLE);

                // The avatar URL is built from the profile id rather than taken from a field of
                // the profile.
                String headUrl = LogUtils.buildMasterImageUrl(dto.profileId);
                ImageLoader.loadAvatar(context, headUrl, masterHeadIv);
            }
            else
            {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }

        // The profile is stored even when it is null or not live; openLiveRoom does nothing when
        // it is null.
        this.masterDto = dto;
    }


    public final void openLiveRoom() {
        if (null != masterDto) {
            SessionHelper.openScheme(context, SessionHelper.masterDetailLink(masterDto.profileId));
            Analytics.logSimpleEvent(null, "live_user_detail_bannerclick");
            // Only an Activity context can be finished; any other context just opens the link.
            if(context instanceof Activity){
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Hosts other than MasterDetailActivity always take the openLiveRoom path.
        if(context instanceof MasterDetailActivity){
            MasterDetailActivity detailActivity = (MasterDetailActivity) context;
            if(detailActivity.isFromLive) {
                detailActivity.sendResult();
                detailActivity.finish();
            } else {
                openLiveRoom();
            }
        } else {
            openLiveRoom();
        }
    }

}

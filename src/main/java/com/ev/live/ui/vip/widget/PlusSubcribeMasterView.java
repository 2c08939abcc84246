/*
 * Binds one master's subscription card: header image, name, a subtitle with the amount or hours
 * saved, an action button and an optional activity banner. setDataList picks the card styling from
 * the subscription status. It then wires the button to PlusBuyActivity and the card to
 * MasterDetailActivity. The Context kept from the constructor is used for strings, image loading
 * and navigation, and it must be an Activity because tapping the card finishes it.
 */
package com.ev.live.ui.vip.widget;

import helper.FragmentTransactionHelper;

import app.util2.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.StringUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.ui.vip.PlusBuyActivity;

import app.apksig.ApkSignatureUtils;

import app.live.subscribe.MasterInfo;

import app.live.util.LogUtils;

public class PlusSubcribeMasterView extends FrameLayout {
    public ImageView userHeaderImg;
    public TextView expiredTips;
    public TextView title;
    public TextView subtitle;
    public TextView checkButton;
    public Context context;
    public View plusLayout;
    public View assistantView;
    public View activityLayout;
    public ImageView activityImage;
    /**
     * Holds the last master bound by setDataList. The click listeners use the method parameter
     * instead.
     */
    public MasterInfo master;

    public PlusSubcribeMasterView(@NonNull Context context) {
        this(context, null);
    }

    public PlusSubcribeMasterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusSubcribeMasterView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.plus_subcribe_master_view, this, true);
        plusLayout = findViewById(R.id.plus_layout);
        userHeaderImg = findViewById(R.id.user_header_img);
        expiredTips = findViewById(R.id.subscribe_expired_tips);
        title = findViewById(R.id.subscribe_title);
        subtitle = findViewById(R.id.subscribe_subtitle);
        checkButton = findViewById(R.id.plus_check_tv);
        assistantView = findViewById(R.id.plus_assitant_iv);
        activityLayout = findViewById(R.id.activity_layout);
        activityImage = findViewById(R.id.activity_iv);

    }

    public void setDataList(MasterInfo master) {
        if (master == null) {
            // A null master leaves the view exactly as the previous call left it.
            return;
        }
        this.master = master;
        int status = master.status;//订阅状态 0:未订阅 3:已过期

        // Status 3 gets the expired styling. Every other status, not just 0, takes the else
        // branch.
        if (status == 3) {
            //过期状态
            checkButton.setText(context.getString(R.string.renewal_button));
            checkButton.setBackgroundResource(R.drawable.plus_renew_btn_bg);
            checkButton.setTextColor(Color.WHITE);
            plusLayout.setBackgroundResource(R.drawable.plus_card_expired_bg);
            expiredTips.setVisibility(VISIBLE);
            title.setVisibility(GONE);
            // endTime times 1000L is computed as a long, so a value such as 1,700,000,000 becomes
            // 1,700,000,000,000 without int overflow before it is formatted.
            expiredTips.setText(
                    SessionHelper.formatDate((master.endTime * 1000L), false) + " " + "expired");
            subtitle.setText(context.getString(R.string.expired_save,
                    ApkSignatureUtils.stripTrailingZero(ApkSignatureUtils.formatPriceDouble(master.saved))));
        } else {
            //未购买，未过期
            if (status == 0) {
                checkButton.setText(context.getString(R.string.join_pro));
            } else {
                //续费
                checkButton.setText(context.getString(R.string.renewal_button));
            }
            checkButton.setBackgroundResource(R.drawable.plus_check_btn_bg);
            FragmentTransactionHelper.setTextColorRes(context, R.color.font_plus_brown_color,
                    checkButton);
            plusLayout.setBackgroundResource(R.drawable.plus_card_bg);//正常
            expiredTips.setVisibility(GONE);
            title.setVisibility(VISIBLE);
            // When saved is zero, the subtitle shows hours saved instead. Any non-zero saved
            // amount uses the same string as the expired case.
            if (master.saved == 0) {
                subtitle.setText(context.getString(R.string.save_upto_hr,
                        ApkSignatureUtils.stripTrailingZero(ApkSignatureUtils.formatPriceDouble(master.hoursSaved))));
            } else {
                subtitle.setText(context.getString(R.string.expired_save,
                        ApkSignatureUtils.stripTrailingZero(ApkSignatureUtils.formatPriceDouble(master.saved))));
            }
        }

        // The banner area is reset to its default state first, so a rebind with no activity URL
        // hides a banner shown by an earlier bind.
        assistantView.setVisibility(VISIBLE);
        activityLayout.setVisibility(GONE);
        if(!TextUtils.isEmpty(master.memberActivityUrl)){
            StringUtils.appendAndLog(new StringBuilder("activity===PlusSubcribeMasterView"),master.memberActivityUrl);
            assistantView.setVisibility(GONE);
            activityLayout.setVisibility(VISIBLE);
            ImageLoader.loadImage(context,master.memberActivityUrl,activityImage);
        }

        title.setText(master.name);
        ImageLoader.loadHeaderImage(context,
                LogUtils.buildMasterImageUrl(master.masterId), userHeaderImg);
        checkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the method parameter, so it uses the master passed to this
                // call.
                PlusBuyActivity.launch(2, context, master.masterId);
            }
        });

        plusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the detail screen, then casts the stored Context to Activity to close the
                // current screen. A non-Activity Context makes this tap throw ClassCastException.
                MasterDetailActivity.start(context, master.masterId);
                ((Activity) context).finish();
            }
        });

    }


}

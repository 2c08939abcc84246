/*
 * Fills a header view from a SubscribeInfo. Status 0 shows a welcome line; any other status shows
 * a total-saved figure and the medal. The four privilege rows follow. When the info carries a
 * MasterInfo, its discount, charge amount and id are packed into one MemberSubscription shared by
 * all four rows, and the discount row title shows the discount with a percent sign.
 */
package com.ev.live.ui.vip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.StringUtils;

import api.model.MemberSubscription;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.widget.PlusPrivilegeItemView;

import app.apksig.ApkSignatureUtils;

import app.live.subscribe.SubscribeInfo;

public class PlusTopView extends FrameLayout {
    public PlusPrivilegeItemView priceItem;
    public PlusPrivilegeItemView waitItem;
    public Context context;
    public View wenliLayout;
    public View welcomeLayout;
    public View medalLayout;
    public TextView welcomeName;
    public TextView saveTotal;
    public PlusPrivilegeItemView discountItem;
    public PlusPrivilegeItemView featureItem;
    public SubscribeInfo subscribeInfo;

    public PlusTopView(@NonNull Context context) {
        this(context, null);
    }

    public PlusTopView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusTopView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.plus_top_view, this, true);
        welcomeLayout = findViewById(R.id.welcome_layout);
        medalLayout = findViewById(R.id.plus_medal_layout);
        welcomeName = findViewById(R.id.welcome_name);
        saveTotal = findViewById(R.id.save_total_acount);
        discountItem = findViewById(R.id.privilege_discount);
        priceItem = findViewById(R.id.privilege_price);
        waitItem = findViewById(R.id.privilege_wait);
        wenliLayout = findViewById(R.id.plus_need_wenli);
        //特权
        featureItem = findViewById(R.id.privilege_feature);
    }

    public void setDataList(SubscribeInfo subscribeInfo) {
        this.subscribeInfo = subscribeInfo;
        // subscribeInfo is dereferenced without a null check, so callers must pass a non-null
        // value.
        if (this.subscribeInfo.status == 0) {
            wenliLayout.setVisibility(GONE);
            welcomeLayout.setVisibility(VISIBLE);
            medalLayout.setVisibility(GONE);//徽章
            welcomeName.setText(
                    context.getString(R.string.plus_center_welecom_tips, SessionHelper.getUserName()));

        } else {
            wenliLayout.setVisibility(VISIBLE);
            welcomeLayout.setVisibility(GONE);
            medalLayout.setVisibility(VISIBLE);
            // totalSaved is first turned into a string, and that string is then formatted as a
            // price for display.
            saveTotal.setText(
                    ApkSignatureUtils.formatPriceString(ApkSignatureUtils.formatDoubleAsString(this.subscribeInfo.totalSaved)));
        }

        if (this.subscribeInfo.masterInfo != null) {
            MemberSubscription memberSubscription = null;
            try {
                // The object is created before parsing. If discountShow is not an integer or is
                // null, the exception is swallowed and the rows still receive an object whose
                // discount, price and name keep their defaults.
                memberSubscription = new MemberSubscription();
                memberSubscription.discount = Integer
                        .parseInt(this.subscribeInfo.masterInfo.discountShow);
                memberSubscription.price = this.subscribeInfo.masterInfo.chargeAmount;
                memberSubscription.name = this.subscribeInfo.masterInfo.masterId  ;
            } catch (Exception e) {
            }
            featureItem.setMasterInfo(memberSubscription);
            waitItem.setMasterInfo(memberSubscription);
            priceItem.setMasterInfo(memberSubscription);
            discountItem.setMasterInfo(memberSubscription);
            // For a discountShow of "20" the title argument becomes "20%". The text is appended
            // as-is, even when it failed to parse above.
            discountItem.setTitle(context.getString(R.string.plus_privilege_discount,
                    StringUtils.concatToString(new StringBuilder(),
                            this.subscribeInfo.masterInfo.discountShow, "%")));
            priceItem.setTitle(context.getString(R.string.plus_privilege_price));
        } else {
            // Without a MasterInfo the rows get no new subscription object and keep whatever an
            // earlier call set. Only the titles are reset, the discount one with an empty
            // argument.
            discountItem.setTitle(context.getString(R.string.plus_privilege_discount, ""));
            priceItem.setTitle(context.getString(R.string.plus_privilege_price));
        }
    }

}

/*
 * Renders a membership panel from a MemberSubscription. setDataList stores the subscription, picks
 * the plan area height and the button, title and savings texts from its status, and passes the
 * subscription on to the three privilege rows. onClick reads the same stored subscription, so the
 * check and learn-more taps do nothing until setDataList has run with a non-empty name. The
 * show-more row is the collapsed state of the plan area. Tapping it grows the area to 200dp and
 * swaps in the other layout, the same end state that statuses 0 and 3 reach directly.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.apksig.ApkSignatureUtils;

import api.model.MemberSubscription;

import text.StringUtils;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.vip.PlusBuyActivity;
import com.ev.live.ui.vip.VIPCenterActivity;
import com.ev.live.widget.PlusPrivilegeItemView;

public class MasterPlusView extends FrameLayout implements View.OnClickListener {
    public TextView titleText;
    public TextView saveUpText;
    public View noLayout;
    public View showMoreLayout;
    public View learnMoreText;
    public PlusPrivilegeItemView discountItem;
    public PlusPrivilegeItemView priceItem;
    public PlusPrivilegeItemView waitItem;

    public TextView checkText;

    public RelativeLayout planLayout;

    public View expiredMask;

    /**
     * Last subscription passed to setDataList. It is null until then, and onClick reads its name
     * to launch with.
     */
    public MemberSubscription masterInfo;

    public Context context;

    public MasterPlusView(Context context) {
        this(context, null);
    }

    public MasterPlusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterPlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Attaches the layout to this view, so every findViewById below searches it.
        LayoutInflater.from(context).inflate(R.layout.master_detail_plus_view, this, true);

        titleText = findViewById(R.id.plus_title_tv);
        saveUpText = findViewById(R.id.plus_save_up_tv);
        noLayout = findViewById(R.id.plus_no_layout);
        showMoreLayout = findViewById(R.id.show_more_layout);
        learnMoreText = findViewById(R.id.plus_learn_more_tv);
        discountItem = findViewById(R.id.privilege_discount);
        priceItem = findViewById(R.id.privilege_price);
        waitItem = findViewById(R.id.privilege_wait);
        checkText = findViewById(R.id.plus_check_tv);
        planLayout = findViewById(R.id.plus_layout);
        expiredMask = findViewById(R.id.expired_mengceng);

        // Each listener routes to onClick below. The three privilege rows have no case there and
        // land in default.
        showMoreLayout.setOnClickListener(this);
        learnMoreText.setOnClickListener(this);
        waitItem.setOnClickListener(this);
        discountItem.setOnClickListener(this);
        priceItem.setOnClickListener(this);
        checkText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ignored until a subscription with a non-empty name has been set.
            case R.id.plus_check_tv:
                if (masterInfo != null && !TextUtils.isEmpty(masterInfo.name))
                    PlusBuyActivity.launch(0, context, masterInfo.name);
                break;
            case R.id.plus_learn_more_tv:
                if (masterInfo != null && !TextUtils.isEmpty(masterInfo.name))
                    VIPCenterActivity.launch(context, masterInfo.name);
                break;
            case R.id.show_more_layout:
                // Expands the plan area to the same 200dp height that statuses 0 and 3 use. It
                // then hides this row and shows the other layout, so the row stays hidden until
                // setDataList shows it again.
                FrameLayout.LayoutParams layoutParams1 = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams1.height = (int) context.getResources().getDimension(R.dimen.size_200dp);
                planLayout.setLayoutParams(layoutParams1);
                showMoreLayout.setVisibility(GONE);
                noLayout.setVisibility(VISIBLE);

                // Logs the same exposure event as status 0 in setDataList, now that the full
                // privilege block is visible.
                Bundle bundle = new Bundle();
                bundle.putInt("Entrance", 0);
                Analytics.logEvent(bundle, "plus_prvilege_introduce_block_exp");
                break;
            default:
                break;
        }
    }

    /**
     * Precondition: memberSubscription is non-null, because its status is read right away. It can
     * be called repeatedly with new data, since the mask is hidden and the height recomputed
     * before the status branches run.
     */
    public void setDataList(MemberSubscription memberSubscription) {
        masterInfo = memberSubscription;
        expiredMask.setVisibility(GONE);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Statuses 1 and 2 start collapsed at 116dp with the show-more row visible. Every other
        // status, including 0 and 3, uses 200dp.
        if (masterInfo.status == 1 || masterInfo.status == 2)
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.size_116dp);
        else
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.size_200dp);
        planLayout.setLayoutParams(layoutParams);
        StringUtils.logAppended(new StringBuilder().append("activity===MasterPlusView"), masterInfo.activityUrl);
        if (!TextUtils.isEmpty(masterInfo.activityUrl)) {


        }
        //0＝不是 1＝是 2=到期
        if (memberSubscription.status == 0) {
            checkText.setText(context.getString(R.string.join_pro));
            checkText.setTextColor(0xFF222222);
            checkText.setBackgroundResource(R.drawable.plus_join_btn_bg);

            titleText.setText(context.getString(R.string.join_membership));
            saveUpText.setText(context.getString(R.string.save_upto_hr, ApkSignatureUtils.formatPriceDouble(memberSubscription.savedMoney)));
            noLayout.setVisibility(VISIBLE);
            showMoreLayout.setVisibility(GONE);

            Bundle bundle = new Bundle();
            bundle.putInt("Entrance", 0);
            Analytics.logEvent(bundle, "plus_prvilege_introduce_block_exp");
        } else if (memberSubscription.status == 1) {

            checkText.setText(context.getString(R.string.renewal_button));
            checkText.setTextColor(0xFFFFFFFF);
            checkText.setBackgroundResource(R.drawable.filter_btn_bg);

            titleText.setText(context.getString(R.string.plus_membeership));
            // With nothing saved, only the remaining days show. Otherwise one string holds both
            // the formatted savings and the days.
            if (memberSubscription.savedMoney == 0) {
                saveUpText.setText(context.getString(R.string.plus_days_remain, String.valueOf(memberSubscription.remainderDays)));
            } else {
                saveUpText.setText(context.getString(R.string.save_remain, ApkSignatureUtils.formatPriceDouble(memberSubscription.savedMoney), "" + memberSubscription.remainderDays));
            }

            noLayout.setVisibility(GONE);
            showMoreLayout.setVisibility(VISIBLE);

        } else if (memberSubscription.status == 2) {

            checkText.setText(context.getString(R.string.renewal_button));
            checkText.setTextColor(0xFFFFFFFF);
            checkText.setBackgroundResource(R.drawable.filter_btn_bg);

            titleText.setText(context.getString(R.string.plus_membeership));
            // Builds the text in parts. For example, savedMoney 50 and remainderDays 3 gives the
            // expired-savings text, a comma and space, then the days-to-expire text. savedMoney 0
            // and remainderDays 1 gives only the expires-today text.
            String temp = "";

            if (memberSubscription.savedMoney > 0) {
                temp += context.getString(R.string.expired_save, ApkSignatureUtils.formatPriceDouble(memberSubscription.savedMoney))+", ";
            }
            if (memberSubscription.remainderDays <= 1) {
                temp += context.getString(R.string.plus_expires_today);
            } else {
                temp += context.getString(R.string.plus_days_expire, String.valueOf(memberSubscription.remainderDays));
            }
            saveUpText.setText(temp);

            noLayout.setVisibility(GONE);
            showMoreLayout.setVisibility(VISIBLE);
        } else if (memberSubscription.status == 3) {

            checkText.setText(context.getString(R.string.renewal_button));
            checkText.setTextColor(0xFFFFFFFF);
            checkText.setBackgroundResource(R.drawable.filter_btn_bg);
            // Status 3 is the only branch that shows the expired mask, which the start of this
            // method hides again for any other status.
            expiredMask.setVisibility(VISIBLE);
            titleText.setText(context.getString(R.string.plus_membeership_expired));
            saveUpText.setText(context.getString(R.string.expired_save, ApkSignatureUtils.formatPriceDouble(memberSubscription.savedMoney)));
            noLayout.setVisibility(VISIBLE);
            showMoreLayout.setVisibility(GONE);
        }

        // These run for every status, including values no branch above handles; those keep only
        // the height and mask settings.
        priceItem.setMasterInfo(memberSubscription);
        waitItem.setMasterInfo(memberSubscription);
        discountItem.setMasterInfo(memberSubscription);

        // The discount gets a percent sign appended, so 15 becomes 15% inside the discount title
        // string.
        discountItem.setTitle(context.getString(R.string.plus_privilege_discount, memberSubscription.discount + "%"));
        priceItem.setTitle(context.getString(R.string.plus_privilege_price));
    }
}

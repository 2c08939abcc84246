/*
 * Price section of a video report order card. setDataList shows the order price and a total, which
 * is the master's share in master mode or the user's payment otherwise. It also shows one row per
 * promotion and a tip that depends on the status. Promotion rows are rebuilt from scratch on each
 * bind by addPromView, which inflates a row layout and appends it to the list.
 */
package com.ev.live.ui.videoreport.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.model.OrderItem;
import api.model.PromotionInfo;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.apksig.ApkSignatureUtils;

import app.live.util.LogUtils;

public class VideoReportOrderPayView extends RelativeLayout {

    public Context context;

    public TextView costTextView;
    public TextView totalTipsTextView;
    public TextView totalTextView;
    public TextView tipsContentTextView;
    public View tipsLayout;
    public View promLayout;
    public LinearLayout promListLayout;


    public VideoReportOrderPayView(Context context) {
        this(context, null);
    }

    public VideoReportOrderPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReportOrderPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LogUtils.writeLogLine("init VideoReportOrderTitleView ");
        LayoutInflater.from(this.context).inflate(R.layout.video_report_order_pay, this, true);
        costTextView = this.findViewById(R.id.cost_tv);
        totalTipsTextView = this.findViewById(R.id.total_tv_tips);
        totalTextView = this.findViewById(R.id.total_tv);
        tipsContentTextView = this.findViewById(R.id.tips_content);
        tipsLayout = this.findViewById(R.id.tips_layout);
        promLayout = this.findViewById(R.id.prom_layout);
        promListLayout = this.findViewById(R.id.prom_list_layout);
    }

    public void setDataList(final OrderItem item) {
        if (null == item) {
            return;
        }

        // The price is formatted with the order's country, while both totals below use
        // formatPriceDouble without it.
        costTextView.setText(ApkSignatureUtils.formatPriceDoubleForType(item.price, item.country));
        if (SessionHelper.isMasterMode()) {
            // These labels are fixed English strings rather than resources.
            totalTipsTextView.setText("Total Earnings");
            totalTextView.setText(ApkSignatureUtils.formatPriceDouble(item.masterDivideMoney));
        } else {
            totalTipsTextView.setText("Total Pay");
            totalTextView.setText(ApkSignatureUtils.formatPriceDouble(item.userConsumeAmount));
        }

        //优惠卡券
        if (null != item.promotions && item.promotions.size() > 0) {
            promLayout.setVisibility(View.VISIBLE);
            promListLayout.removeAllViews();
            for (int i = 0; i < item.promotions.size(); i++) {
                // Each element is cast to PromotionInfo, so the list must hold only that type or a
                // ClassCastException is thrown.
                PromotionInfo p = (PromotionInfo) item.promotions.get(i);
                // promotionType is passed as the row's label text and promotionBalance as its
                // amount.
                addPromView(promListLayout, item.country, p.promotionType, p.promotionBalance);
            }
        } else {
            promLayout.setVisibility(View.GONE);
        }

        // Hidden first, so statuses other than 0, 1 and 3 end with no tip, as does status 3 in
        // master mode without reasons.
        tipsLayout.setVisibility(View.GONE);
        // Statuses 0 and 1 always show a tip, with the wording chosen by master mode.
        if (item.status == 0 || item.status == 1) {
            tipsLayout.setVisibility(View.VISIBLE);
            if (SessionHelper.isMasterMode()) {
                tipsContentTextView.setText(context.getString(R.string.video_report_order_master_new_tips));
            } else {
                tipsContentTextView.setText(context.getString(R.string.video_report_order_new_tips));
            }
        } else if (item.status == 3) {
            // For status 3, reasons are shown when endUser is 1 and reasons is non-empty.
            // Otherwise the miss message appears only when SessionHelper.isMasterMode() is false.
            if (item.endUser == 1 && !TextUtils.isEmpty(item.reasons)) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsContentTextView.setText(item.reasons);
            } else {
                if (!SessionHelper.isMasterMode()) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsContentTextView.setText(context.getString(R.string.video_report_order_miss));
                }
            }
        }
    }


    /**
     * Builds one promotion row. Width MATCH_PARENT and height WRAP_CONTENT are set by hand because
     * inflating with a null parent applies no layout params from the XML root.
     */
    private void addPromView(ViewGroup viewGroup, int country, String tips, double balance) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_promition_item, null);
        view.setLayoutParams(params);
        TextView textView = (TextView) view.findViewById(R.id.prom_item_tips);
        TextView balanceTV = (TextView) view.findViewById(R.id.prom_item_balance);
        textView.setText(tips);

        // A positive balance shows a minus sign followed by the amount formatted for the country;
        // for example, 50 shows "-" and then the formatted 50. Zero or a negative balance shows an
        // empty amount.
        if (balance > 0) {
            balanceTV.setText("-" + ApkSignatureUtils.formatPriceDoubleForType(balance, country));
        } else {
            balanceTV.setText("");
        }
        viewGroup.addView(view);
    }
}

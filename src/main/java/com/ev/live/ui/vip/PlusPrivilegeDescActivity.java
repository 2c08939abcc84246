/*
 * Explains one Plus privilege, chosen by the detail_plus_desc_type extra, and may forward the user
 * to the purchase screen. onCreate reads the type and a MemberSubscription from the intent,
 * substituting a default subscription when none is passed, then fills the title and content. Only
 * type 0 computes prices; types 1 to 3 use fixed strings. The continue button's visibility and
 * label come from the subscription's name and status, and onClick acts on the same status.
 */
package com.ev.live.ui.vip;

import app.util2.StatusBarUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import api.model.MemberSubscription;

import app.apksig.ApkSignatureUtils;


import com.ev.live.R;
import com.ev.live.ui.BaseActivity;

import appcontext.AppContextHolder;
public class PlusPrivilegeDescActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_DESC_TYPE = 0;
    public TextView descTitleTv;
    public TextView descContentTv;
    public View nameBackLayout;
    public View continueLayout;
    public TextView continueTv;

    public int descType;
    public MemberSubscription descInfo;
    /**
     * True when descInfo was built locally instead of read from the intent. It switches type 0 to
     * the normal-price label and a discount range.
     */
    public boolean isDefaultInfo = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.continue_layout) {
            // Only status 0 or 3 opens PlusBuyActivity, with source 5 and descInfo.name passed as
            // the master id. Every continue click closes this screen.
            if (this.descInfo.status == 0 || this.descInfo.status == 3) {
                PlusBuyActivity.launch(5, this, descInfo.name);
            }
            finish();

        } else if (id == R.id.name_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_plus_privilege_desc);
        descTitleTv = findViewById(R.id.desc_title);
        descContentTv = findViewById(R.id.desc_content);
        nameBackLayout = findViewById(R.id.name_back);
        continueLayout = findViewById(R.id.continue_layout);
        continueTv = findViewById(R.id.continue_tv);
        nameBackLayout.setOnClickListener(this);
        continueLayout.setOnClickListener(this);

        if (getIntent() != null) {
            descType = getIntent().getIntExtra("detail_plus_desc_type", DEFAULT_DESC_TYPE);
            descInfo = (MemberSubscription)getIntent().getSerializableExtra("detail_plus_desc_info");
            if (descInfo == null) {
                descInfo = new MemberSubscription();
                // Default price of 32.00, replaced by 3.49 outside China; the discount defaults to
                // 10.
                descInfo.price = 32.00;
                if (!AppContextHolder.isInChina()) {
                    descInfo.price = 3.49;
                }
                descInfo.discount = 10;
                isDefaultInfo = true;
            }
        }

        String title = getString(R.string.plus_desc_discount_title);
        String content = getString(R.string.plus_desc_discount_content);
        // Any type outside 0 to 3 keeps the discount title and the content string without its
        // format arguments.
        switch (descType) {
            case 0:
                String currentDiscount = new StringBuilder().append(descInfo.discount).append("%").toString();
                // hourPrice is price times 60, rounded to two decimals. With price 3.49 and
                // discount 10, hourPrice is 209.4 and miniPrice is 209.4 * 10 / 100 = 20.94.
                // currentHourPrice below is 3.49 * 90 * 60 / 100 = 188.46.
                double hourPrice = ApkSignatureUtils.roundToTwoDecimals(descInfo.price * 60);
                String miniPrice = ApkSignatureUtils.formatPriceDouble(hourPrice * descInfo.discount / 100);
                String currentPrice;
                if (isDefaultInfo) {
                    currentPrice = getString(R.string.normale_price, ApkSignatureUtils.formatPriceDouble(hourPrice));
                    // The default info shows a 10~20% range, while miniPrice above was still
                    // computed from the single default discount of 10.
                    currentDiscount = "10~20%";
                } else {
                    currentPrice = getString(R.string.original_price, ApkSignatureUtils.formatPriceDouble(hourPrice));
                }
                double currentHourPrice = ApkSignatureUtils.roundToTwoDecimals(descInfo.price * (100 - descInfo.discount) * 60 / 100);
                String formatHourPrice = ApkSignatureUtils.formatPriceDouble(currentHourPrice);
                // Spells out the saving as the full hourly price minus the discounted hourly
                // price, times one hour a month, which equals miniPrice.
                String formaluPriceContent = new StringBuilder("(")
                        .append(ApkSignatureUtils.formatPriceDouble(hourPrice))
                        .append(" - ")
                        .append(formatHourPrice)
                        .append(")/hr * 1hr/month \n= ")
                        .append(miniPrice)
                        .append("/Month").toString();
                content = getString(R.string.plus_desc_discount_content, currentDiscount, miniPrice, currentPrice, formatHourPrice, formaluPriceContent);
                break;
            case 1:
                title = getString(R.string.plus_desc_queue_title);
                content = getString(R.string.plus_desc_queue_content);
                break;
            case 2:
                title = getString(R.string.plus_desc_price_title);
                content = getString(R.string.plus_desc_price_content);
                break;
            case 3:
                title = getString(R.string.plus_desc_feature_title);
                content = getString(R.string.plus_desc_feature_content);
                break;

        }
        descTitleTv.setText(title);
        descContentTv.setText(content);

        // The button is hidden when there is no name, because the name is what onClick passes on
        // as the master id.
        if (TextUtils.isEmpty(descInfo.name)) {
            continueLayout.setVisibility(View.GONE);
        } else {
            continueLayout.setVisibility(View.VISIBLE);
        }
        // Status 1 or 2 gets the consult label; for those statuses a click only closes the screen.
        if (descInfo.status == 1 || descInfo.status == 2) {
            continueTv.setText(getString(R.string.vip_order_consult));
        } else {
            continueTv.setText(getString(R.string.join_pro));
        }
    }

}

/*
 * Shows a bottom-anchored dialog listing one UPIAPPItemView per package name passed to the
 * constructor. The caller supplies the payment activity, the package list and a PhonePeSdk.
 * onCreateDialog then inflates the list layout, adds one row per name to the vertical container
 * and wires the back icon to onClick. The Dialog is created once and kept in a field, so later
 * onCreateDialog calls return the same instance.
 */
package com.ev.live.payment.phonepe.choose;

import app.util2.AppUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;


import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;
import com.ev.live.payment.phonepe.PhonePeSdk;

import live.dialog2.StateSafeDialogFragment;

import java.util.List;

public final class UPIAppChooseDialog extends StateSafeDialogFragment implements View.OnClickListener, UPIAPPItemView.OnAppSelectListener {
    public Dialog dialog;
    public LinearLayout appsLayout;
    public PaymentActivity activity;
    public List<String> packageNames;
    public PhonePeSdkListener sdkListener;

    public interface PhonePeSdkListener {
    }

    /**
     * For the system, which recreates a shown dialog with this constructor; onCreate then closes
     * it, as its activity, list and listener are not kept.
     */
    public UPIAppChooseDialog() {
    }

    public UPIAppChooseDialog(PaymentActivity context, List upiApps, PhonePeSdk sdkListener) {
        this.activity = context;
        this.packageNames = upiApps;
        this.sdkListener = sdkListener;
    }

    @Override
    public final void onClick(View view) {
        // Clicks that arrive after the activity is no longer alive are ignored.
        if (!AppUtils.isActivityAlive(this.activity)) {
            return;
        }
        if (view.getId() == R.id.title_back_iv) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null list is how an instance recreated through the empty constructor is recognised.
        // Without this check, onCreateDialog would iterate a null list.
        if (this.packageNames == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.phone_pe_upi_app_list_fragment, null);
        this.appsLayout = (LinearLayout) inflate.findViewById(R.id.upi_apps_layout);
        inflate.findViewById(R.id.title_back_iv).setOnClickListener(this);
        // Rows keep the list's order, and an empty list adds no rows.
        for (String next : this.packageNames) {
            UPIAPPItemView uPIAPPItemView = new UPIAPPItemView(this.activity, next,  this);
            this.appsLayout.addView(uPIAPPItemView);
        }
        if (this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.dim_dialog);
            this.dialog.setContentView(inflate);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and
            // is only as tall as its content.
            this.dialog.getWindow().setLayout(-1, -2);
            this.dialog.getWindow().setGravity(Gravity.BOTTOM);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setCancelable(true);
        }
        return this.dialog;
    }
}

/*
 * Builds one selectable row for the UPI app chooser. Given a package name, it inflates the item
 * layout, fills the label and icon from UpiAppInfo lookups keyed on that name, and makes the whole
 * row clickable.
 */
package com.ev.live.payment.phonepe.choose;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ev.live.R;
import com.ev.live.payment.PaymentActivity;

import live.ui.click.ActionClickListener;

import upi.UpiAppInfo;

public class UPIAPPItemView extends FrameLayout {

    public String packageName;
    public OnAppSelectListener listener;
    public ImageView iconView;
    public TextView nameView;

    public UPIAPPItemView(@NonNull PaymentActivity context, String packageName, OnAppSelectListener clickListener) {
        super(context);
        this.listener = clickListener;
        this.packageName = packageName;
        LayoutInflater.from(context).inflate(R.layout.upi_app_choose_item, this);
        iconView = findViewById(R.id.upi_app_icon_iv);
        nameView = findViewById(R.id.upi_app_name_tv);
        ImageView checkIconView = findViewById(R.id.upi_app_check_icon);
        nameView.setText(UpiAppInfo.getAppName(packageName));
        iconView.setImageResource(UpiAppInfo.getAppIcon(packageName));
        // The whole row is the click target, and the click handler receives this view and its
        // package name with action code 0.
        setOnClickListener(new ActionClickListener(0, this, packageName));
    }

    /**
     * Returns the package name given to the constructor, which also keyed the name and icon
     * lookups.
     */
    public String getPackageName() {
        return packageName;
    }

    public interface OnAppSelectListener {

    }
}

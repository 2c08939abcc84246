/*
 * Inflates a row layout into itself and exposes its icon and title views as public fields for
 * callers to fill; it sets no content or listeners of its own. The one- and two-argument
 * constructors chain into the three-argument one, so creation from code and from XML run the same
 * inflation.
 */
package com.ev.live.payment.phonepe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

public class UPIListItemView extends FrameLayout {
    public ImageView iconView;
    public TextView titleView;

    public UPIListItemView(@NonNull Context context) {
        this(context, null);
    }

    public UPIListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPIListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.upi_list_item_view, this);
        iconView = findViewById(R.id.upi_item_iv);
        titleView = findViewById(R.id.upi_item_tv);
    }
}

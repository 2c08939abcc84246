/*
 * Inflates the list layout into itself and exposes its inner LinearLayout so callers can add rows
 * to it, keeping the Context it was built with in a field. Every constructor funnels into the
 * three-argument one, so code and XML creation share the same setup.
 */
package com.ev.live.payment.phonepe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ev.live.R;

public class UPIListView extends FrameLayout {
    public Context context;
    public LinearLayout listLayout;

    public UPIListView(@NonNull Context context) {
        this(context, null);
    }

    public UPIListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPIListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.upi_list_layout, this);
        this.listLayout = findViewById(R.id.upi_list_layout);
    }
}

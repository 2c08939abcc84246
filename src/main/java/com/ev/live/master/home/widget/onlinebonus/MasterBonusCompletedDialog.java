package com.ev.live.master.home.widget.onlinebonus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Online bonus result dialog: a title, a description and one button that closes it. type 1 is the
 * new-bonus notice, 3 the finished-task result.
 */
public final class MasterBonusCompletedDialog extends DialogFragment implements View.OnClickListener {

    public int type;
    public String title;
    public String desc;
    public String button;
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Gives null when there is nothing to show (no state or no title).
     */
    public static MasterBonusCompletedDialog create(GiftState state, int type, String title, String desc, String button, boolean cancelable) {
        if (state == null || title == null) {
            return null;
        }
        MasterBonusCompletedDialog dialog = new MasterBonusCompletedDialog();
        dialog.type = type;
        dialog.title = title;
        dialog.desc = desc;
        dialog.button = button;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "MasterBonusCompletedDialog" + type);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleTv = new TextView(inflater.getContext());
        titleTv.setText(title);
        layout.addView(titleTv);
        TextView descTv = new TextView(inflater.getContext());
        descTv.setText(desc);
        layout.addView(descTv);
        Button okBtn = new Button(inflater.getContext());
        okBtn.setText(button);
        okBtn.setOnClickListener(this);
        layout.addView(okBtn);
        return layout;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}

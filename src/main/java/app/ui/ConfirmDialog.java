/*
 * Provides a two-button confirmation dialog with a title, a text input and a close control, and
 * routes every click to onClick. The label setters change a button's text and then recompute which
 * buttons and the center divider are visible, so text set directly on the views skips that update.
 * Clicks are dispatched by view id. Close only dismisses. Positive and negative go either to a
 * ConfirmListener or, when an InputHandler is set, to the RefundDialogListener it is cast to,
 * which holds its own dialog and order data.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.ToastUtil;

import app.reportorder.RefundDialogListener;

import com.ev.live.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    public View center;
    /**
     * When non-null, this takes over both buttons from listener. onClick casts it to
     * RefundDialogListener, so any other implementation throws ClassCastException on click.
     */
    public InputHandler inputHandler;
    /**
     * Notified of positive or negative clicks only while inputHandler is null.
     */
    public ConfirmListener listener;
    public EditText input;
    public TextView negative;
    public TextView positive;
    public TextView title;
    public View closeButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.setContentView(R.layout.confirm_dialog_layout);
        this.setCanceledOnTouchOutside(true);
        input = (EditText)this.findViewById(R.id.works_confirm_et);
        title = (TextView)this.findViewById(R.id.works_confirm_text);
        center = this.findViewById(R.id.center_line);
        positive = (TextView)this.findViewById(R.id.positive_btn);
        negative = (TextView)this.findViewById(R.id.negative_btn);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        (closeButton = this.findViewById(R.id.confirm_close)).setOnClickListener(this);
    }

    // Hides buttons without text and shows the divider only when both are visible.
    public final void updateButtonVisibility() {
        // If any of the three views is null, the whole update is skipped.
        if(positive != null && negative != null && center != null) {
            String buttonText = positive.getText().toString();
            String negativeButtonText = negative.getText().toString();
            TextView button = positive;
            boolean isEmpty = TextUtils.isEmpty(buttonText);
            // 8 is View.GONE and 0 is View.VISIBLE, so an empty label hides its button. For
            // example, a positive label "OK" with an empty negative label shows only the positive
            // button and hides the divider.
            byte gone = 8;
            byte visibility;
            if(isEmpty) {
                visibility = 8;
            } else {
                visibility = 0;
            }

            button.setVisibility(visibility);
            button = negative;
            if(TextUtils.isEmpty(negativeButtonText)) {
                visibility = gone;
            } else {
                visibility = 0;
            }

            button.setVisibility(visibility);
            if(!TextUtils.isEmpty(buttonText) && !TextUtils.isEmpty(negativeButtonText)) {
                center.setVisibility(View.VISIBLE);
            } else {
                center.setVisibility(View.GONE);
            }

        }
    }

    public final void setNegativeText(int resId) {
        negative.setText(resId);
        this.updateButtonVisibility();
    }

    /**
     * Sets the literal label "NO" instead of a resource, then refreshes visibility like the other
     * setters.
     */
    public final void setPositiveDefault() {
        positive.setText("NO");
        this.updateButtonVisibility();
    }

    public final void setPositiveText(int resId) {
        positive.setText(resId);
        this.updateButtonVisibility();
    }

    /**
     * Only the title changes here, so button and divider visibility stay as they were.
     */
    public final void setTitleRes(int resId) {
        title.setText(resId);
    }

    public final void setTitleText(String text) {
        title.setText(text);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        if(id != R.id.confirm_close) {
            if(id != R.id.negative_btn) {
                if(id == R.id.positive_btn) {
                    // In input mode the typed text is read, but only handler.dialog is dismissed.
                    // The listener is not called and this.dismiss() is skipped.
                    if(inputHandler != null) {
                        input.getText().toString();
                        RefundDialogListener refundListener = (RefundDialogListener)inputHandler;
                        refundListener.dialog.dismiss();
                        return;
                    }

                    ConfirmListener confirmListener = this.listener;
                    if(confirmListener != null) {
                        confirmListener.onPositive();
                    }

                    // Runs after onPositive, so the listener sees the dialog still showing.
                    this.dismiss();
                }
            } else {
                // With an input handler the typed reason is submitted instead of notifying the listener.
                if(inputHandler != null) {
                    String reason = input.getText().toString();
                    RefundDialogListener handler = (RefundDialogListener)inputHandler;
                    // Together the checks reject empty and whitespace-only reasons. For example, "
                    // " trims to empty, shows the failure toast and dismisses nothing, so the user
                    // can type again.
                    if(!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(reason.trim())) {
                        handler.fragment.cancelOrder(handler.orderId, reason);
                        handler.dialog.dismiss();
                    } else {
                        ToastUtil.show(R.string.master_cancel_reason_fail);
                    }
                    return;
                }

                ConfirmListener confirmListener = this.listener;
                if(confirmListener != null) {
                    confirmListener.onNegative();
                }

                this.dismiss();
            }
        } else {
            this.dismiss();
        }
    }

    public interface InputHandler {
    }

    /**
     * Each callback runs before the dialog dismisses itself.
     */
    public interface ConfirmListener {
        void onNegative();

        void onPositive();
    }
}

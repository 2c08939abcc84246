/*
 * Shows the finished-order summary: the time spent with a " mins" suffix and the formatted
 * consumed amount. Taps on the close icon or the next layout log call_finish_normal and finish the
 * host activity. Everything after inflation depends on order, which must be assigned before
 * onCreateView runs; without it the screen shows no data and its buttons get no listener. When
 * blockUser is 1, a confirm dialog with the block tip opens at once, and its DismissCallback
 * closes it on either button.
 */
package app.invite;

import helper.FragmentTransactionHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.model.OrderDetail;

import app.apksig.ApkSignatureUtils;
import app.list.BackHandledFragment;
import app.ui.ConfirmDialog;

import analytics.Analytics;

import com.ev.live.R;

public class OrderFinishFragment extends BackHandledFragment implements View.OnClickListener {

    public TextView earningView;
    public OrderDetail order;
    public TextView timeSpentView;
    public View finishButton;
    public View rootView;
    public View nextLayout;

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_finish_right_iv || id == R.id.next_layout) {
            Analytics.logEvent(new Bundle(), "call_finish_normal");
            getActivity().finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root does not get layout parameters from the
        // container.
        this.rootView = inflater.inflate(R.layout.fragment_master_order_finish, null);
        this.finishButton = rootView.findViewById(R.id.chat_finish_right_iv);
        this.timeSpentView = (TextView) this.rootView.findViewById(R.id.time_spend);
        this.earningView = (TextView) this.rootView.findViewById(R.id.earning);
        this.nextLayout = this.rootView.findViewById(R.id.next_layout);
        if (this.order != null) {
            FragmentTransactionHelper.setTextWithSuffix(new StringBuilder(), this.order.talkTime, " mins", this.timeSpentView);
            this.earningView.setText(ApkSignatureUtils.formatPriceString(this.order.orderConsumeAmount));

            this.nextLayout.setOnClickListener(this);
            this.finishButton.setOnClickListener(this);

            if (this.order.blockUser == 1) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setTitleRes(R.string.tips_order_block);
                confirmDialog.setPositiveText(R.string.ok);
                confirmDialog.listener = new DismissCallback(confirmDialog);
                confirmDialog.show();
            }
        }
        return rootView;
    }

    @Override
    public final boolean handleBackPressed() {
        return false;
    }
}

package vipdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.live.subscribe.MasterInfo;

import com.ev.live.R;

/**
 * Membership order dialog: an order form (contentLayout with three option rows) and a success
 * panel (successLayout). The caller fills the views before show(); the action button closes it.
 */
public final class VipOrderDialog extends Dialog implements View.OnClickListener {
    /** A host that receives the dialog's orders. */
    public interface OrderListener {
    }

    public Context hostContext;
    public OrderListener listener;
    public MasterInfo orderInfo;
    public View contentLayout;
    public View successLayout;
    public View firstOptionView;
    public View secondOptionView;
    public View thirdOptionView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView actionButton;

    public VipOrderDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.hostContext = context;
        setContentView(R.layout.vip_order_dialog);
        contentLayout = findViewById(R.id.vip_order_content_layout);
        successLayout = findViewById(R.id.vip_order_success_layout);
        firstOptionView = findViewById(R.id.vip_order_option_first);
        secondOptionView = findViewById(R.id.vip_order_option_second);
        thirdOptionView = findViewById(R.id.vip_order_option_third);
        titleView = (TextView) findViewById(R.id.vip_order_title);
        subtitleView = (TextView) findViewById(R.id.vip_order_subtitle);
        actionButton = (TextView) findViewById(R.id.vip_order_action);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vip_order_action) {
            dismiss();
        }
    }
}

package app.live.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model3.ChatMessage;

import com.stripe.android.stripe3ds2.views.ChallengeActivity;
import com.stripe.android.stripe3ds2.views.ThreeDS2Button;
import com.stripe.android.view.PaymentMethodsAdapter;

/**
 * The two payload fields are untyped. Mode 0 expects a holder and a message, mode 1 a button and
 * an activity, and any other mode an adapter and a holder.
 */
public final class DispatchClickListener implements View.OnClickListener {

    public final int mode;
    public final Object first;
    public final Object second;

    public DispatchClickListener(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                LiveMessageAdapter.UserMessageHolder firstHolder = (LiveMessageAdapter.UserMessageHolder) this.first;
                ChatMessage second = (ChatMessage) this.second;
                // When the check passes, the message is stored on the adapter before the adapter's
                // click handler runs. When it fails, the click does nothing.
                if (com.bumptech.glide.manager.i_2.Y()) {
                    firstHolder.adapter.reportedUser = second;
                    LiveMessageAdapter.onMessageClicked(firstHolder.adapter);
                }
                break;
            }
            case 1: {
                ThreeDS2Button firstButton = (ThreeDS2Button) this.first;
                ChallengeActivity secondActivity = (ChallengeActivity) this.second;
                // The clicked view is forwarded together with both objects.
                ChallengeActivity.R(firstButton, secondActivity, v);
                break;
            }
            default: {
                PaymentMethodsAdapter firstAdapter = (PaymentMethodsAdapter) this.first;
                RecyclerView.ViewHolder secondHolder = (RecyclerView.ViewHolder) this.second;
                PaymentMethodsAdapter.g(firstAdapter, secondHolder, v);
                break;
            }
        }
    }
}

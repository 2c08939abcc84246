/*
 * Reports a submit result to OrderFinishUpThreeMinActivity. Both outcomes first dismiss the
 * activity's tip dialog; a failure then toasts the error code, and a success toasts and finishes
 * the activity.
 */
package app.invite;

import app.util2.ToastUtil;

import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;

import java.io.Serializable;

import net.melsatia.ResultDispatcher;

public final class SubmitCallback extends ResultDispatcher.ResultCallback2 {

    public final OrderFinishUpThreeMinActivity activity;

    @Override
    public final void onFailure(int code) {
        this.activity.dismissTipDialog();
        ToastUtil.showToast("submit fail" + code);
    }

    @Override
    public final void onSuccess(Serializable serializable) {
        this.activity.dismissTipDialog();
        ToastUtil.showToast("submit success");
        this.activity.finish();
    }

    public SubmitCallback(OrderFinishUpThreeMinActivity activity) {
        super();
        this.activity = activity;
    }
}

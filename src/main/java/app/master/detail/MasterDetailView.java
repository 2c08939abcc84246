/*
 * Screen contract for master detail: call details, a queue-order result, an error code, and a load
 * failure.
 */
package app.master.detail;

import api.model.CallOrderStatus;
import api.model.QueueStatus;

import mvp.BaseView;

public interface MasterDetailView extends BaseView {

    void showMasterDetail(QueueStatus model);

    void showQueueOrder(CallOrderStatus status);

    void showError(int code);

    void showLoadFailed();
}

/*
 * Screen contract for a parsed queue list or a load failure.
 */
package app.master.detail;

import api.model.CallOrderStatus;

import mvp.BaseView;

public interface QueueListView extends BaseView {

    void showQueueList(CallOrderStatus model);

    void showLoadFailed();
}

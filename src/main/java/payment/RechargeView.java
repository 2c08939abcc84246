/*
 * Receives recharge package data, the charge reply's action, or a load failure.
 */
package payment;

import api.model.PageData;

import mvp.BaseView;

import transcode.ResourcesTranscoder;

public interface RechargeView extends BaseView {
    void showLoadFailed();

    void showPaymentAction(ResourcesTranscoder resourcesTranscoder);

    void showRechargeData(PageData pageData);
}

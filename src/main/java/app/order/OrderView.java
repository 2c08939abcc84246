/*
 * View callbacks for order screens: showError gets a server code or 0 on network failure;
 * showOrders gets one page, with cardList null for subscriptions.
 */
package app.order;

import api.model.OrderDetail;
import api.model.ServiceCard;

import java.util.List;

import mvp.BaseView;

public interface OrderView extends BaseView {

	void showError(int code);

	void showOrders(List<OrderDetail> orderList, List<ServiceCard> cardList, int pageNo, boolean hasMore);

	void onPaySuccess();

	void onRefundSuccess();
}

/*
 * Shows the master's subscribed orders as a paged list in an XRecyclerView, with a restyled
 * load-more footer. onCreate builds the list and, when no orders are held yet, asks
 * OrderHistoryPresenter for the current page. The presenter reports back through the OrderView
 * callbacks, where showOrders stores the rows, page and hasMore, and showError and onRefundSuccess
 * close the tip dialog. Order rows report taps to actionListener, which in master mode opens a
 * confirmation dialog. The paging fields are public, and the load-more listener is handed the
 * activity itself.
 */
package com.ev.live.ui.order;

import app.util2.StatusBarUtils;

import app.ui.ConfirmDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import api.model.OrderDetail;
import api.model.ServiceCard;

import app.liveorder.MasterDoubtDialogCallback;
import app.liveorder.MasterOrderLoadMoreListener;
import app.liveorder.MasterRefundDialogCallback;
import app.order.OrderHistoryPresenter;
import app.order.OrderView;
import app.order.list.OrderListAdapter;
import app.util2.ScreenUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.List;

public class MasterPlusOrderListActivity extends BaseActivity implements OrderView {

    /**
     * Holds the rows shown; the doubt branch of actionListener reads its items by the row index it
     * is given.
     */
    public OrderListAdapter adapter;

    public XRecyclerView recyclerView;
    public View emptyView;

    public OrderHistoryPresenter presenter;

    /**
     * Stays null until the first showOrders, and onCreate uses that to decide whether to request a
     * page or reuse this list.
     */
    public List<OrderDetail> orders;
    /**
     * Cleared in showOrders once a page has arrived.
     */
    public boolean loading = false;
    public boolean hasMore = false;
    /**
     * Page to request, starting at 1; showOrders overwrites it with the page number the presenter
     * reports.
     */
    public int page = 1;

    /**
     * Index into orders that onRefundSuccess marks as refunded; it defaults to 0.
     */
    public int position;

    /** What the order rows call on a doubt or refund tap (the adapter keeps it as its marker type). */
    public interface OrderActionHandler extends OrderListAdapter.OrderActionListener {
        /**
         * group is the row index in the adapter; refundSucc picks which dialog opens.
         */
        void onOrderAction(int group, String orderId, boolean refundSucc);
    }

    public OrderListAdapter.OrderActionListener actionListener = new OrderActionHandler() {

        @Override
        public void onOrderAction(int group, String orderId, boolean refundSucc) {
            // Both dialogs open only in master mode, so outside it a tap does nothing. An order
            // not yet refunded gets the refund prompt; otherwise it gets the doubts prompt.
            if (SessionHelper.isMasterMode() && !refundSucc) {
                ConfirmDialog dialog = new ConfirmDialog(MasterPlusOrderListActivity.this);
                dialog.setTitleRes(R.string.tips_refund_master);
                dialog.setPositiveDefault();
                dialog.setNegativeText(R.string.yes);
                // The callback receives the dialog itself along with the row index and order id,
                // and is set as the listener before the dialog is shown.
                MasterRefundDialogCallback refundDialogCallback = new MasterRefundDialogCallback(MasterPlusOrderListActivity.this, dialog, group, orderId);
                dialog.listener = refundDialogCallback;
                dialog.show();

            } else if (SessionHelper.isMasterMode()) {
                // The cast assumes the adapter item at group is an OrderDetail, so group must be a
                // valid index into adapter.items.
                OrderDetail o = (OrderDetail) adapter.items.get(group);
                ConfirmDialog dialog = new ConfirmDialog(MasterPlusOrderListActivity.this);
                dialog.setTitleRes(R.string.tips_master_doubts);
                dialog.setPositiveDefault();
                dialog.setNegativeText(R.string.yes);
                MasterDoubtDialogCallback doubtDialogCallback = new MasterDoubtDialogCallback(MasterPlusOrderListActivity.this, dialog, o);
                dialog.listener = doubtDialogCallback;
                dialog.show();
            }
        }
    };

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onRefundSuccess() {
        dismissTipDialog();
        // Guards against a stale index: with 3 orders and position 3 the update is skipped.
        if (orders.size() > position) {
            // Sets the status to 1 and redraws the whole list so the row shows the change.
            orders.get(position).refundStatus = 1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_master_plus_order_list);
        emptyView = findViewById(R.id.template_tab_empty_view);
        recyclerView = (XRecyclerView) findViewById(R.id.template_tab_recycler_view);
        recyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.listener = actionListener;

        presenter = new OrderHistoryPresenter(this);
        // On a fresh start the tip dialog stays up until showOrders or showError closes it.
        if (orders == null) {
            showTipDialog();
            presenter.loadSubscribeOrders(page);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.updateData(page, orders);
        }

        // Pull-to-refresh stays off, so only loading more at the bottom can fetch further pages.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new MasterOrderLoadMoreListener(this));

        recyclerView.setLoadingMoreProgressStyle(16);

        // Restyle the default load-more footer
        LoadingMoreFooter footView = recyclerView.getDefaultFootView();
        // Restyles only when the default footer has at least two children and the second is a
        // TextView; child 0 is then cast to a SimpleViewSwitcher whose first child is the progress
        // indicator.
        if (footView != null) {
            if (footView.getChildCount() > 1){
                View view = footView.getChildAt(1);
                if (view instanceof TextView){
                    FontTextView textView = new FontTextView(this.getApplicationContext());
                    textView.setTypeFace("font_regular");
                    textView.setTextColor(0xff746e8e);
                    footView.setHintView(textView);
                    footView.setLoadingHint("");
                    footView.setNoMoreHint(getResources().getString(R.string.footer_no_more));
                    // Keeps the footer's side padding and sets 10dp above and below.
                    footView.setPadding(footView.getPaddingLeft(), ScreenUtils.dpToPx(10), footView.getPaddingRight(), ScreenUtils.dpToPx(10));
                    SimpleViewSwitcher progressView = (SimpleViewSwitcher)footView.getChildAt(0);
                    AVLoadingIndicatorView avi = (AVLoadingIndicatorView)progressView.getChildAt(0);

                    avi.setIndicatorColor(this.getApplicationContext().getResources().getColor(R.color.home_ball_indicator_color));
                }
            }
        }

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void showOrders(List<OrderDetail> orderList, List<ServiceCard> serviceCardList, int page, boolean hasMore) {
        // A null list is ignored completely: the tip dialog stays open and page, hasMore and
        // loading are left unchanged.
        if (orderList == null) {
            return;
        }
        orders = orderList;
        dismissTipDialog();
        // An empty result on page 1 swaps the list for the empty view; an empty later page leaves
        // the rows already shown in place.
        if (orders.size() > 0 ){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.updateData(page, orders);
        } else {
            if (page==1){
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        this.page = page;
        this.hasMore = hasMore;
        // With hasMore true the footer is set to allow more loads. With hasMore false it shows "no
        // more" only if this page had rows, so an empty last page leaves the footer as it was.
        if (hasMore){
            recyclerView.setNoMore(!hasMore);
        } else {
            if (orderList.size()>0){
                recyclerView.setNoMore(true);
            }
        }
        if (loading) {
            loading = false;
        }

    }

    /**
     * Only closes the tip dialog; the list and paging state stay as they were.
     */
    @Override public void showError(int resultCode) {
        dismissTipDialog();


    }

}

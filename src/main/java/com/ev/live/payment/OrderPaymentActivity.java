/*
 * Shows the user's payment orders as a paged list that loads more at the bottom, and opens an
 * invoice entry dialog. onCreate builds the list and its footer and attaches observers to
 * orderList and invoiceData. It then calls loadOrders, which requests the page held in pageNo.
 * PayDetailCallback delivers the response into orderList. OrderListObserver then gets that page
 * together with the adapter, the empty view and the invoice view. Load-more events go to
 * OrderLoadMoreListener, which is given this activity.
 */
package com.ev.live.payment;

import app.order.PayDetailCallback;
import app.payment3.OrderAdapter;
import app.norveria.callback.OrderListObserver;
import app.norveria.callback.OrderLoadMoreListener;
import app.live.fragments.ObserverDispatcher;
import app.ui.ImmersiveHelper;
import app.ui.InvoiceInputDialog;
import app.util2.ScreenUtils;
import app.util2.StatusBarUtils;
import app.util5.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.model.BaseDto;
import api.model.PaymentOrderPage;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.HashMap;

public class OrderPaymentActivity extends BaseActivity implements View.OnClickListener, InvoiceInputDialog.InvoiceListener {
    public static final int DEFAULT_STATE = 0;

    public XRecyclerView recyclerView;
    /**
     * Receives each order page from PayDetailCallback. Observers bound in onCreate consume it, so
     * a response is never returned to the caller directly.
     */
    public MutableLiveData<PaymentOrderPage> orderList = new MutableLiveData<>();
    public MutableLiveData<BaseDto>invoiceData = new MutableLiveData<>();

    /**
     * Starts at 1 and is read by loadOrders when it is called.
     */
    public int pageNo = 1;
    public boolean isRefreshing = false;
    public boolean isLoadingMore = false;

    /**
     * Sends the page number that pageNo holds at call time, so it must be set before the call. For
     * example, pageNo 2 sends {"pageNo":"2"} to the signed URL. The method returns nothing; the
     * page arrives later through orderList.
     */
    public final void loadOrders() {
        int pageNo = this.pageNo;
        MutableLiveData<PaymentOrderPage> result = orderList;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        String url = ApiClient.buildSignedUrl("/Payment/get_user_payment_order", params);
        ApiClient.getWithSimpleCallback(url, new PayDetailCallback(result));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The invoice text opens the invoice dialog and the back icon closes the activity; clicks
        // from any other view are ignored.
        if (id == R.id.order_top_invoice_tv) {
            InvoiceInputDialog dialog = new InvoiceInputDialog(this);
            // Set before show so that the dialog's result reaches this activity through
            // InvoiceListener.
            dialog.listener = this;
            dialog.show();
        } else if (id == R.id.title_back_iv) {
            finish();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payment_order_activity);
        StatusBarUtils.setLightStatusBar(this, true);
        View backView = findViewById(R.id.title_back_iv);
        backView.setOnClickListener(this);
        recyclerView = findViewById(R.id.pay_order_recycle_view);
        OrderAdapter adapter = new OrderAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        ImmersiveHelper.getInstance().apply(recyclerView.getParent(), false);

        // Pull-to-refresh is off, so new data comes only from load-more at the bottom and the
        // first loadOrders call.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new OrderLoadMoreListener(this));

        recyclerView.setLoadingMoreProgressStyle(16);
        LoadingMoreFooter footView = recyclerView.getDefaultFootView();
        // The footer is restyled only when the default footer has at least two children and the
        // second is a TextView. The casts below also assume that child 0 is a SimpleViewSwitcher
        // wrapping an AVLoadingIndicatorView.
        if (footView != null && footView.getChildCount() > 1 && footView.getChildAt(1) instanceof TextView) {
            FontTextView footTv = new FontTextView(this);
            footTv.setTypeFace("font_regular");
            footTv.setTextColor(0xFF746E8E);
            footView.setHintView(footTv);
            // The loading hint is empty and the no-more hint is a single space, so the footer
            // shows no words in either state.
            footView.setLoadingHint("");
            footView.setNoMoreHint(" ");
            footView.setPadding(footView.getPaddingLeft(), ScreenUtils.dp(10), footView.getPaddingRight(), ScreenUtils.dp(10));
            SimpleViewSwitcher switcher = (SimpleViewSwitcher) footView.getChildAt(0);
            AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) switcher.getChildAt(0);
            loadingView.setIndicatorColor(getResources().getColor(R.color.home_ball_indicator_color));
        }

        View emptyView = findViewById(R.id.order_empty_view);
        View invoiceView = findViewById(R.id.order_top_invoice_tv);
        invoiceView.setOnClickListener(this);
        // Both observers are bound to this activity's lifecycle, so they stop getting updates once
        // it is destroyed.
        orderList.observe(this, new OrderListObserver(this, adapter, emptyView, invoiceView));
        invoiceData.observe(this, new ObserverDispatcher(this, 4));

        // Requests the first page; pageNo is still 1 at this point.
        loadOrders();


    }

}

/*
 * Shows one tab of orders, chosen by the channel_id argument: "1" loads gift orders and "0" loads
 * voice-mic orders. Each page is delivered into a MutableLiveData that is observed for the view's
 * lifetime, and OrderTabLoadMoreListener reuses that same LiveData for later pages. Doubt and
 * refund taps on rows go through DoubtOnItemActionListener to confirm dialogs. Their callbacks
 * call back into this fragment's presenter and read or write its refundPosition and
 * voiceOrderData. Of the presenter results, only refund success and errors do anything here.
 */
package app.liveorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.Analytics;
import support.DialogHelper;
import app.live.fragments.BaseLiveFragment;
import app.live2.LiveRequests;
import app.model3.GiftOrderPage;
import app.model3.VoiceMicOrder;
import app.model3.VoiceMicOrderPage;
import app.order.OrderHistoryPresenter;
import app.order.OrderView;
import app.order.list.LiveOrderAdapter;
import app.order.list.OrderListAdapter3;
import app.ui.ConfirmDialog;
import app.util2.ScreenUtils;
import app.util2.ToastUtil;

import api.model.OrderDetail;
import api.model.ServiceCard;

import com.bumptech.glide.manager.UserState;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderTabFragment extends BaseLiveFragment implements OrderView, View.OnClickListener {
    public static final int DEFAULT_STATE;
    public DoubtOnItemActionListener doubtListener = new DoubtOnItemActionListener();
    public View emptyView;
    public FragmentHandler handler;
    public OrderListAdapter3 orderAdapter;
    public LiveOrderAdapter pagerAdapter;
    public OrderHistoryPresenter presenter;
    /**
     * Index into the voice-mic page's orders. RefundDialogCallback sets it before a refund
     * request, and onRefundSuccess reads it back.
     */
    public int refundPosition;
    /**
     * An empty or unknown channel, including the null that a missing key gives, loads neither
     * list.
     */
    public String channelId = "";
    /**
     * loadingMore and hasMore are shared with OrderTabLoadMoreListener, which loads more only
     * while hasMore is true and loadingMore is false.
     */
    public boolean loadingMore = false;
    public boolean hasMore = false;
    public MutableLiveData<GiftOrderPage> firstPageData = new MutableLiveData<>();
    public MutableLiveData<VoiceMicOrderPage> masterOrderData = new MutableLiveData<>();
    /**
     * Page 1 is requested when the view is created. Each accepted load-more increments the page
     * before requesting, so the second request asks for page 2.
     */
    public int page = 1;
    public XRecyclerView recyclerView;
    public MutableLiveData<OrderDetail> voiceOrderData = new MutableLiveData<>();

    /**
     * Holds the fragment weakly so that a queued message does not keep it alive. Message 1001
     * marks the list as having no more items, and it is dropped once the fragment has been
     * collected.
     */
    public static final class FragmentHandler extends Handler {
        public WeakReference<OrderTabFragment> fragmentRef;

        public FragmentHandler(OrderTabFragment orderTabFragment) {
            this.fragmentRef = new WeakReference<>(orderTabFragment);
        }

        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1001) {
                WeakReference<OrderTabFragment> weakReference = this.fragmentRef;
                if (weakReference != null && weakReference.get() != null) {
                    this.fragmentRef.get().recyclerView.setNoMore(true);
                }
            }
        }
    }

    /**
     * Picks a flow from the user's role and the row's refunded flag. A master on an unrefunded
     * order gets the refund confirmation. A master on a refunded order gets the doubts
     * confirmation. Any other user logs an event and goes straight to the action sheet. In both of
     * a master's dialogs, the default positive button cancels and the negative yes button acts.
     */
    public final class DoubtOnItemActionListener implements ItemActionListener {
        @Override
        public final void onDoubtClick(int position, String orderId, boolean refunded) {
            if (UserState.isMaster() && !refunded) {
                OrderTabFragment fragment = OrderTabFragment.this;
                ConfirmDialog dialog = new ConfirmDialog(fragment.getContext());
                if (UserState.isMaster()) {
                    dialog.setTitleRes(R.string.tips_refund_master);
                } else {
                    dialog.setTitleRes(R.string.tips_refund_master);
                }
                dialog.setPositiveDefault();
                dialog.setNegativeText(R.string.yes);
                dialog.listener = new RefundDialogCallback(fragment, dialog, position, orderId);
                dialog.show();
            } else if (UserState.isMaster()) {
                OrderTabFragment fragment = OrderTabFragment.this;
                // The tapped position is used directly as an index into the adapter's items, so it
                // must be the item index and not the adapter position.
                VoiceMicOrder order = (VoiceMicOrder) ((ArrayList) fragment.orderAdapter.getItems()).get(position);
                ConfirmDialog dialog = new ConfirmDialog(fragment.getContext());
                dialog.setTitleRes(R.string.tips_master_doubts);
                dialog.setPositiveDefault();
                dialog.setNegativeText(R.string.yes);
                dialog.listener = new DoubtOrderDialogCallback(fragment, dialog, order);
                dialog.show();
            } else {
                Analytics.logEvent(null, "order_doubt_submit");
                OrderTabFragment fragment = OrderTabFragment.this;
                VoiceMicOrder order = (VoiceMicOrder) ((ArrayList) fragment.orderAdapter.getItems()).get(position);
                DialogHelper.showActionDialog(fragment.getContext(), 2, "order", new OrderDoubtAlertCallback(order));
            }
        }
    }

    /**
     * What the voice-mic order rows call on a doubts (true) or refund (false) tap; the adapter keeps
     * it under its marker type OrderListAdapter3.OrderActionListener.
     */
    public interface ItemActionListener extends OrderListAdapter3.OrderActionListener {
        void onDoubtClick(int position, String orderId, boolean refunded);
    }

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 99 with result code 100, carrying a serialized OrderDetail under
        // extra_dto, is handled.
        if (i == 99 && i2 == 100 && intent != null && intent.getSerializableExtra("extra_dto") != null) {
            OrderDetail orderDetail = (OrderDetail) intent.getSerializableExtra("extra_dto");
            int intExtra = intent.getIntExtra("extra_pos", -1);
            // A missing extra_pos gives -1 and is skipped. Only the evaluation is copied into the
            // listed order. The row is redrawn at index plus one because adapter rows sit one
            // after the items, so item 2 is adapter row 3.
            if (intExtra >= 0) {
                VoiceMicOrder voiceMicOrder = (VoiceMicOrder) this.orderAdapter.getItems().get(intExtra);
                voiceMicOrder.evaluation = orderDetail.evaluation;
                this.orderAdapter.updateItem(voiceMicOrder, intExtra);
                this.orderAdapter.notifyItemChanged(1 + intExtra);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.channelId = arguments.getString("channel_id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.order_tab_fragment, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.handler = new FragmentHandler(this);
        this.emptyView = view.findViewById(R.id.template_tab_empty_view);
        this.recyclerView = (XRecyclerView) view.findViewById(R.id.template_tab_recycler_view);
        // The presenter gets this fragment as its OrderView, so its refund and error results come
        // back to onRefundSuccess and showError.
        this.presenter = new OrderHistoryPresenter(this);
        // 8 is View.GONE, so the list starts hidden.
        this.recyclerView.setVisibility(8);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is turned off, so only the load-more callback of
        // OrderTabLoadMoreListener fires.
        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingMoreEnabled(true);
        this.recyclerView.setLoadingListener(new OrderTabLoadMoreListener(this));
        this.recyclerView.setLoadingMoreProgressStyle(16);
        LoadingMoreFooter defaultFootView = this.recyclerView.getDefaultFootView();
        // The footer is restyled only when it has at least two children and the second is a
        // TextView; otherwise the library's footer stays as it is. The last cast also needs child
        // 0 to be a SimpleViewSwitcher that wraps an AVLoadingIndicatorView.
        if (defaultFootView != null && defaultFootView.getChildCount() > 1 && (defaultFootView.getChildAt(1) instanceof TextView)) {
            FontTextView fontTextView = new FontTextView(getContext());
            fontTextView.setTypeFace("font_regular");
            fontTextView.setTextColor(-9146738);
            defaultFootView.setHintView(fontTextView);
            // With an empty loading hint, only the spinner shows while a page loads. The no-more
            // text comes from footer_no_more.
            defaultFootView.setLoadingHint("");
            defaultFootView.setNoMoreHint(getResources().getString(R.string.footer_no_more));
            defaultFootView.setPadding(defaultFootView.getPaddingLeft(), ScreenUtils.dp2px(10), defaultFootView.getPaddingRight(), ScreenUtils.dp2px(10));
            ((AVLoadingIndicatorView) ((SimpleViewSwitcher) defaultFootView.getChildAt(0)).getChildAt(0)).setIndicatorColor(getContext().getResources().getColor(R.color.home_ball_indicator_color));
        }
        this.voiceOrderData.observe(getViewLifecycleOwner(), detail -> {
            // Block result from OrderReportDialogCallback: on success the blocked order's row is
            // marked blocked and redrawn; any failure shows a network error.
            if (detail == null || orderAdapter == null) {
                return;
            }
            // A block counts as a success only when reservedFlag is false and code is 0. Every row
            // whose evVoiceOrderId equals the reported call order id is marked, so duplicate rows
            // are all updated.
            if (!detail.reservedFlag && detail.code == 0) {
                for (VoiceMicOrder order : orderAdapter.getItems()) {
                    if (order.evVoiceOrderId != null && order.evVoiceOrderId.equals(detail.callOrderId)) {
                        order.isBlockUser = 1;
                    }
                }
                orderAdapter.notifyDataSetChanged();
                ToastUtil.showToast(R.string.master_block_success_tips);
            } else {
                ToastUtil.showToast(R.string.live_net_work_error);
            }
        });
        // Both page observers are bound to the view lifecycle, so they stop receiving when the
        // view is destroyed.
        this.firstPageData.observe(getViewLifecycleOwner(), new app.dispatch.Dispatcher(this, 15));
        this.masterOrderData.observe(getViewLifecycleOwner(), new app.dispatch.DispatchObserver(this, 16));
        // Only the voice-mic load shows a progress dialog. The host activity must be a
        // BaseActivity for this cast.
        if ("1".equals(this.channelId)) {
            LiveRequests.requestGiftOrders(1, this.firstPageData);
        } else if ("0".equals(this.channelId)) {
            ((BaseActivity) getActivity()).showProgressDialog();
            LiveRequests.requestVoiceMicOrders(1, this.masterOrderData);
        }
    }

    @Override
    public final void onPaySuccess() {
    }

    @Override
    public final void onRefundSuccess() {
        ((BaseActivity) getActivity()).dismissTipDialog();
        // Assumes masterOrderData already holds a page. The row at refundPosition is marked
        // refunded only when it still exists in that page, then the whole list is redrawn.
        if (((VoiceMicOrderPage) this.masterOrderData.getValue()).orders.size() > this.refundPosition) {
            ((VoiceMicOrder) ((VoiceMicOrderPage) this.masterOrderData.getValue()).orders.get(this.refundPosition)).refundStatus = 1;
            this.orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showError(int i) {
        // Nothing happens once the fragment is detached from its activity. Otherwise every error
        // closes the tip dialog, and code 5 is the only one with its own message.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissTipDialog();
            if (i == 5) {
                ToastUtil.show(R.string.tips_unrefund);
            }
        }
    }

    @Override
    public final void showOrders(List<OrderDetail> list, List<ServiceCard> list2, int i, boolean z) {
    }
}

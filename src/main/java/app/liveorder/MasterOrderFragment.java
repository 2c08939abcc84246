/*
 * Shows one channel's call orders in a paged XRecyclerView and handles the actions on each row.
 * onCreate reads the channel id and an optional preloaded list from the arguments. onViewCreated
 * wires the adapter, the presenter and the footer, then either shows the preloaded list or
 * requests page mPageIndex. The presenter answers through the OrderView methods (showOrders,
 * showError, onPaySuccess, onRefundSuccess). Row taps reach mOrderFragmentActions, which opens
 * confirm dialogs whose listener classes call back into this fragment's presenter, adapter,
 * selected position and LiveData. Every load parses mChannelId with Integer.parseInt.
 */
package app.liveorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.model.ItemList;
import api.model.OrderDetail;
import api.model.ServiceCard;

import app.apksig.ApkSignatureUtils;
import app.live.fragments.BaseLiveFragment;
import app.observer.ObserverDispatch;
import app.observer.ObserverDispatcher;
import app.order.OrderHistoryPresenter;
import app.order.OrderView;
import app.order.list.OrderListAdapter2;
import app.ui.ConfirmDialog;
import app.util2.ScreenUtils;
import app.util2.ToastUtil;
import triage.model.TriageViewModel;

import analytics.Analytics;

import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.login.HelpCenterActivity;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import appcontext.AppContextHolder;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class MasterOrderFragment extends BaseLiveFragment implements OrderView, View.OnClickListener {
    /**
     * Integer.parseInt throws on this empty default, and on a null from getString. A numeric
     * channel_id argument is therefore required before onViewCreated or onPaySuccess requests a
     * load.
     */
    public String mChannelId = "";
    public XRecyclerView mRecyclerView;
    public OrderListAdapter2 mAdapter;
    /**
     * Created in onViewCreated. showOrders uses it to send the delayed MSG_NO_MORE.
     */
    public WeakHandler mHandler;
    /**
     * Holds either the list passed in the arguments or the last list given to showOrders.
     * onRefundSuccess indexes it with mSelectedPosition.
     */
    public List<OrderDetail> mOrderList;
    public boolean mLoadingMore = false;
    public View mEmptyView;
    public boolean mNoMore = false;
    /**
     * The page to request. It starts at 1, and showOrders overwrites it with the page the
     * presenter reports. onPaySuccess reloads this same page.
     */
    public int mPageIndex = 1;
    public OrderHistoryPresenter mOrderHistoryPresenter;

    public TriageViewModel mVm;
    /**
     * OrderCancelListener writes the tapped row here before it requests a refund, so
     * onRefundSuccess knows which row to mark.
     */
    public int mSelectedPosition;
    /**
     * MasterBlockConfirmListener passes this to OrderTracker.report. It is observed against the
     * view lifecycle from onViewCreated.
     */
    public MutableLiveData<OrderDetail> mOrderDetailLiveData = new MutableLiveData<>();

    /**
     * The adapter receives this object as its listener in onViewCreated. The position argument
     * indexes mAdapter.items directly.
     */
    public OrderFragmentActions mOrderFragmentActions = new OrderFragmentActions() {
        @Override
        public final void onDoubtClick(int position, String masterId, boolean joinOrHelp) {
            // With SessionHelper.isMasterMode() set, joinOrHelp false asks to refund, true asks about a doubt. Without
            // it, the user goes straight to the help center.
            if (com.bumptech.glide.manager.SessionHelper.isMasterMode() && !joinOrHelp) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                confirmDialog.setTitleRes(R.string.tips_refund_master);
                confirmDialog.setPositiveDefault();
                confirmDialog.setNegativeText(R.string.yes);
                // The negative button carries the R.string.yes label, and the action runs in the
                // listener's onNegative. The positive button, set by setPositiveDefault, only
                // dismisses. The same pattern is used in the doubt branch below.
                confirmDialog.listener = new OrderCancelListener(position, MasterOrderFragment.this, confirmDialog, masterId);
                confirmDialog.show();
            } else if (com.bumptech.glide.manager.SessionHelper.isMasterMode()) {
                // The cast requires the item at this position to be an OrderDetail. The position
                // must also lie within mAdapter.items.
                OrderDetail orderDetail = (OrderDetail) mAdapter.items.get(position);
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                confirmDialog.setTitleRes(R.string.tips_master_doubts);
                confirmDialog.setPositiveDefault();
                confirmDialog.setNegativeText(R.string.yes);
                confirmDialog.listener = new OrderConfirmListener(orderDetail, MasterOrderFragment.this, confirmDialog);
                confirmDialog.show();
            } else {
                Analytics.trackEvent(null, "order_doubt_submit");
                OrderDetail orderDetail = (OrderDetail) mAdapter.items.get(position);

                // build message :
                String message = "[Alert] Doubt about an order."
                        + "Order Time  : " + new Date()
                        + "\nOrder ID :  " + orderDetail.callOrderId
                        + "\nCost :  " + ApkSignatureUtils.formatPriceString(orderDetail.orderRealConsumeAmount)
                        + "\nAstrologer ID : " + orderDetail.masterId
                        + "\nUser ID : " + orderDetail.userId;
                // The built message and a source tag travel to HelpCenterActivity as Intent
                // extras. getActivity() must be non-null when the tap arrives.
                Intent intent = new Intent(getActivity(), HelpCenterActivity.class);
                intent.putExtra("help_center_other_msg", message);
                intent.putExtra("help_center_source", "help_center_source_order");
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * Here the positive button (R.string.master_block_btn) triggers the block report through
     * MasterBlockConfirmListener. The negative button just closes the dialog.
     */
    public final void showMasterBlockDialog(OrderDetail orderDetail) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setTitleRes(R.string.master_block_in_order_tips);
        confirmDialog.setPositiveText(R.string.master_block_btn);
        confirmDialog.setNegativeText(R.string.live_never_mind);
        confirmDialog.listener = new MasterBlockConfirmListener(orderDetail, this, confirmDialog);
        confirmDialog.show();
    }

    @Override
    public final void showError(int reasonCode) {
        // hide loading dialog when error
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissTipDialog();
            // Only reasonCode 5 shows a toast. Any other code only hides the progress dialog. When
            // the fragment is detached, nothing happens at all.
            if (reasonCode == 5) {
                ToastUtil.showToast(R.string.tips_unrefund);
            }
        }
    }

    @Override
    public final void showOrders(List<OrderDetail> list, List<ServiceCard> platformServiceCards, int currentPage, boolean noMoreData) {
        // A null list leaves the page index, the no-more flag and the loading flag unchanged.
        if (list == null) {
            return;
        }
        mOrderList = list;
        // An empty list shows the empty view but leaves the adapter's current items in place.
        // updateItems receives currentPage along with the list.
        if (mOrderList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mAdapter.updateItems(currentPage, mOrderList);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mPageIndex = currentPage;
        mNoMore = noMoreData;
        if (noMoreData) {
            mRecyclerView.setNoMore(!noMoreData);
        } else if (mOrderList.size() > 0) {
            // WeakHandler handles this message 300 ms later and calls setNoMore(true), but only if
            // the fragment is still reachable.
            mHandler.sendEmptyMessageDelayed(MSG_NO_MORE, 300L);
        }
        if (mLoadingMore) {
            mLoadingMore = false;
        }
    }

    @Override
    public final void onPaySuccess() {
        ((BaseActivity) getActivity()).dismissTipDialog();
        ToastUtil.showToast("cancel success");
        // Clears the app-wide cancel flag held in AppContextHolder once the cancel request
        // succeeds.
        AppContextHolder.cancelInProgress = false;
        if (getActivity() instanceof BaseActivity) {
            // The floating view is rebound only when the host is a BaseActivity and the floating
            // view is currently showing.
            if (BaseActivity.isFloatingViewShowing()) {
                ((BaseActivity) getActivity()).bindFloatingView();
            }
        }
        if (mOrderHistoryPresenter != null) {
            // reload the current page after cancelling
            mOrderHistoryPresenter.loadCallOrders(Integer.parseInt(mChannelId), mPageIndex);
        }
    }

    @Override
    public final void onRefundSuccess() {
        ((BaseActivity) getActivity()).dismissTipDialog();
        // 更新当前位置的订单显示
        if (mOrderList.size() > mSelectedPosition) {
            // The row is updated in place, without a reload. The size check skips this when
            // mSelectedPosition is past the list, and notifyDataSetChanged redraws every row.
            mOrderList.get(mSelectedPosition).refundStatus = 1;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied only for request code 99 with result code 100 and a non-null
        // extra_dto. Without extra_pos, the position is -1 and nothing changes.
        if (requestCode == 99 && resultCode == 100 && data != null && data.getSerializableExtra("extra_dto") != null) {
            OrderDetail orderDetail = (OrderDetail) data.getSerializableExtra("extra_dto");
            int itemPos = data.getIntExtra("extra_pos", -1);
            if (itemPos >= 0) {
                mAdapter.replaceItem(itemPos, orderDetail);
                // The notified position is one higher than the item index given to replaceItem.
                // For example, item 3 is replaced, then adapter position 4 is refreshed.
                mAdapter.notifyItemChanged(itemPos + 1);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString can return null here, which Integer.parseInt later rejects.
            mChannelId = bundle.getString("channel_id");
            if (bundle.getSerializable("channel_data") != null && bundle.getSerializable("channel_data") != null) {
                // When a list is present in the arguments, onViewCreated shows it directly and
                // skips the first network load.
                mOrderList = (List<OrderDetail>) bundle.getSerializable("channel_data");
            }
        }
        // The ViewModel is scoped to this fragment. FreeSubscribeListener posts subscription
        // status to its status LiveData.
        mVm = new ViewModelProvider(this).get(TriageViewModel.class);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_tab_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler must exist before the first load is started below, because showOrders uses
        // it.
        mHandler = new WeakHandler(this);
        mEmptyView = view.findViewById(R.id.template_tab_empty_view);
        mRecyclerView = view.findViewById(R.id.template_tab_recycler_view);
        mRecyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter and its listener are attached before the presenter's first load, so
        // showOrders and the row taps find them ready.
        mAdapter = new OrderListAdapter2(MasterOrderFragment.this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.listener = mOrderFragmentActions;
        mOrderHistoryPresenter = new OrderHistoryPresenter(this);
        // A preloaded list is shown as page mPageIndex (still 1), and no request is made for it.
        if (mOrderList == null) {
            mOrderHistoryPresenter.loadCallOrders(Integer.parseInt(mChannelId), mPageIndex);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mAdapter.updateItems(mPageIndex, mOrderList);
        }

        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Load-more events go to OrderListLoadMoreListener, which receives this fragment.
        mRecyclerView.setLoadingListener(new OrderListLoadMoreListener(this));
        mRecyclerView.setLoadingMoreProgressStyle(16);
        LoadingMoreFooter footerView = mRecyclerView.getDefaultFootView();
        // The footer is restyled only when the default footer exists and its second child is a
        // TextView. The cast at the end of the block assumes its first child is a
        // SimpleViewSwitcher wrapping an AVLoadingIndicatorView.
        if (footerView != null && footerView.getChildCount() > 1 && footerView.getChildAt(1) instanceof TextView) {
            Context context = getContext();
            FontTextView title = new FontTextView(context);
            title.setTypeFace("font_regular");
            title.setTextColor(0xFF746E8E);
            // The new FontTextView replaces the footer's hint view. The loading hint is blanked,
            // and only the no-more text is shown.
            footerView.setHintView(title);
            footerView.setLoadingHint("");
            footerView.setNoMoreHint(getResources().getString(R.string.footer_no_more));
            // Adds 10 units of vertical padding, converted by ScreenUtils.toPx, and keeps the
            // existing horizontal padding.
            footerView.setPadding(footerView.getPaddingLeft(), ScreenUtils.toPx(10), footerView.getPaddingRight(), ScreenUtils.toPx(10));
            AVLoadingIndicatorView avLoadingIndicatorView = (AVLoadingIndicatorView) ((SimpleViewSwitcher) footerView.getChildAt(0)).getChildAt(0);
            avLoadingIndicatorView.setIndicatorColor(getContext().getResources().getColor(R.color.home_ball_indicator_color));
        }
        mRecyclerView.addRecyclerListener(new LiveAudioViewRecycledListener());

        // Both observers follow the view's lifecycle, so they stop receiving updates once the view
        // is destroyed, although the LiveData outlives it.
        mOrderDetailLiveData.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 17));
        mVm.status.observe(getViewLifecycleOwner(), new ObserverDispatch(this, 17));
    }

    @Override
    public final void onClick(View v) {
    }

    /**
     * The only message code that WeakHandler acts on.
     */
    private static final int MSG_NO_MORE = 1001;

    /**
     * Holds the fragment through a WeakReference, so a pending delayed message does not keep a
     * finished fragment in memory. handleMessage checks for a cleared reference before it touches
     * mRecyclerView.
     */
    public static final class WeakHandler extends Handler {
        public WeakReference<MasterOrderFragment> fragmentRef;

        public WeakHandler(MasterOrderFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == MSG_NO_MORE) {
                if (fragmentRef != null && fragmentRef.get() != null) {
                    fragmentRef.get().mRecyclerView.setNoMore(true);
                }
            }
        }
    }

    public static final int DEFAULT_POSITION = 0;

    /**
     * What the order rows call on a doubt or refund tap; the adapter keeps it under its marker
     * type OrderListAdapter2.OrderActionListener.
     */
    public interface OrderFragmentActions extends OrderListAdapter2.OrderActionListener {
        void onDoubtClick(int position, String orderId, boolean joinOrHelp);
    }
}

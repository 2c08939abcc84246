/*
 * A tab fragment that lists report-consult orders page by page in an XRecyclerView. onCreate may
 * take a first page and a has-more flag from the arguments. onViewCreated then either shows that
 * page or requests the first page through ConsultOrderRepository. The consultLiveData observer
 * appends each returned page, advances page, and switches the footer to its no-more state once an
 * empty page arrives. Cancel, reject and refund requests show a progress dialog, which the
 * orderLiveData and refundLiveData observers dismiss. SessionHelper.isMasterMode() decides whether
 * the send button shows, which cancel endpoint is called and which amount is displayed.
 */
package app.reportorder;

import app.util.MapUtil;

import app.util2.AppUtils;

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

import api.model.BaseDto;
import api.model.MasterProfile;
import api.model.OrderDetail;
import api.model.OrderItem;
import api.model.OrderPage;

import app.live.fragments.BaseLiveFragment;
import app.live.tab.ConsultOrderRepository;
import app.live.tab.LiveTabDataCallback;
import app.live.util.LogUtils;
import app.util5.ApiClient;
import app.util2.ScreenUtils;
import ui.adapter.VideoReportOrderAdapter;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.filter.FilterListActivity;
import com.ev.live.ui.videoreport.activity.VideoReportOrderActivity;
import com.ev.live.widget.FontTextView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportOrderTabFragment extends BaseLiveFragment implements View.OnClickListener {
    /**
     * Read from the arguments and parsed with Integer.parseInt when no rows were preloaded, so an
     * empty, missing or non-numeric value throws NumberFormatException there.
     */
    public String channelId = "";
    /**
     * Every row loaded so far. Preloaded rows from the arguments replace this list, and each later
     * page is appended to it.
     */
    public List<OrderItem> channelData = new ArrayList<>();

    //分页加载
    public boolean loading = false;
    /**
     * Becomes false when a requested page comes back empty; if it is false while preloaded rows
     * exist, the footer is switched to no-more after a delay.
     */
    public boolean hasMore = true;
    /**
     * Next page number to request. It is incremented once when preloaded rows are taken, so page 2
     * is requested next, and once per successful response, even an empty one.
     */
    public int page = 1;

    public String query;

    public View emptyView, sendButton;
    public XRecyclerView listView;
    public VideoReportOrderAdapter adapter;
    public VideoReportOrderActivity activity;

    /**
     * Created anew in each onViewCreated, so delayed footer messages target the current list view.
     */
    public RefreshHandler handler;
    /**
     * Response code that the consultLiveData observer treats as success.
     */
    public static final int defaultValue = 0;

    /**
     * Carries order pages from ConsultOrderRepository to the observer registered in onViewCreated.
     */
    public MutableLiveData<OrderPage> consultLiveData = new MutableLiveData<>();
    /**
     * Receives cancel and reject responses from cancelOrder.
     */
    public MutableLiveData<BaseDto> orderLiveData = new MutableLiveData<>();
    /**
     * Receives refund responses sent by RefundConfirmListener.
     */
    public MutableLiveData<BaseDto> refundLiveData = new MutableLiveData<>();

    /**
     * onActivityResult acts only when request code 99 and result code 100 both match.
     */
    private static final int REQUEST_CODE = 99;
    private static final int RESULT_CODE = 100;
    private static final String RESPONSE_EXTRA_NAME = "extra_dto";


    /**
     * Delivers the delayed footer switch. The weak reference lets a collected fragment be skipped,
     * so queued messages do not keep it alive.
     */
    public static final class RefreshHandler extends Handler {
        public WeakReference<ReportOrderTabFragment> fragmentRef;

        public RefreshHandler(ReportOrderTabFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        // Message 1001 is the only one handled; it puts the list footer into its
                        // no-more state.
                        fragmentRef.get().listView.setNoMore(true);
                    }
                    break;

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent, which makes the parse in
            // onViewCreated fail if no rows were preloaded.
            channelId = bundle.getString("channel_id");

            if (bundle.getSerializable("channel_data") != null) {
                if (bundle.getSerializable("channel_data") != null) {
                    // The preloaded rows count as page 1. When the has-more flag is missing,
                    // hasMore defaults to false.
                    channelData = (List<OrderItem>) bundle.getSerializable("channel_data");
                    hasMore = bundle.getBoolean("home_has_more", false);
                    page++;
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_report_tab_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a VideoReportOrderActivity, or this cast throws ClassCastException.
        activity = (VideoReportOrderActivity) getActivity();
        handler = new RefreshHandler(this);
        emptyView = view.findViewById(R.id.template_tab_empty_view);
        sendButton = view.findViewById(R.id.video_order_send_tv);

        // The send button is shown only when SessionHelper.isMasterMode() is false. The same check picks the cancel or
        // reject endpoint in cancelOrder and the amount field in convertToItem.
        if (!SessionHelper.isMasterMode()) {
            sendButton.setOnClickListener(this);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }

        listView = view.findViewById(R.id.template_tab_recycler_view);
        listView.setPullRefreshEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);


        adapter = new VideoReportOrderAdapter(this);

        listView.setAdapter(adapter);

        adapter.listener = adapterListener;

        // Without preloaded rows the first page is requested. With them, the empty view is hidden
        // and the rows are shown at once.
        if (channelData == null || channelData.size() == 0) {
            ConsultOrderRepository.loadConsultOrderList(page,
                    Integer.parseInt(channelId), consultLiveData);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.updateItems(page, channelData);
        }

        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(true);

        // When there are no more pages, message 1001 switches the footer 300 ms later. Nothing is
        // posted if no rows are loaded.
        if (hasMore) {
            listView.setLoadingMoreEnabled(true);
        } else {
            if (channelData.size() > 0) {
                handler.sendEmptyMessageDelayed(1001, 300);
            }
        }


        listView.setLoadingListener(new LoadMoreListener(this));

        listView.setLoadingMoreProgressStyle(16);
        LoadingMoreFooter footer = this.listView.getDefaultFootView();
        // The footer is styled only if its second child is a TextView. The first child is then
        // cast to SimpleViewSwitcher and its first child to AVLoadingIndicatorView, so a different
        // footer layout throws ClassCastException.
        if (footer != null && footer.getChildCount() > 1
                && footer.getChildAt(1) instanceof TextView) {
            FontTextView hintFont = new FontTextView(getContext());
            hintFont.setTypeFace("font_regular");
            hintFont.setTextColor(-9146738);
            footer.setHintView(hintFont);

            // An empty loading hint leaves only the indicator visible while a page loads.
            footer.setLoadingHint("");
            footer.setNoMoreHint(getResources().getString(R.string.footer_no_more));
            footer.setPadding(footer.getPaddingLeft(), ScreenUtils.dpToPx(10),
                    footer.getPaddingRight(), ScreenUtils.dpToPx(10));

            SimpleViewSwitcher footerSwitcher = (SimpleViewSwitcher) footer.getChildAt(0);
            AVLoadingIndicatorView footerIndicator = (AVLoadingIndicatorView) footerSwitcher.getChildAt(0);

            footerIndicator.setIndicatorColor(getContext().getResources().getColor(R.color.home_ball_indicator_color));
        }


        //观察者模式
        consultLiveData.observe(getViewLifecycleOwner(), orderPage -> {
            // A null page or a non-success code only ends the load-more state; page is not
            // advanced.
            if (orderPage != null) {
                activity.dismissTipDialog();
                if (orderPage.code == defaultValue) {
                    // Page advances before the rows are checked. Example: page 2 is requested and
                    // 10 rows return, so page becomes 3, the rows are appended to channelData, and
                    // they go to the adapter with page 3.
                    page++;
                    emptyView.setVisibility(View.GONE);
                    if (orderPage.reportOrders != null) {
                        channelData.addAll(orderPage.reportOrders);
                        adapter.updateItems(page, orderPage.reportOrders);
                    }
                    if (orderPage.reportOrders != null && !orderPage.reportOrders.isEmpty()) {
                        listView.setPullRefreshEnabled(false);
                        listView.setLoadingMoreEnabled(true);
                        listView.loadMoreComplete();
                        hasMore = true;
                    } else {
                        // A null or empty list marks the end: hasMore turns false and the no-more
                        // footer follows after 300 ms.
                        listView.loadMoreComplete();
                        handler.sendEmptyMessageDelayed(1001, 300);
                        hasMore = false;
                    }
                } else {
                    listView.loadMoreComplete();
                }

            } else {
                listView.loadMoreComplete();
            }

            // Cleared after every update, whether it succeeded or failed.
            loading = false;
        });

        // The response body is not read here; both observers only close the progress dialog.
        orderLiveData.observe(getViewLifecycleOwner(), dto -> {
            activity.dismissTipDialog();
        });

        refundLiveData.observe(getViewLifecycleOwner(), dto -> {
            activity.dismissTipDialog();
        });
    }

    /**
     * Assigned to the adapter in onViewCreated; it declares no members here.
     */
    public VideoReportOrderAdapter.OrderListener adapterListener = new VideoReportOrderAdapter.OrderListener() {


    };

    /**
     * Shows the progress dialog, then calls the user-cancel endpoint when SessionHelper.isMasterMode() is false and the
     * master-reject endpoint otherwise. reasons is sent only on the reject path. The result is
     * delivered to orderLiveData.
     */
    public final void cancelOrder(String orderId, String reasons) {
        ((BaseActivity) getActivity()).showTipDialog();
        MutableLiveData<BaseDto> liveData;
        liveData = orderLiveData;
        // user_id and order_id are sent on both the cancel path and the reject path.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SessionHelper.getUserId());
        params.put("order_id", orderId);
        String actionUrl;
        if (!SessionHelper.isMasterMode()) {
            actionUrl = "/Reportconsult/report_consult_user_cancel";
        } else {
            params.put("reasons", reasons);
            actionUrl = "/Master/Reportconsult/report_consult_master_reject";
        }
        // The signed URL covers the chosen path and every parameter put above.
        String url = ApiClient.buildSignedUrl(actionUrl, params);

        ApiClient.getWithSimpleCallback(url, new LiveTabDataCallback(liveData));
    }

    /**
     * Maps a list row to the detail model. The real consumed amount comes from masterDivideMoney
     * or userConsumeAmount depending on SessionHelper.isMasterMode(). Amounts become strings through concatenation.
     */
    public static OrderDetail convertToItem(OrderItem item) {
        OrderDetail itemDetail = new OrderDetail();
        itemDetail.evaluation = item.evaluation;
        itemDetail.masterId = item.masterId;
        itemDetail.masterInfo = new MasterProfile();
        itemDetail.masterInfo.masterUserId = item.masterProfileId;
        itemDetail.masterInfo.name = item.masterName;
        // Both image URLs are derived from ids rather than copied from the row.
        itemDetail.masterInfo.detailKey = LogUtils.buildMasterImageUrl(item.masterId);
        itemDetail.userHash = LogUtils.buildUserHeadUrl(item.userId);
        itemDetail.nickname = item.userNickname;
        itemDetail.callOrderId = item.orderId;
        itemDetail.talkTime = item.readingMinLength;
        if (SessionHelper.isMasterMode()) {
            itemDetail.orderRealConsumeAmount = "" + item.masterDivideMoney;
        } else {
            itemDetail.orderRealConsumeAmount = "" + item.userConsumeAmount;
        }
        // Holds the list price in either mode; only the real consumed amount depends on the mode.
        itemDetail.orderConsumeAmount = "" + item.price;
        itemDetail.userId = item.userId;
        return itemDetail;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (data != null) {
                data.getSerializableExtra(RESPONSE_EXTRA_NAME);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.video_order_send_tv) {
            // The filter list opens only when AppUtils.isFastClick() returns false.
            if (!AppUtils.isFastClick()) {
                HashMap<String, String> hashMap = MapUtil.hashMapOf("sort_rule", "1",
                        "filter_consult", "6");
                FilterListActivity.launch(activity, hashMap);
            }
        }
    }
}

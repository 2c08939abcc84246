/*
 * First step of the video report flow: shows the master's report terms, price and the user's
 * balance, and leads on to the create fragment. onCreateView first fills every text with an empty
 * placeholder. It then binds a detail passed in by the caller, or shows a progress dialog and
 * requests the detail from the server into primaryState. Tapping ask opens the create fragment
 * with the same master and detail; back closes the whole activity.
 */
package app.reportorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import app.apksig.ApkSignatureUtils;

import app.list.BackHandledFragment;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.BaseActivity;
import com.ev.live.widget.StrikeThruTextView;

import app.live.tab.LiveTabListCallback;

import app.dispatch.DispatchObserver;

import java.util.HashMap;

import api.model.ConsultDetail;

import app.util5.ApiClient;

import strings.StringUtil;

import viewmodel.PagedStateViewModel;

/**
 * masterId and masterName are expected before the fragment is shown. detail is optional, and when
 * present the request is skipped.
 */
public class VideoReportIntroFragment extends BackHandledFragment implements View.OnClickListener {
    public static final int defaultValue = 0;
    public View askLayout;
    public TextView balanceText;
    /**
     * Passed unchanged to the create fragment; a null value makes onCreateView request the detail.
     */
    public ConsultDetail detail;
    public TextView durationText;
    public TextView feeText;
    public String masterId;
    public String masterName;
    public TextView masterNameText;
    public TextView offerText;
    public TextView priceText;
    public StrikeThruTextView priceHistoryText;
    public TextView responseTimeText;
    public View rootView;
    public PagedStateViewModel viewModel;
    public TextView workTipsText;

    /**
     * Back finishes the activity instead of popping the fragment stack, so it leaves the flow
     * entirely.
     */
    @Override
    public final boolean handleBackPressed() {
        getActivity().finish();
        return true;
    }

    /**
     * Gives a new create fragment this detail, master id and name, so it needs no request of its
     * own, and places it in the need_change_fragment container. The transaction is added to the
     * back stack under tag_video_report_create; commit runs asynchronously and throws if state has
     * already been saved.
     */
    public final void navigateToCreate() {
        VideoReportCreateFragment videoReportCreateFragment = new VideoReportCreateFragment();
        videoReportCreateFragment.detail = this.detail;
        videoReportCreateFragment.masterId = this.masterId;
        videoReportCreateFragment.masterName = this.masterName;
        FragmentManager fragmentManager = getFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.need_change_fragment, videoReportCreateFragment, null);
        transaction.addToBackStack("tag_video_report_create");
        transaction.commit();
    }

    @Override
    public final void onClick(View view) {
        // Both ask_layout and next_layout lead to the create fragment.
        int id = view.getId();
        if (id == R.id.ask_layout) {
            navigateToCreate();
        } else if (id == R.id.next_layout) {
            navigateToCreate();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_video_report_intro, null);
        this.askLayout = this.rootView.findViewById(R.id.ask_layout);
        this.masterNameText = (TextView) this.rootView.findViewById(R.id.video_report_master_tv);
        this.responseTimeText = (TextView) this.rootView.findViewById(R.id.video_report_time_tv);
        this.durationText = (TextView) this.rootView.findViewById(R.id.video_report_length_tv);
        this.priceText = (TextView) this.rootView.findViewById(R.id.video_report_price_tv);
        this.priceHistoryText = (StrikeThruTextView) this.rootView.findViewById(R.id.video_report_price_history_tv);
        this.offerText = (TextView) this.rootView.findViewById(R.id.video_report_offer_tv);
        this.balanceText = (TextView) this.rootView.findViewById(R.id.video_report_balance_tv);
        this.workTipsText = (TextView) this.rootView.findViewById(R.id.work_tips);
        this.feeText = (TextView) this.rootView.findViewById(R.id.report_fee_tv);
        this.askLayout.setOnClickListener(this);
        Bundle bundle2 = new Bundle();
        bundle2.putString("master_id", this.masterId);
        Analytics.logEvent(bundle2, "vr_intro_pv");
        // Each text gets its format string with an empty argument first, so labels show without
        // values until bindDetail runs.
        this.masterNameText.setText(getString(R.string.video_report_detail_name, ""));
        this.workTipsText.setText(getString(R.string.video_report_work_tips, ""));
        this.feeText.setText(getString(R.string.video_report_fee, ""));
        this.responseTimeText.setText(getString(R.string.video_report_detail_response_time, ""));
        this.durationText.setText(getString(R.string.video_report_detail_duration, ""));
        this.priceText.setText(getString(R.string.video_report_price, ""));
        // 8 is View.GONE, so the former price and the offer stay hidden unless bindDetail finds
        // values for them.
        this.priceHistoryText.setVisibility(8);
        this.offerText.setVisibility(8);
        this.balanceText.setText(getString(R.string.video_report_balance, ""));
        ConsultDetail consultDetail = this.detail;
        if (consultDetail != null) {
            bindDetail(consultDetail);
        } else {
            ((BaseActivity) getActivity()).showTipDialog();
            // With no detail, the progress dialog is shown and primaryState is observed through a
            // DispatchObserver built with this fragment and 18. The signed detail request then
            // sends user_id and master_id, with a LiveTabListCallback given primaryState.
            this.viewModel = new ViewModelProvider(this).get(PagedStateViewModel.class);
            this.viewModel.primaryState.observe(getViewLifecycleOwner(), new DispatchObserver(this, 18));
            String masterId = this.masterId;
            MutableLiveData<ConsultDetail> detailState = this.viewModel.primaryState;
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", SessionHelper.getUserId());
            params.put("master_id", masterId);
            ApiClient.getWithSimpleCallback(ApiClient.buildSignedUrl("/Reportconsult/get_user_report_consult_details", params), new LiveTabListCallback(detailState));
        }
        return this.rootView;
    }

    /**
     * Binds the master name lines only when a name is known, and the money and timing lines only
     * from a non-null detail and info. Anything missing leaves the placeholders.
     */
    public final void bindDetail(ConsultDetail consultDetail) {
        if (!TextUtils.isEmpty(this.masterName)) {
            this.masterNameText.setText(getString(R.string.video_report_detail_name, new Object[]{this.masterName}));
            this.workTipsText.setText(getString(R.string.video_report_work_tips, new Object[]{this.masterName}));
            this.feeText.setText(getString(R.string.video_report_fee, new Object[]{this.masterName}));
        }
        if (consultDetail != null) {
            // Balance and rate go through ApkSignatureUtils.formatPriceDouble; the response time
            // and duration lines show info.type and info.status as plain text.
            this.balanceText.setText(getString(R.string.video_report_balance, new Object[]{ApkSignatureUtils.formatPriceDouble(consultDetail.balance)}));
            if (consultDetail.info != null) {
                this.responseTimeText.setText(getString(R.string.video_report_detail_response_time, new Object[]{new StringBuilder("").append(consultDetail.info.type).toString()}));
                this.durationText.setText(getString(R.string.video_report_detail_duration, new Object[]{StringUtil.concat(new StringBuilder(), consultDetail.info.status, "")}));
                this.priceText.setText(getString(R.string.video_report_price, new Object[]{ApkSignatureUtils.formatPriceDouble(consultDetail.info.rate)}));
                String offer = consultDetail.info.code;
                // An empty code keeps the offer hidden; a non-empty code is shown as it is.
                if (!TextUtils.isEmpty(offer)) {
                    this.offerText.setText(offer);
                    this.offerText.setVisibility(View.VISIBLE);
                }
                // priceHistoryText appears only when amount is above rate: amount 500 with rate
                // 399 shows 500, while equal values keep it hidden. amount is printed with
                // String.valueOf rather than the price formatter.
                if (consultDetail.info.amount > consultDetail.info.rate) {
                    this.priceHistoryText.setVisibility(View.VISIBLE);
                    this.priceHistoryText.setText(String.valueOf(consultDetail.info.amount));
                }
            }
        }
    }
}

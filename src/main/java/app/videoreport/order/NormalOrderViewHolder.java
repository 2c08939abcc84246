/*
 * Row holder for a normal video report order. Its constructor finds the row's section widgets and
 * gives the operation widget the listener and fragment. `bindData` passes the same `OrderItem` to
 * every section, shows the language, and on the first row may schedule the language guide when the
 * row's fragment shows the activity's current tab.
 */
package app.videoreport.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import api.model.OrderItem;

import app.live.fragments.BaseLiveFragment;
import app.live.util.LogUtils;
import app.payment2.TaskDispatcher;
import app.reportorder.ReportOrderTabFragment;
import app.util2.BackgroundExecutor;

import com.ev.live.R;
import com.ev.live.ui.videoreport.helper.LanguageGuideHelper;
import com.ev.live.ui.videoreport.widget.VideoReportOrderSolrariaView;
import com.ev.live.ui.videoreport.widget.VideoReportOrderHeaderView;
import com.ev.live.ui.videoreport.widget.VideoReportOrderOperationView;
import com.ev.live.ui.videoreport.widget.VideoReportOrderPayView;
import com.ev.live.ui.videoreport.widget.VideoReportOrderQuestionView;
import com.ev.live.ui.videoreport.widget.VideoReportOrderResponseLengthView;
import com.ev.live.ui.videoreport.widget.VideoReportOrderTitleView;

import ui.adapter.VideoReportOrderAdapter;

public final class NormalOrderViewHolder extends BaseOrderViewHolder {
	public View languageGuideLayout;
	public TextView languageTv;
	public VideoReportOrderTitleView userInfoView;
	public VideoReportOrderHeaderView headInfoView;
	public VideoReportOrderQuestionView questionView;
	public VideoReportOrderSolrariaView solrariaView;
	public VideoReportOrderResponseLengthView responseLengthView;
	public VideoReportOrderOperationView operationView;
	public VideoReportOrderAdapter.OrderListener itemClickListener;
	public VideoReportOrderPayView payView;
	public BaseLiveFragment fragment;

	/**
	 * `fragment` is both passed to the operation view and checked in `bindData` to decide whether
	 * the language guide is scheduled.
	 */
	public NormalOrderViewHolder(View itemView, VideoReportOrderAdapter.OrderListener clickListener, BaseLiveFragment fragment) {
		super(itemView);
		this.itemClickListener = clickListener;
		this.fragment = fragment;
		LogUtils.writeLogLine("init NormalHolder ");

		languageGuideLayout = itemView.findViewById(R.id.report_language_layout);
		languageTv = itemView.findViewById(R.id.report_language_tv);

		userInfoView = itemView.findViewById(R.id.user_info_layout);
		headInfoView = itemView.findViewById(R.id.head_info_layout);
		solrariaView = itemView.findViewById(R.id.solraria_layout);
		questionView = itemView.findViewById(R.id.question_layout);
		responseLengthView = itemView.findViewById(R.id.response_layout);
		payView = itemView.findViewById(R.id.pay_layout);
		operationView = itemView.findViewById(R.id.operation_layout);
		// The listener and fragment are set once per holder and stay the same across rebinds; only
		// the data changes in `bindData`.
		operationView.setmOnItemClickLitener(itemClickListener);
		operationView.setmFragment(fragment);

	}

	@Override
	public void bindData(final int position, OrderItem orderItem) {
		userInfoView.setDataList(orderItem);
		headInfoView.setDataList(orderItem);
		solrariaView.setDataList(orderItem);
		questionView.setDataList(orderItem);
		responseLengthView.setDataList(orderItem);
		payView.setDataList(orderItem);
		operationView.setDataList(orderItem);
		if (orderItem != null) {
			// For a null item, languageTv is cleared so no text from a previous item remains.
			languageTv.setText(orderItem.language);
		} else {
			languageTv.setText("");
		}
		// Only the first row can trigger the guide, and only inside a `ReportOrderTabFragment`.
		if (position == 0 && fragment instanceof ReportOrderTabFragment) {
			ReportOrderTabFragment tabFragment = (ReportOrderTabFragment) fragment;
			// The activity's numeric `tabType` is compared as a string with this fragment's
			// `channelId`, so only the fragment for the current tab schedules the guide.
			if (TextUtils.equals(String.valueOf(tabFragment.activity.tabType), tabFragment.channelId)) {
				LanguageGuideHelper languageGuideHelper = tabFragment.activity.languageGuideHelper;
				if (languageGuideHelper != null) {
					// The guide task runs on `BackgroundExecutor` 500 ms later. Each bind of row 0
					// posts it again.
					BackgroundExecutor.getInstance().postDelayed(new TaskDispatcher(3, languageGuideHelper, languageGuideLayout), 500L);
				}
			}
		}

	}
}

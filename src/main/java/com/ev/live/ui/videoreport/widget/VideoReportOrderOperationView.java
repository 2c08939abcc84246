/*
 * Action bar of a video report order card. setDataList decides which of cancel, review, refund and
 * response are visible, and what they say, from the order status, its evaluation and
 * SessionHelper.isMasterMode(); it then attaches click handlers. Cancel and refund open a
 * ConfirmDialog whose result goes to listeners in the reportorder package. Review opens a comment
 * or order-finish screen, and response goes to ResponseClickListener. setmFragment and
 * setmOnItemClickLitener must be called before any click: cancel and refund do nothing without the
 * listener, and they cast the fragment to ReportOrderTabFragment.
 */
package com.ev.live.ui.videoreport.widget;

import app.ui.ConfirmDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.live.fragments.BaseLiveFragment;

import api.model.OrderDetail;
import api.model.OrderItem;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.comment.MasterCommentActivity;
import com.ev.live.ui.comment.UserCommentActivity;
import com.ev.live.ui.orderfinish.OrderFinishActivity;
import com.ev.live.ui.orderfinish.OrderFinishUpThreeMinActivity;

import app.live.util.LogUtils;

import support.DialogHelper;

import ui.adapter.VideoReportOrderAdapter;

import app.reportorder.ReportOrderTabFragment;
import app.reportorder.RefundConfirmListener;
import app.reportorder.RefundDialogListener;
import app.reportorder.CancelConfirmListener;

public class VideoReportOrderOperationView extends RelativeLayout {

    public Context context;

    public View operationLayout;

    public TextView reviewTextView;
    public TextView refundTextView;
    public TextView responseTextView;
    public TextView cancelTextView;
    public View customerLayout;


    public VideoReportOrderAdapter.OrderListener itemClickListener;

    /**
     * Must be a ReportOrderTabFragment for cancel and refund. The review handler also passes it to
     * the start methods of the comment and finish activities.
     */
    public BaseLiveFragment fragment;


    public VideoReportOrderOperationView(Context context) {
        this(context, null);
    }

    public VideoReportOrderOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReportOrderOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LogUtils.writeLogLine("init VideoReportOrderTitleView ");
        // Inflated into this view, so the lookups below find the layout's children.
        LayoutInflater.from(this.context).inflate(R.layout.video_report_order_operation, this, true);
        operationLayout = this.findViewById(R.id.order_operation_layout);
        reviewTextView = this.findViewById(R.id.review_layout);
        refundTextView = this.findViewById(R.id.refund_layout);
        responseTextView = this.findViewById(R.id.response_layout);
        cancelTextView = this.findViewById(R.id.cancel_layout);
        customerLayout = this.findViewById(R.id.customer_layout);
        cancelTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        cancelTextView.getPaint().setAntiAlias(true);
    }

    public void setDataList(final OrderItem item) {
        // A null item leaves the visibility, text and listeners from the previous bind.
        if (null == item) {
            return;
        }

        // Statuses 0 and 1 allow cancel. Status 2 allows review plus refund or response, depending
        // on SessionHelper.isMasterMode(). Every other status hides all four actions.
        if (item.status == 0 || item.status == 1) {
            // For statuses 0 and 1, user mode shows only cancel. Master mode also shows response,
            // which then gets the respond text below.
            cancelTextView.setVisibility(View.VISIBLE);
            reviewTextView.setVisibility(View.GONE);
            refundTextView.setVisibility(View.GONE);
            if (SessionHelper.isMasterMode()) {
                responseTextView.setVisibility(View.VISIBLE);
            } else {
                responseTextView.setVisibility(View.GONE);
            }
        } else if (item.status == 2) {
            cancelTextView.setVisibility(View.GONE);
            reviewTextView.setVisibility(View.VISIBLE);
            refundTextView.setVisibility(View.VISIBLE);
            // Worked case: for status 2 in user mode, review and response end up visible while
            // cancel and refund are hidden. In master mode, review and refund are visible.
            if (SessionHelper.isMasterMode()) {
                responseTextView.setVisibility(View.GONE);
            } else {
                responseTextView.setVisibility(View.VISIBLE);
                refundTextView.setVisibility(View.GONE);
            }
        } else {
            // Other statuses, such as 3, hide all four actions, although the evaluation block
            // below can still show review.
            cancelTextView.setVisibility(View.GONE);
            refundTextView.setVisibility(View.GONE);
            responseTextView.setVisibility(View.GONE);
            reviewTextView.setVisibility(View.GONE);
        }

        // Runs after the status block and overrides its review visibility. An evaluation always
        // shows review. With no evaluation, SessionHelper.isMasterMode() hides it; otherwise the status choice stands.
        if (null != item.evaluation) {
            reviewTextView.setVisibility(View.VISIBLE);

            if (SessionHelper.isMasterMode()) {
                // selfReviewed 0 gives the review prompt. Any other value, and user mode in every
                // case, gives the check-review text.
                if (item.evaluation.selfReviewed == 0) {
                    reviewTextView.setText(R.string.order_review);
                } else {
                    reviewTextView.setText(R.string.order_check_review);
                }
            } else {
                reviewTextView.setText(R.string.order_check_review);
            }

        } else {
            if (SessionHelper.isMasterMode()) {
                reviewTextView.setVisibility(View.GONE);
            }
            // The text is reset to the review prompt even when master mode has just hidden the
            // view.
            reviewTextView.setText(R.string.order_review);
        }

        //是主播的话，显示回复套餐
        if (SessionHelper.isMasterMode()) {
            //用户取消订单Cancel，主播拒绝Reject
            cancelTextView.setText(context.getString(R.string.video_report_order_reject));

            // In master mode, status 0 or 1 gets the respond text and any other status gets the
            // view-response text.
            if (item.status == 0 || item.status == 1) {
                responseTextView.setText(context.getString(R.string.video_report_order_master_respond));
            } else {
                responseTextView.setText(context.getString(R.string.video_report_order_view_response));
            }

        } else {
            cancelTextView.setText(context.getString(R.string.video_report_order_cancel));
            responseTextView.setText(context.getString(R.string.video_report_order_view_response));
        }

        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is copied to a local before the null check, and the order's ids are
                // read only when it is set.
                VideoReportOrderAdapter.OrderListener listener = itemClickListener;
                if (listener != null) {
                    String masterProfileId = item.masterProfileId;
                    String orderId = item.orderId;
                    // The hosting fragment, given through setmFragment, must be the
                    // ReportOrderTabFragment; any other fragment throws ClassCastException here.
                    ReportOrderTabFragment tabFragment = (ReportOrderTabFragment) fragment;
                    // Stores the order's master profile id in the fragment's query field before
                    // the dialog opens.
                    tabFragment.query = masterProfileId;
                    ConfirmDialog dialog = new ConfirmDialog(tabFragment.getContext());
                    if (SessionHelper.isMasterMode()) {
                        dialog.setTitleRes(R.string.video_report_order_reject_tips);
                        dialog.setPositiveText(R.string.master_wait_cancel);
                        dialog.setNegativeText(R.string.video_report_order_dialog_reject);
                        // Master mode shows the dialog's input view, if the dialog has one, and
                        // stops an outside touch from dismissing it. The input result goes to
                        // RefundDialogListener through inputHandler.
                        View extraView = dialog.input;
                        if (extraView != null) {
                            extraView.setVisibility(View.VISIBLE);
                            dialog.setCanceledOnTouchOutside(false);
                        }
                        dialog.inputHandler = new RefundDialogListener(tabFragment, dialog, orderId);
                    } else {
                        dialog.setTitleRes(R.string.video_report_order_cancel_tips);
                        dialog.setPositiveText(R.string.video_report_order_cancel_think);
                        dialog.setNegativeText(R.string.video_report_order_cancel_yes);
                        // User mode hides the input and lets an outside touch dismiss the dialog.
                        // The buttons go to CancelConfirmListener through listener.
                        View extraView = dialog.input;
                        if (extraView != null) {
                            extraView.setVisibility(View.GONE);
                            dialog.setCanceledOnTouchOutside(true);
                        }
                        dialog.listener = new CancelConfirmListener(tabFragment, dialog, orderId);
                    }
                    dialog.show();
                }
            }
        });
        reviewTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionHelper.isMasterMode()) {
                    // Master mode always opens MasterCommentActivity, whether or not an evaluation
                    // exists.
                    MasterCommentActivity.start(fragment, ReportOrderTabFragment.convertToItem(item), 0);
                } else {
                    //评价提交页面 or 查看评价页面
                    if (null != item.evaluation) {
                        UserCommentActivity.start(fragment, ReportOrderTabFragment.convertToItem(item), 0);
                    } else if (item.orderEvaluationType == 2) {
                        OrderDetail orderDetail = ReportOrderTabFragment.convertToItem(item);
                        Intent intent = new Intent(context, OrderFinishUpThreeMinActivity.class);
                        intent.putExtra("order_info", orderDetail);
                        context.startActivity(intent);
                    } else if (item.orderEvaluationType == 1) {
                        OrderFinishActivity.launch(fragment, ReportOrderTabFragment.convertToItem(item), 0);
                    }
                }
            }
        });

        refundTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoReportOrderAdapter.OrderListener listener = itemClickListener;
                if (listener != null) {
                    String orderId = item.orderId;
                    // Same listener gate and fragment cast as cancel. The positive button gets the
                    // no text and the negative button gets yes, so here too the negative button is
                    // the one that agrees.
                    ReportOrderTabFragment tabFragment = (ReportOrderTabFragment) fragment;
                    ConfirmDialog dialog = new ConfirmDialog(tabFragment.getContext());
                    dialog.setTitleRes(R.string.tips_refund_master);
                    dialog.setPositiveText(R.string.no);
                    dialog.setNegativeText(R.string.yes);
                    dialog.listener = new RefundConfirmListener(tabFragment, dialog, orderId);
                    dialog.show();
                }
            }
        });

        customerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a dialog through DialogHelper with the code 2, an empty string and no
                // callback; the item is not used.
                DialogHelper.show(context, 2, "", null);
            }
        });
        // A new ResponseClickListener is created on each bind, holding this view and the current
        // item.
        responseTextView.setOnClickListener(new ResponseClickListener(this, item));
    }

    public void setmFragment(BaseLiveFragment fragment) {
        // Stored without checks; the cast to ReportOrderTabFragment happens only when cancel or
        // refund is clicked.
        this.fragment = fragment;
    }

    public void setmOnItemClickLitener(VideoReportOrderAdapter.OrderListener itemClickListener) {
        // Stored as given; null makes cancel and refund clicks do nothing.
        this.itemClickListener = itemClickListener;
    }

}

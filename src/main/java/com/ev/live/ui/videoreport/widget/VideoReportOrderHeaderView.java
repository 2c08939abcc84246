/*
 * Header of a video report order card. setDataList fills the avatar, name, message button, status
 * line, rating, comment and response row from one OrderItem, then attaches click handlers that
 * capture that item. SessionHelper.isMasterMode() decides the direction: in master mode the other
 * party shown is the user, otherwise it is the master. Child views are looked up once in the
 * constructor and reused on each setDataList call, and every call replaces all of the click
 * listeners.
 */
package com.ev.live.ui.videoreport.widget;

import helper.FragmentTransactionHelper;

import app.util2.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.Analytics;

import api.model.OrderItem;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.detail.activity.MasterDetailActivity;
import com.ev.live.widget.CustomRatingBar_small;

import app.chat.viewholder.ActionClickListener;

import app.live.util.LogUtils;

import app.reportorder.ReportOrderTabFragment;

public class VideoReportOrderHeaderView extends RelativeLayout {

    /**
     * The context passed to the constructor. It is cast to Activity when the response row is
     * clicked, so it must be an Activity for that click to work.
     */
    public Context context;

    public ImageView headImageView;
    public TextView nameTextView;
    public TextView messageLayoutTextView;
    public TextView durationTextView;
    public View commentLayout;
    public CustomRatingBar_small ratingBar;
    public TextView contentTextView;
    public View responseLayout;


    public VideoReportOrderHeaderView(Context context) {
        this(context, null);
    }

    public VideoReportOrderHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReportOrderHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LogUtils.writeLogLine("init VideoReportOrderTitleView ");
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.video_report_order_header, this, true);
        durationTextView = this.findViewById(R.id.order_item_duration);
        headImageView = this.findViewById(R.id.order_item_head_img);
        messageLayoutTextView = this.findViewById(R.id.message_layout);
        nameTextView = this.findViewById(R.id.order_item_name);
        commentLayout = this.findViewById(R.id.order_comment_layout);
        ratingBar = this.findViewById(R.id.order_item_rating);
        contentTextView = this.findViewById(R.id.order_item_content);
        responseLayout = this.findViewById(R.id.header_response_layout);
    }

    public void setDataList(final OrderItem item) {
        // A null item leaves every view and listener as it was after the previous bind.
        if (null == item) {
            return;
        }
        // Read here for the avatar and name, and read again below for the message button and the
        // status branches. Both reads give the same answer unless master mode changes between
        // them.
        boolean isMaster = SessionHelper.isMasterMode();
        if (isMaster) {
            ImageLoader.load(R.drawable.user_default, context, headImageView, LogUtils.buildUserHeadUrl(item.userId));
            nameTextView.setText(item.userNickname);
            // Country 1 and country 2 replace the plain name set above with a fixed prefix plus
            // the nickname. Any other value keeps the plain name.
            if (item.country == 1) {
                nameTextView.setText("\uD83C\uDDEE\uD83C\uDDF3 " + item.userNickname);
            } else if (item.country == 2) {
                nameTextView.setText("\uD83C\uDDFA\uD83C\uDDF8 " + item.userNickname);
            }

        } else {
            ImageLoader.load(R.drawable.user_default, context, headImageView, LogUtils.buildMasterImageUrl(item.masterProfileId));
            nameTextView.setText(item.masterName);
        }

        if (SessionHelper.isMasterMode()) {
            messageLayoutTextView.setText(R.string.main_tab_msg);
        } else {
            messageLayoutTextView.setText(R.string.consultate_button);
        }

        // Status 2 is the only case that can show the evaluation block. Every other status hides
        // commentLayout.
        if (item.status == 2) {
            durationTextView.setText(context.getString(R.string.video_report_order_status_responded));
            durationTextView.setVisibility(View.GONE);
            FragmentTransactionHelper.setTextColor(context, R.color.color_26c884, durationTextView);

            if (null != item.evaluation) {
                commentLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.evaluation.score)) {
                    //兼容有些数据脏乱问题   防止java.lang.NumberFormatException导致前台crash
                    String temp = item.evaluation.score;
                    // The score is parsed once only as a test. The rating is set by a second parse
                    // only if the first parse succeeded. So "4.5" sets the rating to 4.5, while
                    // "abc" leaves the rating bar at its previous value.
                    boolean isfloat = true;
                    try {
                        Float.valueOf(temp);
                    } catch (Exception | Error e) {
                        isfloat = false;
                    } finally {
                        if (isfloat) {
                            ratingBar.setRating(Float.valueOf(item.evaluation.score));
                        }
                    }
                }
                // Empty or null content hides the text, so text from an earlier bind does not stay
                // visible.
                if (!TextUtils.isEmpty(item.evaluation.content)) {
                    contentTextView.setText(item.evaluation.content);
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    contentTextView.setVisibility(View.GONE);
                }

            } else {
                commentLayout.setVisibility(View.GONE);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
            // Statuses other than 0, 1, 2 and 3 leave the duration text as it was.
            if (item.status == 0 || item.status == 1) {
                if (SessionHelper.isMasterMode()) {
                    // Adds 86400, one day counted in seconds. For example, createTime 1000 gives
                    // 87400, which is passed to SessionHelper.formatDate.
                    long endTime = item.createTime + 24 * 60 * 60;
                    durationTextView.setText(context.getString(R.string.video_report_order_master_expired_time, SessionHelper.formatDate(endTime, true)));
                } else {
                    durationTextView.setText(context.getString(R.string.video_report_order_status_new));
                }
                FragmentTransactionHelper.setTextColor(context, R.color.color_26c884, durationTextView);
            } else if (item.status == 3) {
                durationTextView.setText(context.getString(R.string.video_report_order_status_expired));
                durationTextView.setVisibility(View.GONE);
                FragmentTransactionHelper.setTextColor(context, R.color.color_ff5900, durationTextView);
            }
        }

        // Only status 2 shows the response row, but its click listener below is attached whatever
        // the status.
        if (item.status == 2) {
            responseLayout.setVisibility(View.VISIBLE);
        } else {
            responseLayout.setVisibility(View.GONE);
        }

        // Each call replaces the previous listener, and the anonymous class captures the final
        // item from this call.
        responseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("master_id", item.masterId);
                Analytics.logEvent(bundle, "vr_check_result_click");
                // This is the same logging and playback as the else branch of
                // ResponseClickListener, but it uses this view's context cast to Activity.
                SessionHelper.playReportVideo((Activity) context, item.recordingUrl, true, ReportOrderTabFragment.convertToItem(item));
            }
        });

        messageLayoutTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SessionHelper.isMasterMode() is read again at click time, not taken from the value seen when binding.
                if (SessionHelper.isMasterMode()) {
                    SessionHelper.startChat(context, item.userId, item.userNickname);
                } else {
                    MasterDetailActivity.start(context, item.masterId);
                }
            }
        });

        headImageView.setOnClickListener(new ActionClickListener(2, this, item));
    }
}

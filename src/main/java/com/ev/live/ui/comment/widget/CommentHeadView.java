/*
 * Fills the header shown while a rating is written: the other party's avatar and name, the talk
 * duration and the amount spent on one order. The constructor inflates the layout into this
 * horizontal, vertically centred row, and setData then looks up the child views and fills them.
 * Which party's avatar and name appear depends on the role passed in.
 */
package com.ev.live.ui.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apksig.ApkSignatureUtils;

import com.ev.live.R;


import app.util2.ImageLoader;

import api.model.OrderDetail;

import app.util.CommonUtils;

/**
 * 评分时评分头部view
 */
public class CommentHeadView extends LinearLayout {

    public Context context;

    public CommentHeadView(Context context) {
        this(context, null);
    }

    public CommentHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.comment_head_view, this);
    }

    /**
     * Looks the child views up again on every call rather than caching them. A null order leaves
     * every view as it was. Any role other than 1 or 2, or role 1 without masterInfo, reaches the
     * loader with a null url and the user_default drawable, and sets the name to "".
     */
    public void setData(int role, OrderDetail order) {
        ImageView iconIv = findViewById(R.id.comment_board_icon);
        TextView nameTv = findViewById(R.id.comment_name);
        TextView durationTv = findViewById(R.id.comment_duration);
        TextView costTv = findViewById(R.id.comment_cost);

        if(order != null) {
            String url = null;
            String name = "";
            // 1: the viewer is the user, 2: the viewer is the master
            if(role == 1 && order.masterInfo != null) {
                url = order.masterInfo.detailKey;
                name = order.masterInfo.name;
            } else if(role == 2) {
                url = order.userHash;
                name = order.nickname;
            }

            ImageLoader.loadImage(context, url, iconIv, R.drawable.user_default);
            nameTv.setText(name);

            // The duration and the cost are filled for every non-null order, whichever branch
            // above was taken.
            String duration = CommonUtils.formatString(R.string.user_order_duration, order.talkTime);
            durationTv.setText(duration);

            String costStr = context.getString(R.string.comment_cost_num, ApkSignatureUtils.formatPriceString(order.orderRealConsumeAmount));
            costTv.setText(costStr);
        }
    }
}

/*
 * Builds a vertical thread of review entries. Each user entry is an inflated row with an optional
 * time label, and each master reply is a row holding only its text. setData clears the container,
 * adds the first review and then walks appendEvaluations in list order. User follow-ups are
 * labelled with how long after the first review they were written. A null review hides the whole
 * view instead.
 */
package com.ev.live.ui.comment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;


import api.model.Review;

public class CommentView extends LinearLayout {

    public Context context;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * The row is inflated with no parent, so explicit MATCH_PARENT by WRAP_CONTENT params are
     * given when it is added. An empty or null timeStr hides the time label entirely instead of
     * showing a blank line.
     */
    public final void addUserItem(String timeStr, String contentStr) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.comment_view_user_item, null);
        TextView timeTv = itemView.findViewById(R.id.comment_user_time_tv);
        TextView contentTv = itemView.findViewById(R.id.comment_user_content_tv);

        if(TextUtils.isEmpty(timeStr)) {
            timeTv.setVisibility(GONE);
        } else {
            timeTv.setVisibility(VISIBLE);
            timeTv.setText(timeStr);
        }
        contentTv.setText(contentStr);
        addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(Review review) {
        setData(review, false);
    }

    /**
     * Every call with a non-null review removes existing rows first, so repeated calls replace the
     * thread rather than append to it. When isUser is true the first entry gets an empty time
     * string, which hides its time label.
     */
    public void setData(Review review, boolean isUser) {
        if(review != null) {
            setVisibility(VISIBLE);
            removeAllViews();
            // The first review is shown only when it has a positive createTime. An empty content
            // falls back to the comment_no_first string. Appended items are still added when this
            // is skipped.
            if(review.createTime > 0) {
                String content = review.content;
                if(TextUtils.isEmpty(content)) {
                    content = context.getString(R.string.comment_no_first);
                }
                String timeStr = isUser ? "" : SessionHelper.formatDate(review.createTime, true);
                addUserItem(timeStr, content);
            }

            if(review.appendEvaluations != null && review.appendEvaluations.size() > 0) {
                int len = review.appendEvaluations.size();
                for(int i = 0; i < len; i++) {
                    Review.AppendEvaluation item = (Review.AppendEvaluation) review.appendEvaluations.get(i);
                    // 1: appended by the user, 2: reply from the master
                    if(item.reviewer == 1) {
                        // The gap is measured from the first review's createTime and is read in
                        // seconds by the thresholds below. For example, 150 gives 150/60 = 2 and
                        // "2 mins", and 7300 gives 7300/3600 = 2 and "2 hours". 90000 gives "1
                        // day". A gap of 60 or less, including a negative one, keeps "1 min".
                        // Integer division truncates, so 119 shows "1 mins".
                        long timeGap = item.createTime - review.createTime;
                        String timeStr = "1 min";
                        if(timeGap > 60 && timeGap < 3600) {
                            timeStr = timeGap/60 + " mins";
                        } else if(timeGap >= 3600 && timeGap < 2 * 3600){
                            timeStr = "1 hour";
                        } else if(timeGap >= 2* 3600 && timeGap < 24 * 3600) {
                            timeStr = timeGap/3600 + " hours";
                        } else if(timeGap >= 24 * 3600 && timeGap < 48 * 3600) {
                            timeStr = "1 day";
                        } else if(timeGap >= 48 * 3600) {
                            timeStr = timeGap/(24 * 3600) + " days";
                        }

                        timeStr = context.getString(R.string.comment_review_time, timeStr);
                        addUserItem(timeStr, item.content);
                    } else if(item.reviewer == 2) {
                        String contentStr = item.content;
                        View itemView = LayoutInflater.from(context).inflate(R.layout.comment_view_master_item, null);
                        TextView contentTv = itemView.findViewById(R.id.comment_master_content_tv);
                        contentTv.setText(contentStr);
                        addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        } else {
            setVisibility(GONE);
        }

    }
}

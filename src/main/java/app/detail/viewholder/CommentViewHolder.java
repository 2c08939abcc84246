/*
 * Shows one user review in a list row. The constructor looks up the avatar, name, time, rating and
 * comment views once, and bind fills them only when the data is a Review. The name and avatar
 * depend on whether the review is anonymous. The time becomes a relative label: today, yesterday
 * or a day count. The rating bar takes the string score when it parses as a float, and the review
 * itself is handed to CommentView for the text.
 */
package app.detail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.BaseDto;
import api.model.Review;

import app.list.ContentViewHolder;
import app.live.util.LogUtils;
import app.util.CommonUtils;
import app.util2.ImageLoader;

import com.ev.live.R;
import com.ev.live.ui.comment.widget.CommentView;
import com.ev.live.widget.CustomRatingBar_small;

public final class CommentViewHolder extends ContentViewHolder {

    public Context context;
    public CommentView commentView;
    public CustomRatingBar_small ratingBar;
    public TextView timeText;

    public ImageView headImageView;

    public TextView nameText;

    public CommentViewHolder(View view) {
        super(view);
        context = view.getContext();
        headImageView = (ImageView) view.findViewById(R.id.detail_comment_item_head_img);
        nameText = (TextView) view.findViewById(R.id.detail_comment_item_name);
        timeText = (TextView) view.findViewById(R.id.detail_comment_item_time);
        ratingBar = (CustomRatingBar_small) view.findViewById(R.id.detail_comment_item_rating);
        commentView = (CommentView) view.findViewById(R.id.detail_comment_item_content);
    }

    @Override
    public final void bind(int position, BaseDto data) {
        if (data instanceof Review) {
            Review review = (Review) data;

            // Name and avatar are set only when the review has a userId; otherwise they are not
            // touched. anonymous == 1 masks the nickname and shows the fixed hidden-head icon
            // instead of loading the avatar built from the userId.
            if (review.userId != null) {
                if (review.anonymous == 1) {
                    nameText.setText(androidx.databinding.MiscHelpers.maskName(review.nickname));
                    headImageView.setImageResource(R.drawable.review_head_hide_icon);
                } else {
                    nameText.setText(review.nickname);
                    ImageLoader.loadWithPlaceholder(R.drawable.user_default, context, headImageView, LogUtils.buildUserHeadUrl(review.userId));
                }
            }

            int createTime = review.createTime;

            long time = System.currentTimeMillis();
            // createTime is in seconds; the multiplication by 1000L runs in long, so large second
            // counts don't overflow int.
            long createTimeMillis = createTime * 1000L;
            // Whole days elapsed, truncated. For example, 36 hours ago gives 129,600,000 /
            // 86,400,000 = 1, shown as yesterday. 5.5 days gives 5, formatted through day_gap. A
            // createTime in the future gives a negative count and shows today.
            long daysAgo = (time - createTimeMillis) / (1000 * 60 * 60 * 24);
            int days = (int) daysAgo;
            if (days < 1) {
                timeText.setText(R.string.today);
            } else if (days < 2) {
                timeText.setText(R.string.yesterday);
            } else {
                daysAgo = (time - createTimeMillis) / (1000 * 60 * 60 * 24);
                days = (int) daysAgo;
                String string = CommonUtils.formatString(R.string.day_gap, days);
                timeText.setText(string);
            }

            // The score arrives as a string. A null or non-numeric value makes Float.valueOf
            // throw, which is caught here, so the rating bar keeps its previous value instead of
            // the bind crashing.
            boolean isFloat = true;
            String score = review.score;
            try {
                Float.valueOf(score);
            } catch (Exception | Error e) {
                isFloat = false;
            }
            if (isFloat) {
                ratingBar.setRating(Float.valueOf(review.score));
            }

            commentView.setData(review, true);
        }
    }
}

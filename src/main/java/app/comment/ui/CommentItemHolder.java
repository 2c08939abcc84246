/*
 * Shows one notice as a comment list row. The constructor looks up the row's views once and, for
 * style 1, recolors the title, time, content, replied text, bar and divider with fixed colors.
 * bind then fills those views from a Notice. The avatar, cover, body and reply blocks each change
 * with whether their field is present, and a click listener that carries the notice is attached to
 * the whole row.
 */
package app.comment.ui;

import app.util2.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.model.BaseDto;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;

import app.notice.Notice;

import app.live.util.LogUtils;

import app.chat.viewholder.ActionClickListener;

/**
 * 评论列表项
 */
public final class CommentItemHolder extends CommentHolder {

    // 封面图片
    public ImageView coverView;
    // 标题
    public TextView titleView;
    // 评论时间
    public TextView timeView;
    // 评论内容
    public TextView contentView;
    // 被回复的内容
    public TextView repliedContentView;
    // 头像
    public ImageView avatarView;
    // 回复的布局
    public View repliedLayout;
    // 垂直线
    public View verticalBar;
    // 分割线
    public View dividerLine;
    public Context context;
    public int style;

    public CommentItemHolder(Context context, View itemView, int style) {
        super(itemView);
        this.context = context;
        this.style = style;
        avatarView = itemView.findViewById(R.id.comment_board_icon);
        coverView = (ImageView) itemView.findViewById(R.id.comment_cover_im);
        titleView = itemView.findViewById(R.id.comment_title);
        timeView = (TextView) itemView.findViewById(R.id.comment_time);
        contentView = (TextView) itemView.findViewById(R.id.comment_content);
        repliedContentView = (TextView) itemView.findViewById(R.id.comment_replied_content);
        repliedLayout = itemView.findViewById(R.id.comment_relied_layout);
        verticalBar = itemView.findViewById(R.id.comment_vertical_bar);
        dividerLine = itemView.findViewById(R.id.comment_divider_line);

        // Only style 1 changes colors; any other style keeps the colors set in the layout.
        if (style == 1) {
            titleView.setTextColor(-527361);
            timeView.setTextColor(-4608806);
            contentView.setTextColor(-527361);
            repliedContentView.setTextColor(-4608806);
            verticalBar.setBackgroundColor(-4608806);
            dividerLine.setBackgroundColor(-12172685);
        }
    }

    @Override
    public void bind(BaseDto t) {
        // A BaseDto that is not a Notice leaves the row untouched, so a reused row keeps what it
        // showed before.
        if (t instanceof Notice) {
            Notice item = (Notice) t;
            // A type2 of 1 shows a fixed drawable instead of the user's head image; any other
            // value loads the head URL built from userId, with user_default as the placeholder.
            if (item.type2 == 1) {
                avatarView.setImageResource(R.drawable.trend_master_choice);
            } else {
                String headUrl = LogUtils.buildUserHeadUrl(item.userId);
                ImageLoader.loadWithPlaceholder(context, headUrl, avatarView, R.drawable.user_default);
            }

            if (TextUtils.isEmpty(item.momentImage)) {
                // INVISIBLE rather than GONE keeps the cover's space, so the row keeps its width
                // with or without an image.
                coverView.setVisibility(View.INVISIBLE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                ImageLoader.load(context, item.momentImage, coverView);
            }

            titleView.setText(item.title);

            // Gives dateInfo, a space, then SessionHelper.formatPostTime(createTime). An empty dateInfo gives only the
            // SessionHelper.formatPostTime part.
            String momentTimeText = "";
            if (TextUtils.isEmpty(item.dateInfo)) {
                momentTimeText = SessionHelper.formatPostTime(item.createTime);
            } else {
                momentTimeText = item.dateInfo + " " + SessionHelper.formatPostTime(item.createTime);
            }
            timeView.setText(momentTimeText);

            if (TextUtils.isEmpty(item.commentInfo)) {
                // GONE removes the body entirely, so a notice with no comment text takes no room
                // for it.
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(item.commentInfo);
            }

            if (TextUtils.isEmpty(item.replyInfo)) {
                repliedLayout.setVisibility(View.GONE);
            } else {
                repliedLayout.setVisibility(View.VISIBLE);
                repliedContentView.setText(item.replyInfo);
            }
            // A new listener with action 1 replaces the one from the previous bind, so clicks on a
            // recycled row carry the notice it now shows.
            itemView.setOnClickListener(new ActionClickListener(1, this, item));
        }
    }
}

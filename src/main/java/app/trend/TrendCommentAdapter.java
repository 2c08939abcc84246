/*
 * Lists the comments of a post, each entry a MomentComment, with three row kinds chosen in
 * getItemViewType. A placeholder with commentId 0 is shown as an empty hint, a row with
 * replyUserId set is a reply, and any other row is a top-level comment. onCreateViewHolder
 * inflates a layout per kind and tags the view with its type, which CommentViewHolder reads to
 * find the pinned label and divider only in top-level rows. Binding reads entries by index from
 * comments, and CommentViewHolder also removes blocked entries and redraws deleted ones.
 */
package app.trend;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;

import app.adapter.ItemClickListener;
import app.home.live.MasterCardClickListener;
import app.home.live.MasterItemClickListener;
import app.list.ContentViewHolder;
import app.live.rtc.FeeUtils;
import app.live.util.LogUtils;
import app.sensitive.SensitiveWordFilter;
import app.trend.actions.BottomActionDialog;
import app.util.CommonUtils;
import app.util2.ImageLoader;

import helper.FragmentTransactionHelper;

import text.StringUtils;

import com.bumptech.glide.manager.SessionHelper;
import com.ev.live.R;
import com.ev.live.ui.trend.helper.PostCommentSendHelper;

import live.ui.click.ActionClickListener;

import moment.Moment;
import moment.MomentComment;

import java.util.ArrayList;

public final class TrendCommentAdapter extends RecyclerView.Adapter {
    /**
     * Set in onCreateViewHolder and used by holders for resources, image loading and colours, so
     * it is null until the first holder is created.
     */
    public Context context;
    public boolean enableReply;
    public boolean isQa;
    public BottomActionDialog actionDialog;
    /**
     * Raw list of MomentComment entries, placeholder entries included; holders read and remove
     * entries here by position.
     */
    public ArrayList comments = new ArrayList();
    public Moment currentMoment;
    public String source;
    public PostCommentSendHelper sendHelper;
    public String tag;
    public RecyclerView recyclerView;

    public final class CommentViewHolder extends ContentViewHolder implements PostCommentSendHelper.SendCallback, BottomActionDialog.CommentListener {
        public static final int DEFAULT_FLAG = 0;
        public final TrendCommentAdapter outer = TrendCommentAdapter.this;
        public ImageView headIcon;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public ImageView likeIcon;
        public TextView likeNumView;
        public TextView replyView;
        public ImageView moreIcon;
        public TextView pinnedView;
        public TextView lineView;

        public CommentViewHolder(View view) {
            super(view);
            this.headIcon = (ImageView) view.findViewById(R.id.post_comment_head_iv);
            this.nameView = (TextView) view.findViewById(R.id.post_comment_name_tv);
            this.timeView = (TextView) view.findViewById(R.id.post_comment_time_tv);
            this.contentView = (TextView) view.findViewById(R.id.post_comment_content_tv);
            final LinearLayout headLayout = (LinearLayout) view.findViewById(R.id.post_comment_head_layout);
            this.likeIcon = (ImageView) view.findViewById(R.id.comment_like_iv);
            this.likeNumView = (TextView) view.findViewById(R.id.comment_like_num);
            this.replyView = (TextView) view.findViewById(R.id.comment_reply_tv);
            this.moreIcon = (ImageView) view.findViewById(R.id.comment_3_point_iv);
            // Only top-level comment layouts carry the pinned label and divider line
            if ((view.getTag() instanceof Integer) && 1 == ((Integer) view.getTag()).intValue()) {
                this.pinnedView = (TextView) view.findViewById(R.id.comment_pinned_tv);
                this.lineView = (TextView) view.findViewById(R.id.comment_line_tv);
            }
        }

        @Override
        public final void bind(int i, BaseDto source) {
            // The entry is read from comments by index and the source argument is not used; an
            // index beyond the list leaves the views unchanged.
            if (TrendCommentAdapter.this.comments != null && TrendCommentAdapter.this.comments.size() > i) {
                final MomentComment item = (MomentComment) TrendCommentAdapter.this.comments.get(i);
                String headUrl = LogUtils.buildUserHeadUrl(item.userId);
                ImageLoader.load(R.drawable.user_default, TrendCommentAdapter.this.context, this.headIcon, headUrl);
                headIcon.setOnClickListener(new ItemClickListener(this, item, 2));
                String nickname = item.userNickname;
                // When isPlusEnabled is true, the user id follows the nickname; for example,
                // nickname foo and id 42 show as foo, 42.
                if (FeeUtils.isPlusEnabled()) {
                    nickname += ", " + item.userId ;
                }
                nameView.setText(nickname);
                timeView.setText(SessionHelper.formatPostTime(item.createTime));

                String content = "";
                // Both the reply nickname and the filtered content go through htmlEncode before
                // Html.fromHtml, so markup in user text shows literally and only the adapter's own
                // font tag is applied. A reply reads as the localized reply word, then the
                // coloured nickname, then a colon.
                if (!TextUtils.isEmpty(item.replyNickname)) {
                    content = StringUtils.appendAll(new StringBuilder().append(TrendCommentAdapter.this.context.getResources().getString(R.string.post_comment_reply)).append("<font color=\"#382379\">  "), htmlText(item.replyNickname), "</font>: ");
                }
                content = new StringBuilder(content).append(htmlText(SensitiveWordFilter.filter((String)item.content))).toString();
                this.contentView.setText(Html.fromHtml(content));

                likeIcon.setOnClickListener(new ActionClickListener(4, this, item));
                replyView.setOnClickListener(new MasterItemClickListener(this, item, i,1));
                if (moreIcon != null) {
                    // 0 and 8 are View.VISIBLE and View.GONE, so the more icon shows for any
                    // status other than 0 and is hidden for deleted comments.
                    moreIcon.setVisibility(item.status != 0 ? 0 : 8);
                    moreIcon.setOnClickListener(new MasterCardClickListener(this, item, i, 1));
                }

                // pinnedView and lineView exist only in top-level layouts, so reply rows skip
                // these steps.
                if (pinnedView != null) {
                    pinnedView.setVisibility(item.pinned == 1 ? View.VISIBLE : View.GONE);
                }
                updateLikeState(item.isLike);
                updateLikeCount(item.likeNum);
                // Status 0 marks a deleted comment: its like and reply controls are hidden, and
                // grey placeholder text replaces the content. The else branch restores both
                // controls and the normal colour, because holders are recycled and may still carry
                // a deleted comment's state.
                if (item.status == 0) {
                    likeIcon.setVisibility(View.GONE);
                    replyView.setVisibility(View.GONE);
                    this.contentView.setText(R.string.post_comment_delete_content);
                    FragmentTransactionHelper.setTextColor(TrendCommentAdapter.this.context, R.color.color_707070, this.contentView);
                } else {
                    likeIcon.setVisibility(View.VISIBLE);
                    replyView.setVisibility(View.VISIBLE);
                    FragmentTransactionHelper.setTextColor(TrendCommentAdapter.this.context, R.color.color_222, this.contentView);
                }
                if (this.lineView != null) {
                    // The divider is hidden for the row at index 0 and shown for every later row.
                    this.lineView.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public final void onCommentDeleted(int position) {
            // The comment is already marked deleted (status 0); rebinding shows the placeholder.
            TrendCommentAdapter.this.notifyItemChanged(position);
        }

        public final void updateLikeCount(int i) {
            // Zero or negative counts hide the label. A count of 1 uses the singular string and
            // larger counts the plural; for example, 3 is formatted with post_comment_likes.
            if (i <= 0) {
                this.likeNumView.setVisibility(View.GONE);
            } else {
                if (i == 1) {
                    this.likeNumView.setText(CommonUtils.formatString(R.string.post_comment_like, Integer.valueOf(i)));
                } else {
                    this.likeNumView.setText(CommonUtils.formatString(R.string.post_comment_likes, Integer.valueOf(i)));
                }
                this.likeNumView.setVisibility(View.VISIBLE);
            }
        }

        public final void updateLikeState(int i) {
            // 1 means liked and shows the filled icon with the highlight tint; any other value
            // shows the outline icon with the default tint.
            if (i == 1) {
                this.likeIcon.setColorFilter(TrendCommentAdapter.this.context.getResources().getColor(R.color.color_965efb));
                this.likeIcon.setImageResource(R.drawable.trend_home_like);
            } else {
                this.likeIcon.setColorFilter(TrendCommentAdapter.this.context.getResources().getColor(R.color.color_222));
                this.likeIcon.setImageResource( R.drawable.post_like_un_icon);
            }
        }

        // Drops a blocked comment from the list.
        public final void blockComment(MomentComment comment, int position) {
            // Removes the entry only when position is in range and still holds this very object,
            // so a position made stale by earlier removals does nothing rather than dropping
            // another comment.
            if (position >= 0 && position < TrendCommentAdapter.this.comments.size() && TrendCommentAdapter.this.comments.get(position) == comment) {
                TrendCommentAdapter.this.comments.remove(position);
                TrendCommentAdapter.this.notifyItemRemoved(position);
            }
        }

    }

    /**
     * Bound for placeholder entries: status 1 on the placeholder selects the comments-disabled
     * hint, and any other status selects the plain empty hint.
     */
    public final class EmptyViewHolder extends ContentViewHolder {
        public TextView emptyHint;
        public EmptyViewHolder(View view) {
            super(view);
            this.emptyHint = (TextView) view.findViewById(R.id.post_comment_empty_hint_tv);
        }

        @Override
        public final void bind(int i, BaseDto source) {
            if (TrendCommentAdapter.this.comments != null && TrendCommentAdapter.this.comments.size() > i) {
                MomentComment item = (MomentComment) TrendCommentAdapter.this.comments.get(i);
                this.emptyHint.setText(item.status ==1 ? R.string.post_detail_disable_comment_empty : R.string.post_detail_comment_empty);
            }
        }
    }

    public TrendCommentAdapter() {
    }

    private static String htmlText(String text) {
        // Null passes through unchanged; otherwise HTML special characters are escaped.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public final int getItemCount() {
        return (this.comments == null) ? 0 : this.comments.size();
    }

    // 2: empty placeholder, 3: reply to another comment, 1: top-level comment
    @Override
    public final int getItemViewType(int i) {
        boolean placeholder = false;
        // A position past the list or a null entry falls through to type 1.
        if (i < this.comments.size() && this.comments.get(i) != null) {
            MomentComment momentComment = (MomentComment) this.comments.get(i);
            if (momentComment.commentId == 0) {
                placeholder = true;
            }
            if (placeholder) {
                return 2;
            }
            if (!TextUtils.isEmpty(momentComment.replyUserId)) {
                return 3;
            }
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ContentViewHolder holder = (ContentViewHolder) viewHolder;
        // Positions past the list leave the holder unbound.
        if (i < this.comments.size()) {
            holder.bind(i, (BaseDto) this.comments.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        this.context = viewGroup.getContext();
        if (viewType == 2) {
            return new EmptyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.post_comment_list_empty, viewGroup, false));
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.post_comment_reply_item_layout, viewGroup, false);
            // Reply and top-level views are tagged with their type, and only tag 1 makes
            // CommentViewHolder look up the pinned label and divider.
            itemView.setTag(Integer.valueOf(viewType));
            return new CommentViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.post_comment_item_layout, viewGroup, false);
            itemView.setTag(Integer.valueOf(viewType));
            return new CommentViewHolder(itemView);
        }
    }
}

/*
 * Handles a tap on a list item by switching on a kind code fixed at construction: open a history
 * card's detail page, start a reply to a comment, or open a trend master's page. Holder and item
 * are cast back in onClick, so the kind must match the objects given.
 */
package app.home.live;

import android.view.View;

import api.model.BaseDto;

import com.ev.live.ui.trend.helper.PostCommentSendHelper;

import cymetec.ConsultedItem;

import app.list.ContentViewHolder;

import moment.Moment;
import moment.MomentComment;

import app.trend.TrendCommentAdapter;

import app.trend.ui.TrendMasterHolder;

public final class MasterItemClickListener implements View.OnClickListener {
    // 0: history card, 1: comment reply, 2: trend master card
    public final int type;
    public final int position;
    public final ContentViewHolder holder;
    public final BaseDto item;

    /**
     * position is the adapter position and type one of the kinds above.
     */
    public MasterItemClickListener(ContentViewHolder holder, BaseDto item, int position, int type) {
        this.type = type;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    /**
     * Trend-card shortcut that fixes the kind to 2.
     */
    public MasterItemClickListener(TrendMasterHolder holder, int position, Moment item) {
        this.type = 2;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((MasterHistoryViewHolder) this.holder).openMasterDetail((ConsultedItem) this.item, this.position);
                return;
            case 1:
                TrendCommentAdapter.CommentViewHolder commentViewHolder = (TrendCommentAdapter.CommentViewHolder) this.holder;
                MomentComment momentComment = (MomentComment) this.item;
                PostCommentSendHelper postCommentSendHelper = commentViewHolder.outer.sendHelper;
                // With no send helper on the adapter the tap does nothing; otherwise the reply
                // starts with the comment id, position and nickname, and this holder then becomes
                // the helper's callback.
                if (postCommentSendHelper != null) {
                    postCommentSendHelper.startReply(momentComment.commentId, this.position, momentComment.userNickname);
                    commentViewHolder.outer.sendHelper.callback = commentViewHolder;
                }
                return;
            default:
                TrendMasterHolder trendMasterHolder = (TrendMasterHolder) this.holder;
                Moment moment = (Moment) this.item;
                // static value is read but not used
                int defaultState = TrendMasterHolder.UNFOLLOWED_STATE;
                trendMasterHolder.openMaster(moment);
                return;
        }
    }
}

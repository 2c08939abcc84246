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

/**
 * The casts of holder and item depend on type. A mismatched pair throws ClassCastException only
 * when the view is clicked.
 */
public final class MasterItemClickListener implements View.OnClickListener {
    // 0: history card, 1: comment reply, 2: trend master card
    public final int type;
    public final int position;
    public final ContentViewHolder holder;
    public final BaseDto item;

    /**
     * i is the adapter position and i2 the type.
     */
    public MasterItemClickListener(ContentViewHolder contentViewHolder, BaseDto baseDto, int i, int i2) {
        this.type = i2;
        this.holder = contentViewHolder;
        this.item = baseDto;
        this.position = i;
    }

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
            // A reply starts only when the adapter has a send helper. The holder then becomes the
            // helper's callback.
            case 1:
                TrendCommentAdapter.CommentViewHolder commentViewHolder = (TrendCommentAdapter.CommentViewHolder) this.holder;
                MomentComment momentComment = (MomentComment) this.item;
                int i2 = this.position;
                PostCommentSendHelper postCommentSendHelper = commentViewHolder.outer.sendHelper;
                if (postCommentSendHelper != null) {
                    postCommentSendHelper.startReply(momentComment.commentId, i2, momentComment.userNickname);
                    commentViewHolder.outer.sendHelper.callback = commentViewHolder;
                }
                return;
            // Type 2 and any unknown type are treated as a trend master card.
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

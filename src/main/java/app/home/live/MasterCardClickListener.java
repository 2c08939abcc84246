/*
 * Handles a tap on a card button by switching on a kind code fixed at construction: a consultation
 * history card, a comment's action menu, or a trend master card. The holder and item are stored as
 * general types and cast back in onClick, so the kind must match the objects given, or a
 * ClassCastException follows. For a history card it opens either a live link or the detail page
 * and then logs a click event. For a comment it fills and shows one action dialog kept on the
 * comment adapter.
 */
package app.home.live;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import app.util2.AppUtils;

import api.model.BaseDto;

import cymetec.ConsultedItem;

import appcontext.AppContextHolder;
import app.list.ContentViewHolder;

import moment.Moment;
import moment.MomentComment;

import app.trend.actions.BottomActionDialog;

import app.trend.TrendCommentAdapter;

import app.trend.ui.TrendMasterHolder;

public final class MasterCardClickListener implements View.OnClickListener {
    // 0: history card, 1: comment actions, 2: trend master card
    public final int type;
    /**
     * Adapter position of the bound item, passed on to the detail page logging or to the action
     * dialog.
     */
    public final int position;
    public final ContentViewHolder holder;
    public final BaseDto item;

    /**
     * The caller picks the kind; any value other than 0 or 1 takes the trend-master branch.
     */
    public MasterCardClickListener(ContentViewHolder holder, BaseDto item, int position, int type) {
        this.type = type;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    /**
     * Shortcut for trend cards that fixes the kind to 2.
     */
    public MasterCardClickListener(TrendMasterHolder holder, int position, Moment item) {
        this.type = 2;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MasterHistoryViewHolder masterHistoryViewHolder = (MasterHistoryViewHolder) this.holder;
                ConsultedItem consultedItem = (ConsultedItem) this.item;
                // line state 4 opens the live room instead of the master detail page
                if (AppUtils.isInteger(consultedItem.lineState) && Integer.parseInt(consultedItem.lineState) == 4) {
                    com.bumptech.glide.manager.SessionHelper.openScheme(masterHistoryViewHolder.context, com.bumptech.glide.manager.SessionHelper.masterDetailLink(consultedItem.consultantId));
                } else {
                    // Any other state, or a lineState that is not an integer, goes to the detail
                    // page, which also logs this position.
                    masterHistoryViewHolder.openMasterDetail(consultedItem, this.position);
                }
                // The tag is the Boolean that MasterHistoryViewHolder.bind sets on the right
                // button, true where a consult button is shown; when no Boolean tag is present the
                // event is skipped.
                if (masterHistoryViewHolder.rightText.getTag() instanceof Boolean) {
                    boolean booleanValue = ((Boolean) masterHistoryViewHolder.rightText.getTag()).booleanValue();
                    Bundle bundle = new Bundle();
                    bundle.putString("enable", booleanValue ? "yes" : "no");
                    bundle.putString("master_id", consultedItem.consultantId);
                    Analytics.logBundleEvent(bundle, "history_mastercard_consult_click");
                }
                return;
            case 1:
                TrendCommentAdapter.CommentViewHolder commentViewHolder = (TrendCommentAdapter.CommentViewHolder) this.holder;
                MomentComment momentComment = (MomentComment) this.item;
                // Nothing happens once the adapter's context is destroyed, so the dialog is not
                // shown on a finished screen.
                if (!AppContextHolder.isContextDestroyed(commentViewHolder.outer.context)) {
                    TrendCommentAdapter adapter = commentViewHolder.outer;
                    // The adapter keeps one dialog, created on the first tap; later taps reuse it
                    // and only refresh its fields, so its listener stays the holder that first
                    // created it.
                    if (adapter.actionDialog == null) {
                        adapter.actionDialog = new BottomActionDialog();
                        commentViewHolder.outer.actionDialog.listener = commentViewHolder;
                    }
                    TrendCommentAdapter trendCommentAdapter = commentViewHolder.outer;
                    BottomActionDialog bottomActionDialog = trendCommentAdapter.actionDialog;
                    // Master and user ids come from the adapter's current moment and are null when
                    // none is set.
                    String masterId = trendCommentAdapter.currentMoment != null ? trendCommentAdapter.currentMoment.masterId : null;
                    String currentUserId = trendCommentAdapter.currentMoment != null ? trendCommentAdapter.currentMoment.userId : null;
                    bottomActionDialog.comment = momentComment;
                    bottomActionDialog.position = this.position;
                    bottomActionDialog.masterId = masterId;
                    bottomActionDialog.reportUserId = currentUserId;
                    bottomActionDialog.args = new Bundle();
                    bottomActionDialog.args.putString("master_id", masterId);
                    // The args carry the comment author's id, while the reportUserId field above
                    // holds the moment owner's id; the comment id goes under the live_room key.
                    bottomActionDialog.args.putString("report_user_id", momentComment.userId);
                    bottomActionDialog.args.putString("live_room", String.valueOf(momentComment.commentId));
                    bottomActionDialog.args.putString("source", "5");
                    // Runs after every field is set, so visibility is worked out from this comment
                    // and these ids.
                    bottomActionDialog.updateActionVisibility();
                    TrendCommentAdapter dialogOwner = commentViewHolder.outer;
                    // Assumes the adapter context is a FragmentActivity; any other context makes
                    // this cast fail.
                    dialogOwner.actionDialog.show(((FragmentActivity) dialogOwner.context).getSupportFragmentManager(), "post_bottom_action");
                }
                return;
            default:
                TrendMasterHolder trendMasterHolder = (TrendMasterHolder) this.holder;
                Moment moment = (Moment) this.item;
                // static value is read but not used
                int defaultState = TrendMasterHolder.UNFOLLOWED_STATE;
                // Opening the master page is left to the trend holder.
                trendMasterHolder.openMaster(moment);
                return;
        }
    }
}

/*
 * Handles clicks on rows of four kinds of RecyclerView lists. It picks the branch by the integer
 * type and casts holder and data to the view holder and Serializable model that branch expects.
 * Type 0 handles notice cards whose action is 24 or 25 by requesting the call order detail and
 * showing a tip dialog on the host fragment's activity. Type 1 opens a master's badge list, and
 * type 2 logs a tap on a comment author and opens that master's detail page. Any other type may
 * show the action dialog for a trend post.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;

import api.model.MasterProfile;

import app.util.MapUtil;
import app.util2.AppUtils;
import app.util5.ApiClient;
import app.trend.TrendCommentAdapter;
import app.trend.dialog.TrendActionDialog;
import app.trend.ui.TrendUserHolder;
import app.detail.viewholder.MasterDetailViewHolder;

import analytics.Analytics;

import com.ev.live.ui.BaseActivity;
import com.ev.live.ui.detail.activity.BadgeListActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import appcontext.AppContextHolder;
import live.follow.MasterOperationFragment;
import live.order.OrderDetailCallback;

import moment.Moment;
import moment.MomentComment;

import notice.NoticeInfo;

public final class ItemClickListener implements View.OnClickListener{

    public final int type;
    public final RecyclerView.ViewHolder holder;
    public final Serializable data;

    public ItemClickListener(RecyclerView.ViewHolder holder, Serializable data,int type) {
        this.type=type;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (type){

            case 0: // notice card
                NoticeAdapter.NoticeViewHolder viewHolder = (NoticeAdapter.NoticeViewHolder) holder;
                NoticeInfo info= (NoticeInfo) data;
                NoticeAdapter.NoticeCallback callback = viewHolder.outer.callback;
                // Both a callback and one of the two actions are required; other notices ignore
                // the click. The callback is typed as the empty NoticeCallback interface but must
                // really be a MasterOperationFragment, or the next cast throws.
                if(null!=callback&&(info.action==24||info.action==25)){
                    MasterOperationFragment fragment = (MasterOperationFragment) callback;
                    String id = info.callOrderId;
                    ApiClient.request(MapUtil.buildRequestParams("ev_call_order_id", id, "/Master/Callorder/get_order_detail"),
                            new OrderDetailCallback(fragment.noticeData));
                    // The tip dialog is shown only while the fragment's activity is neither
                    // finishing nor destroyed.
                    if (AppUtils.isActivityAlive(fragment.activity)) {
                        fragment.activity.showTipDialog();
                    }
                }
                break;

            case 1: // expert badge

                MasterDetailViewHolder holder= (MasterDetailViewHolder) this.holder;
                MasterProfile profile=(MasterProfile)this.data;

                Intent intent = new Intent(holder.context, BadgeListActivity.class);
                intent.putExtra("master_id", profile.profileId);
                holder.context.startActivity(intent);
                break;

            case 2: // trend comment

                TrendCommentAdapter.CommentViewHolder holder2= (TrendCommentAdapter.CommentViewHolder) this.holder;
                MomentComment comment=(MomentComment) this.data;

                // Comments with no master id, or the id "0", have no master to open, so the click
                // does nothing and nothing is logged.
                if (TextUtils.isEmpty(comment.masterId) || TextUtils.equals("0", comment.masterId)) {
                    return;
                }
                Bundle u_photo = new Bundle();
                u_photo.putString("is_QA", holder2.outer.isQa ? "true" : "false");

                // Category and content ids are added only when the adapter has a current moment;
                // is_QA, comment_id and master_id are always sent.
                if (holder2.outer.currentMoment!=null){
                    u_photo.putString("category_id", String.valueOf(holder2.outer.currentMoment.momentType));
                    u_photo.putString("content_id", holder2.outer.currentMoment.id);
                }
                u_photo.putString("comment_id", String.valueOf(comment.commentId));
                u_photo.putString("master_id", comment.masterId);
                Analytics.logEvent(u_photo, "content_u_reply_astro_photo_click");
                MasterDetailActivity.start(holder2.outer.context, comment.masterId);
                break;

            default: // trend action

                TrendUserHolder holder1=(TrendUserHolder) this.holder;
                Moment moment=(Moment)this.data;

                if (!AppContextHolder.isAlive(holder1.hostContext)) {
                    // hostContext must be a BaseActivity at this point.
                    BaseActivity activity = (BaseActivity) holder1.hostContext;
                    String source = holder1.source;
                    // Only holders whose source is exactly "source_post" get the dialog, with the
                    // holder itself as the dialog's listener.
                    if ("source_post".equals(source) ) {
                        TrendActionDialog dialog = new TrendActionDialog();
                        dialog.listener = holder1;
                        dialog.trend = moment;
                        dialog.show(activity.getSupportFragmentManager(), "trendDelete");
                    }
                }
                break;
        }

    }
}

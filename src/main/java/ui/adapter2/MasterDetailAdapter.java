/*
 * Drives a RecyclerView that mixes a profile header, section titles, see-all rows, a schedule, a
 * star summary, moments and comments, all from one BaseDto list. getItemViewType maps each item's
 * class to a number from 1 to 8, and for Evaluation and Moment it also checks a field.
 * onCreateViewHolder turns that number into a holder with its layout, and onBindViewHolder passes
 * the item to the holder's bind. Each number getItemViewType can return has a branch in
 * onCreateViewHolder, so adding a row kind means updating both methods together.
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.model.BaseDto;
import api.model.MasterProfile;
import api.model.Review;
import api.model.TimeRange;

import app.detail.viewholder.CommentViewHolder;
import app.detail.viewholder.MasterDetailViewHolder;
import app.detail.viewholder.ScheduleViewHolder;
import app.detail.viewholder.SeeAllViewHolder;
import app.detail.viewholder.StarViewHolder;
import app.detail.viewholder.TitleViewHolder;
import app.list.ContentViewHolder;
import app.trend.ui.TrendUserHolder;

import evaluation2.Evaluation;
import evaluation2.StarRatingSummary;

import moment.Moment;

import com.ev.live.R;

import java.util.ArrayList;

public final class MasterDetailAdapter  extends RecyclerView.Adapter {
    /**
     * Shared list behind all three callbacks. Callers fill it directly and must notify the adapter
     * afterwards.
     */
    public ArrayList<BaseDto> items = new ArrayList();

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Out-of-range positions, null entries and unrecognised classes all map to type 1, the
        // comment row.
        if (items.size() > i) {
            BaseDto baseDto = (BaseDto) this.items.get(i);
            if (baseDto instanceof MasterProfile) {
                return 2;
            }
            if (baseDto instanceof Evaluation) {
                // Any type4 other than -1 makes the Evaluation a see-all row (6), and -1 makes it
                // a section title (3). For example, type4 = 0 gives 6.
                if (((Evaluation) baseDto).type4 != -1) {
                    return 6;
                } else {
                    return 3;
                }
            } else if (baseDto instanceof TimeRange) {
                return 4;
            } else {
                if (baseDto instanceof StarRatingSummary) {
                    return 5;
                }
                if (baseDto instanceof Moment) {
                    // 8 = video moment, 7 = image moment
                    if (((Moment) baseDto).momentType == 2) {
                        return 8;
                    } else {
                        return 7;
                    }
                } else if ((baseDto instanceof Review)) {
                    // Review items and any other class share type 1.
                    return 1;
                }
                return 1;
            }
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
        // A null list or a position past the end leaves the holder unbound.
        if (items != null && items.size() > i) {
            contentViewHolder.bind(i, (BaseDto) items.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ContentViewHolder contentViewHolder;
        Context context = viewGroup.getContext();
        // Each type inflates its own layout using the parent's context. The layout is not attached
        // because RecyclerView attaches rows itself.
        if (viewType == 2) {
            contentViewHolder = new MasterDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.master_detail_fragment_item_layout, viewGroup, false));
        } else if (viewType == 1) {
            contentViewHolder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.master_detail_comment_item, viewGroup, false));
        } else if (viewType == 3) {
            contentViewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_title_item_layout, viewGroup, false));
        } else if (viewType == 5) {
            contentViewHolder = new StarViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_star_layout, viewGroup, false));
        } else if (viewType == 6) {
            contentViewHolder = new SeeAllViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_see_all_item_layout, viewGroup, false));
        } else if (viewType == 4) {
            contentViewHolder = new ScheduleViewHolder(LayoutInflater.from(context).inflate(R.layout.master_detail_schedule_item, viewGroup, false));
        } else if (viewType == 7 || viewType == 8) {
            // Types 7 and 8 share TrendUserHolder and differ only in layout: 8 gets the video
            // layout and 7 the image layout. The holder also receives the source string
            // "source_detail".
            contentViewHolder = new TrendUserHolder(LayoutInflater.from(context).inflate(viewType == 8 ? R.layout.trend_item_video_layout : R.layout.trend_item_image_layout, viewGroup, false), "source_detail");
        } else {
            contentViewHolder = null;
        }
        return contentViewHolder;
    }

}

/*
 * Click handler for a see-all link. It picks a master screen from the Evaluation's type4 and
 * starts it through the holder's context.
 */
package app.detail.viewholder;

import android.content.Intent;
import android.view.View;

import com.ev.live.ui.detail.activity.MasterPostActivity;
import com.ev.live.ui.detail.activity.MasterReviewActivity;
import com.ev.live.ui.detail.activity.MasterScheduleActivity;

import evaluation2.Evaluation;

public final class MasterNavigationClickListener implements View.OnClickListener {

    public final SeeAllViewHolder holder;
    public final Evaluation item;

    public MasterNavigationClickListener(SeeAllViewHolder holder, Evaluation item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // type4 values 4, 1 and 7 open the schedule, review and post screens. The master id is
        // read from item.time and passed as master_id; the post screen also gets the nickname. Any
        // other type4 starts nothing.
        Intent intent = new Intent();
        if (item.type4 == 4) { // schedule
            intent.setClass(holder.context, MasterScheduleActivity.class);
            intent.putExtra("master_id", item.time);
            holder.context.startActivity(intent);

        } else if (item.type4 == 1) { // review
            intent.setClass(holder.context, MasterReviewActivity.class);
            intent.putExtra("master_id", item.time);
            holder.context.startActivity(intent);

        } else if (item.type4 == 7) { // post
            intent.setClass(holder.context, MasterPostActivity.class);
            intent.putExtra("master_id", item.time);
            intent.putExtra("master_name", item.nickname);
            holder.context.startActivity(intent);
        }
    }
}

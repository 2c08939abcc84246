/*
 * Routes a row tap to one of two screens, chosen by $r8$classId. When it is 0, activity holds a
 * LiveCallViewHolder, and its owning LiveCallAdapter supplies the context and the item sent to
 * LiveCallVisitorActivity. For any other value, activity is a PlusAdapter and the tap opens
 * MasterDetailActivity for that member's masterId. position is captured when the listener is made,
 * so it names the row as it was at bind time.
 */
package live.call.list;

import android.content.Intent;
import android.view.View;

import api.model.SubscriptionMember;

import com.ev.live.real.call.visitor.ui.LiveCallVisitorActivity;
import com.ev.live.ui.detail.activity.MasterDetailActivity;

import java.io.Serializable;

import adapter.PlusAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final Object activity;
    public final int position;

    public ItemClickListener(int position, int classId, Object obj) {
        this.$r8$classId = classId;
        this.activity = obj;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                LiveCallAdapter.LiveCallViewHolder liveCallViewHolder = (LiveCallAdapter.LiveCallViewHolder) this.activity;
                LiveCallAdapter adapter = liveCallViewHolder.getOwner();
                int position = this.position;
                // Rows removed after binding can leave the stored position past the end, and the
                // tap is then ignored.
                if (position < adapter.items.size()) {
                    Intent intent = new Intent(adapter.context, LiveCallVisitorActivity.class);
                    intent.putExtra("LiveCallVisitorDto", (Serializable) adapter.items.get(position));
                    adapter.context.startActivity(intent);
                    break;
                }
                break;
            default:
                PlusAdapter plusAdapter = (PlusAdapter) this.activity;
                int memberPosition = this.position;
                MasterDetailActivity.start(plusAdapter.context, ((SubscriptionMember) plusAdapter.items.get(memberPosition)).masterId);
                break;
        }
    }
}

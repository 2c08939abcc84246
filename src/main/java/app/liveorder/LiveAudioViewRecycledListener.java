/*
 * Releases the shared call-audio player when the row that is playing is recycled, so the sound is
 * not left tied to a row that may be reused for another order.
 */
package app.liveorder;

import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.ui.order.view.callrecord.CallAudioManager;

import app.live.util.LogUtils;
import app.order.list.OrderListAdapter2;

public final class LiveAudioViewRecycledListener implements RecyclerView.RecyclerListener {
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof OrderListAdapter2.FinishedAudioViewHolder) {
            LogUtils.writeLogLine("live audio, view recycled ---");
            // Adapter positions sit one above item indexes, so adapter position 4 is item 3, and
            // that is the number compared with the player's playingPos.
            int absoluteAdapterPosition = viewHolder.getAbsoluteAdapterPosition() - 1;
            CallAudioManager instance = CallAudioManager.getInstance();
            if (absoluteAdapterPosition == instance.playingPos) {
                instance.release();
            }
        }
    }
}

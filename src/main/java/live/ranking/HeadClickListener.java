/*
 * Forwards a tap on an avatar to the adapter's OnHeadClickListener with the adapter's whole item
 * list. The tap is skipped when no listener is set or AppUtils reports a fast repeat click, and a
 * log line is written either way.
 */
package live.ranking;

import app.live.util.LogUtils;
import app.util2.AppUtils;

import android.view.View;

public final class HeadClickListener implements View.OnClickListener {
    public final LiveHeadAdapter.LiveHeadViewHolder holder;

    public HeadClickListener(LiveHeadAdapter.LiveHeadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (holder.getAdapter().listener != null && !AppUtils.isFastClick()) {
            holder.getAdapter().listener.onHeadClick(holder.getAdapter().items);
        }
        LogUtils.writeLogLine("live head clicked =========---");
    }
}

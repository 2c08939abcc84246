/*
 * Appends one question group from a source list to the triage activity's list, notifies the
 * adapter of that single insertion, and scrolls so the new item sits at the top. For example, with
 * 4 items already shown, the new one lands at index 4, is notified as range (4, 1), and is
 * scrolled to with offset 0.
 */
package app.triage;

import app.consult2.QuestionGroup;

import com.ev.live.ui.triage.TriageActivity;

import java.util.ArrayList;
import java.util.List;

public final class TriageInsertRunnable implements Runnable {
    public final TriageActivity activity;
    public final List<QuestionGroup> items;
    public final int position;

    public TriageInsertRunnable(TriageActivity activity, ArrayList items, int position) {
        this.activity = activity;
        // Only the reference is stored, so the entry is read from the list when run executes, not
        // at construction.
        this.items = items;
        this.position = position;
    }

    @Override
    public void run() {
        // position must be a valid index in the source list, otherwise get throws
        // IndexOutOfBoundsException.
        activity.items.add(this.items.get(this.position));
        activity.adapter.notifyItemRangeInserted(this.activity.items.size() - 1, 1);
        activity.layoutManager.scrollToPositionWithOffset(activity.items.size() - 1, 0);
    }
}

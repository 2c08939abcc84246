package app.util5;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public final class RecyclerAnimatorUtils {

    /**
     * Disables the item animations of RecyclerView.
     *
     * @param recyclerView The RecyclerView whose item animations should be disabled.
     */
    public static void disableItemAnimations(RecyclerView recyclerView) {
        // Does nothing when the view or its animator is null. The cast below throws
        // ClassCastException unless the animator is a SimpleItemAnimator, as the default
        // DefaultItemAnimator is.
        if (recyclerView != null && recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }
}

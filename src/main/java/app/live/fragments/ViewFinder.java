package app.live.fragments;

import android.view.View;

/** Finds views by ID. */
public final class ViewFinder {

    /** Finds a view by its resource ID, throwing if it is missing. */
    public static View findViewById(int id, View parent) {
        // Checks the parent itself as well as its descendants. Needs API 28.
        return parent.requireViewById(id);
    }
}

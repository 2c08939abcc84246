/*
 * Click listener that reports a fixed row position to the adapter's OnPlaceSelectedListener,
 * reading adapter.listener at click time rather than when it was created.
 */
package app.master.place;

import android.view.View;

public class TabItemClickListener implements  View.OnClickListener {

    public final int position;
    public final BirthPlaceTabAdapter adapter;

    public TabItemClickListener(BirthPlaceTabAdapter birthPlaceTabAdapter, int position) {
        adapter = birthPlaceTabAdapter;
        this.position = position; // 在构造方法中就传入这个position
    }

    @Override
    public void onClick(View view) {
        // The adapter installs this listener only while its listener is non-null; setting that to
        // null afterwards makes this click throw NullPointerException.
        adapter.listener.onPlaceSelected(position);
    }
}

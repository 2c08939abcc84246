/*
 * Records every vertical offset reported by an AppBarLayout as that layout's view tag so other
 * code can read the latest offset; every type value reaches the default branch, so type changes
 * nothing.
 */
package app.master.home2;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetTagListener implements AppBarLayout.OnOffsetChangedListener {
    public final int type;

    public AppBarOffsetTagListener(int type) {
        this.type = type;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        switch (type) {
            default:
                appBarLayout.setTag(verticalOffset);
                break;
        }
    }
}

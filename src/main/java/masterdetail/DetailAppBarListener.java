/*
 * Reacts to app bar scrolling on the master detail screen by showing or hiding the compact toolbar
 * and setting the title's alpha to how far the bar has collapsed.
 */
package masterdetail;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public final class DetailAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final MasterDetailViewHelper detailView;

    public DetailAppBarListener(MasterDetailViewHelper detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // hide the toolbar near the top and fade the title with the collapse ratio
        float ratio = Math.abs((float) i / appBarLayout.getTotalScrollRange());
        // Example: offset -60 over a 300 pixel range gives 0.2, which is not below 0.2, so the
        // toolbar shows and the title alpha is 0.2.
        if (ratio < 0.2) {
            detailView.toolBar.setVisibility(View.GONE);
        } else {
            detailView.toolBar.setVisibility(View.VISIBLE);
        }
        View title = detailView.titleLayout;
        if (title != null) {
            title.setAlpha(ratio);
        }
    }
}

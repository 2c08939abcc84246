/*
 * Feeds a fixed list of views to a ViewPager. instantiateItem attaches the view at a position to
 * the container and returns that same view as the page key, and destroyItem detaches it again.
 * isViewFromObject can therefore match pages by identity.
 */
package live.pager;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

/**
 * An adapter that allows using a list of views as pages.
 */
public final class ViewListPagerAdapter extends PagerAdapter {
    public ArrayList views;

    public ViewListPagerAdapter(List<View> list) {
        if (this.views == null) {
            this.views = new ArrayList();
        }
        this.views.clear();
        // The caller's views are copied into the adapter's own list, so later changes to the
        // passed list do not reach the adapter.
        this.views.addAll(list);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        ArrayList views = this.views;
        if (views != null && position < views.size()) {
            viewGroup.removeView((View) this.views.get(position));
        }
    }

    @Override
    public final int getCount() {
        ArrayList views = this.views;
        return views == null ? 0 : views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        ArrayList views = this.views;
        // An out-of-range position adds nothing and returns null as the page key.
        if (views != null && position < views.size()) {
            viewGroup.addView((View) this.views.get(position));
            return this.views.get(position);
        }
        return null;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

/*
 * Pages through a fixed list of pre-built views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, which isViewFromObject matches by
 * identity. destroyItem removes the view again. The passed list is copied into the adapter's own
 * list at construction.
 */
package live.ranking;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class ViewPagerAdapter extends PagerAdapter {
    public ArrayList views;

    public ViewPagerAdapter(ArrayList list) {
        if (views == null) {
            views = new ArrayList();
        }
        views.clear();
        views.addAll(list);
    }

    @Override
    public final int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (views != null && position < views.size()) {
            container.removeView((View) views.get(position));
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // An out-of-range position adds nothing and returns null.
        if (views != null && position < views.size()) {
            container.addView((View) views.get(position));
            return views.get(position);
        }
        return null;
    }
}

/*
 * Pager adapter that shows a fixed list of prebuilt views, one per page. It adds a view to the
 * container when its page is created and removes it when the page is destroyed.
 */
package app.live.click;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewListPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public ArrayList views;

    /**
     * The given views are copied into a new list, so later changes to the caller's list don't
     * change the pages.
     */
    public ViewListPagerAdapter(List<View> views) {
        if (this.views == null) {
            this.views = new ArrayList();
        }
        this.views.clear();
        this.views.addAll(views);
    }

    public View getView(int position) {
        if (views.size() > position) {
            return (View) views.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (views != null && position < views.size()) {
            container.removeView((View) views.get(position));
        }
    }

    @Override
    public int getCount()  {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views != null && position < views.size()) {
            container.addView((View) views.get(position));
            return views.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pages are the views themselves, so an identity comparison matches a page to its key.
        return view == object;
    }
}

/*
 * Routes a view click to one of two actions chosen by the integer type: type 0 hides the
 * LiveFeedGuideView target, and type 1 moves the target HomeTabLayout's ViewPager to the page
 * stored in the clicked view's tag; any other type does nothing.
 */
package app.click;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ev.live.real.widget.guide.LiveFeedGuideView;
import com.ev.live.template.widget.HomeTabLayout;

/**
 * 按 type 分派到目标对象的点击处理
 */
public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                View guideView = (LiveFeedGuideView) target;
                guideView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                HomeTabLayout tabLayout = (HomeTabLayout) target;
                // The clicked view's tag must hold an Integer page index; for example, a tag of 2
                // while the pager shows page 0 moves it to page 2.
                int position = (Integer) view.getTag();
                ViewPager viewPager = tabLayout.viewPager;
                // Skips the call when there is no pager or the page is already current, so tapping
                // the current tab does nothing.
                if (viewPager != null && viewPager.getCurrentItem() != position) {
                    tabLayout.viewPager.setCurrentItem(position);
                }
                break;
            }
        }
    }
}

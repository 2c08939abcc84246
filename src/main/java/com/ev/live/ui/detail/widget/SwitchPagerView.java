/*
 * Banner carousel that loops through a list by giving a ViewPager an effectively endless page
 * count and mapping each page position back onto the list. setDataList stores the banners with a
 * copy of the last one prepended, fills the adapter, jumps to currentPage and starts a five-second
 * timer. AutoScrollHandler advances one page each time it fires, and PageChangeListener writes the
 * new position back to currentPage and re-arms the timer, so manual swipes and automatic steps
 * share one counter. Until setDataList gets a non-empty list, the pager stays invisible.
 */
package com.ev.live.ui.detail.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import api.model.BannerDto;

import app.solraria.BannerClickListener;

import app.util2.ImageLoader;
import app.util2.ScreenUtils;

import com.ev.live.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwitchPagerView extends FrameLayout {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Starts at 1 because position 0 holds the prepended copy of the last banner, so the first
     * page shown is the first real banner.
     */
    public int currentPage = DEFAULT_INDEX + 1;
    public Context context;
    public ImageView singleImage;
    public ImageView liveStreamImage;
    public ViewPager viewPager;
    public ArrayList<BannerDto> items = new ArrayList<>();
    public BannerPagerAdapter pagerAdapter;
    public AutoScrollHandler autoScrollHandler;

    public boolean couponBanner;
    public SwitchPagerView(Context context) {
        this(context, null);
    }

    public SwitchPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.switch_page_view, this, true);

        singleImage = findViewById(R.id.switch_view_single_img);
        liveStreamImage = findViewById(R.id.live_stream_single_live_img);
        viewPager = findViewById(R.id.switch_view_pager);
        pagerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(ScreenUtils.dpToPx(6));
        viewPager.setVisibility(INVISIBLE);

        FrameLayout.LayoutParams params = (LayoutParams) viewPager.getLayoutParams();

        // Height keeps a 32:10 ratio to the screen width less 51dp on each side. For example, a
        // 1080px screen where dpToPx(51) is 153 gives a width of 774 and a height of 241.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(51) * 2;
        params.height = (int) (width / 32.0f * 10.0f);
        viewPager.setLayoutParams(params);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        autoScrollHandler = new AutoScrollHandler(this);
    }

    public final class BannerPagerAdapter extends PagerAdapter {
        public final SwitchPagerView switchPagerView = SwitchPagerView.this;
        /**
         * Separate from the outer items list; setDataList copies into it, so both hold the same
         * banners.
         */
        public ArrayList<BannerDto> items = new ArrayList<>();
        public int refreshCount;

        @Override
        public int getItemPosition(Object object) {
            // While refreshCount is positive, each existing page is reported as changed, which
            // makes the pager drop and re-create it after notifyDataSetChanged.
            if(refreshCount>0){
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Any non-null list, even an empty one, reports Integer.MAX_VALUE pages, so swiping
            // never reaches an end.
            return items == null ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = LayoutInflater.from(context).inflate(R.layout.switch_page_item, container,false);
            ImageView imageView = v.findViewById(R.id.switch_view_item_img);
            ImageView liveImageView = v.findViewById(R.id.live_stream_on_going_img);

            // Images are bound only when the list holds at least two entries, which the prepended
            // copy provides after any non-empty setDataList. Otherwise the page view is added with
            // no image.
            if(items!= null && items.size() > 1){
                // Positions cycle over size - 1 slots. With banners A, B, C the list is C, A, B,
                // C, so positions 0, 1, 2, 3, 4 show C, A, B, C, A.
                int totalCount = items.size() - 1;
                int index = position % totalCount;
                if(items.size()> index){
                    BannerDto banner = items.get(index);
                    liveImageView.setVisibility(INVISIBLE);
                    // types 1 and 3 show the banner image, type 2 loads nothing
                    int type = banner.type;
                    ImageLoader.loadImage(-1, context, imageView,
                            type == 1 ? banner.bannerUrl : type == 2 ? null : type == 3 ? banner.bannerUrl : "");
                    // Click handling is delegated to BannerClickListener with this adapter and the
                    // banner of this page.
                    imageView.setOnClickListener(new BannerClickListener(this, banner));
                }
            }
            container.addView(v);
            return v;
        }

        @Override
        public void notifyDataSetChanged() {
                // Sets the counter to the full page count before the base refresh, so
                // getItemPosition answers POSITION_NONE for each page it is asked about.
                refreshCount = getCount();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Builds the analytics bundle for a banner; a null banner gives an empty bundle.
     */
    public static Bundle buildClickBundle(BannerDto banner) {
        Bundle bundle = new Bundle();
        if (banner != null) {
            bundle.putInt("click_jump", banner.clickJump);
            // For type 3, only the part before the first underscore is logged, so id 12_7 gives
            // 12. A type 3 id without an underscore adds no category_id at all.
            if(banner.type==3){
                if(banner.id!=null&& banner.id.contains("_")) {
                    String[] list= banner.id.split("_");
                    if(list.length > 0) {
                        bundle.putString("category_id", list[0]);
                    }
                }
            }else {
                bundle.putString("category_id", banner.id);
            }
            bundle.putString("source", banner.popupTitle);
        }
        return bundle;
    }

    public void setDataList(List<BannerDto> items) {
        // A null or empty list, or no adapter yet, leaves the carousel as it was.
        if(items != null && items.size() > 0&&pagerAdapter!=null){
            if(this.items == null){
                this.items = new ArrayList<>();
            }
            this.items.clear();
            singleImage.setVisibility(GONE);
            liveStreamImage.setVisibility(GONE);
            viewPager.setVisibility(VISIBLE);
            // Prepends the last banner, so A, B, C becomes C, A, B, C. The size is at least 1
            // here, so the max only ever picks the last index.
            this.items.add(DEFAULT_INDEX, items.get(Math.max(items.size() - 1, 0)));
            this.items.addAll(items);
            pagerAdapter.items.clear();
            pagerAdapter.items.addAll(this.items);
            pagerAdapter.notifyDataSetChanged();
            // Jumps to the stored page, which is 1 on the first call and wherever the carousel
            // last stood on later ones.
            viewPager.setCurrentItem(currentPage);
            // Restarts the countdown so the first automatic step comes five seconds after new
            // data.
            autoScrollHandler.removeMessages(AutoScrollHandler.CHANGE_PAGE);
            autoScrollHandler.sendEmptyMessageDelayed(AutoScrollHandler.CHANGE_PAGE, 5 * 1000);
        }
    }

    public void setIsCouponBanner() {
        this.couponBanner = true;

    }

    public static final class AutoScrollHandler extends Handler {
        public static final int CHANGE_PAGE = 1005;
        /**
         * Held weakly so queued messages don't keep a detached view from being collected.
         */
        public WeakReference<SwitchPagerView> ownerRef;

        /**
         * The no-argument Handler constructor binds to the creating thread's Looper, so the view
         * must be built on a thread that has one, such as the main thread.
         */
        public AutoScrollHandler(SwitchPagerView owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_PAGE) {
                // Drops any duplicate pending step before moving, so only one advance happens per
                // firing. The next step is queued by PageChangeListener when the page changes.
                removeMessages(CHANGE_PAGE);
                if (ownerRef != null && ownerRef.get() != null) {
                    SwitchPagerView pager = ownerRef.get();
                    // Pre-increments the shared counter and moves there; onPageSelected then
                    // writes the same value back and schedules the next step.
                    pager.viewPager.setCurrentItem(++pager.currentPage);
                }
            }
        }
    }

}

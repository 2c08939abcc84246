/*
 * Shows a set of photos one per page in a square pager whose side equals the screen width. The
 * constructor copies the given list into photos, attaches PhotoPagerAdapter and jumps to
 * startPosition when it is in range. The adapter reads photos as pages are created, so any change
 * to that list must be followed by notifyDataSetChanged. Each page loads the item's url through
 * Glide, using the item's description as a thumbnail url that shows until the full image arrives.
 */
package app.solraria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ev.live.R;

import java.util.ArrayList;

import api.model.LinkItem;
import appcontext.AppContextHolder;
import app.util2.ImageLoader;
import app.util2.ScreenUtils;

public final class FullPhotoDialog extends Dialog {
    public ArrayList<LinkItem> photos = new ArrayList<>();
    public Context context;
    public int startPosition;

    public FullPhotoDialog(Context context, int startPosition, ArrayList<LinkItem> photoList) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.startPosition = startPosition;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window spans the screen width. The decor padding was cleared
        // above, so no inset remains.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        setContentView(R.layout.master_full_photo_dialog_layout);
        setCanceledOnTouchOutside(true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.full_photo_view_pager);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // Width and height both come from the screen width, so the pager is square whatever the
        // screen height.
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenWidth();
        viewPager.setLayoutParams(layoutParams);
        androidx.viewpager.widget.PagerAdapter photoPagerAdapter = new PhotoPagerAdapter();
        // A null list leaves photos empty, and the pager then has zero pages.
        if (photoList != null) {
            this.photos.clear();
            this.photos.addAll(photoList);
            photoPagerAdapter.notifyDataSetChanged();
        }
        viewPager.setAdapter(photoPagerAdapter);
        // An out-of-range start stays on page 0; for example, three photos with startPosition 3
        // fail the check 3 > 3.
        if (photoList != null && photoList.size() > this.startPosition) {
            viewPager.setCurrentItem(this.startPosition);
        }
    }

    public final class PhotoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public final int getCount() {
            ArrayList<LinkItem> photoList = FullPhotoDialog.this.photos;
            return photoList == null ? 0 : photoList.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // A plain identity check is enough because each key object is its page view.
            return view == obj;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            View page = LayoutInflater.from(FullPhotoDialog.this.context).inflate(R.layout.master_full_photo_item, viewGroup, false);
            ImageView imageView = (ImageView) page.findViewById(R.id.master_full_photo_img);
            ArrayList<LinkItem> photoList = FullPhotoDialog.this.photos;
            // For a position beyond the list, the page is still added, but empty.
            if (photoList != null && photoList.size() > position) {
                LinkItem item = FullPhotoDialog.this.photos.get(position);
                Context loadContext = FullPhotoDialog.this.context;
                String thumbnailUrl = item.description;
                String url = item.url;
                com.bumptech.glide.request.RequestOptions defaultOptions = ImageLoader.defaultOptions;
                // An empty url leaves the image blank, but the page is still added so the pager
                // always gets a view for the position.
                if (!TextUtils.isEmpty(url)) {
                    // Skip loading into a destroyed activity; fall back to the app context when none is given
                    if (loadContext != null) {
                        if (loadContext instanceof Activity && ((Activity) loadContext).isDestroyed()) {
                            viewGroup.addView(page);
                            return page;
                        }
                    } else {
                        loadContext = AppContextHolder.context;
                    }
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                    // The disk-cache option is applied only to the thumbnail request; the
                    // full-size request gets no options here.
                    options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                    try {
                        // Any exception raised while starting the load is swallowed, leaving a
                        // blank page that is still added below.
                        com.bumptech.glide.Glide.with(loadContext).load(url).thumbnail(com.bumptech.glide.Glide.with(loadContext).load(thumbnailUrl).apply(options)).into(imageView);
                    } catch (Exception e) {
                    }
                }
            }
            viewGroup.addView(page);
            return page;
        }
    }
}

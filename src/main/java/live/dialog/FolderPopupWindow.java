/*
 * Popup listing photo album folders that drops down under an anchor view and fills the space
 * beneath it. Showing it starts a slide-in animation and switches the title arrow to the up icon.
 * dismiss first runs a closing animation and swaps the arrow back. The window itself is only
 * removed in the animation's end callback, and the dismissing flag blocks re-entry in the
 * meantime. A tap on the root layout goes through the same animated dismiss.
 */
package live.dialog;

import app.util2.StatusBarUtils;
import app.util2.ScreenUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ev.live.R;

import app.live.photo.AlbumFolderAdapter;

public final class FolderPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * True from the start of a closing animation until it ends. It is cleared again in
     * showAsDropDown so the next dismiss can run.
     */
    public boolean dismissing = false;
    public Context context;
    public RecyclerView folderList;
    public LinearLayout rootLayout;
    public Animation showAnimation;
    public Animation dismissAnimation;
    public AlbumFolderAdapter folderAdapter;
    public int mode;

    public TextView titleView;
    public Drawable downIcon;
    public Drawable upIcon;
    public View contentView;

    public FolderPopupWindow(@NonNull Context context) {
        super();
        this.context = context;
        mode = 1;
        contentView = LayoutInflater.from(context).inflate(R.layout.picture_window_folder, null);
        setContentView(contentView);
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ScreenUtils.getScreenHeight());
        setAnimationStyle(R.style.WindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Alpha 123 out of 255 gives a roughly half-transparent black backdrop behind the list.
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));
        upIcon = context.getResources().getDrawable(R.drawable.icon_top);
        downIcon = context.getResources().getDrawable(R.drawable.icon_upside);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_album_show);
        dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_album_dismiss);

        rootLayout = contentView.findViewById(R.id.id_ll_root);
        // create adapter
        folderAdapter = new AlbumFolderAdapter(this.context);

        // recycler view
        folderList = contentView.findViewById(R.id.folder_list);
        ViewGroup.LayoutParams params = folderList.getLayoutParams();
        // Caps the folder list at 60% of the screen height; on a 2000 px screen it gets 1200 px.
        params.height = (int) (ScreenUtils.getScreenHeight() * 0.6);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(folderAdapter);

        rootLayout.setOnClickListener(this);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Any exception while measuring or showing is printed and swallowed, so the flag, the
        // animation and the icon are then left unchanged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                // On API 24 and later the height is the display height minus the anchor's bottom
                // edge. For a 2340 px display and an anchor ending at 300 this gives 2040, so the
                // popup covers exactly the area below the anchor. Older versions keep the full
                // screen height set in the constructor.
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
            dismissing = false;
            folderList.startAnimation(showAnimation);
            StatusBarUtils.setRightDrawable(titleView, upIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The flag makes every repeat call return at once while the closing animation runs,
        // including the call made inside this method.
        if (dismissing) return;
        StatusBarUtils.setRightDrawable(titleView, downIcon);
        dismissing = true;
        folderList.startAnimation(dismissAnimation);
        dismiss();
        // The listener is attached after the animation starts. That still works because the
        // animation only ends on a later frame.
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                // Calls PopupWindow's own dismiss, which removes the window; calling the
                // overridden dismiss here would just return, since the flag is cleared only on the
                // line above.
                FolderPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_ll_root) {
            dismiss();
        }
    }

}

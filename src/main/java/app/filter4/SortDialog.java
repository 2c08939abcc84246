/*
 * Shows a bottom sheet with three sort choices, marks the tapped one with an active icon and, on
 * apply, passes the chosen code to the listener activity. The codes are 1 for popularity, 3 for
 * price high and 2 for price low. sortType keeps the last tap between shows of the same dialog.
 */
package app.filter4;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ev.live.R;
import com.ev.live.ui.filter.FilterListActivity;

public final class SortDialog extends Dialog implements View.OnClickListener {
    public SortListener listener;

    public View applySortView;

    public View popularityLayout;
    public View priceHighLayout;
    public View priceLowLayout;
    public ImageView popularityStateIv;
    public ImageView priceHighIv;
    public ImageView priceLowStateIv;

    /**
     * Starts at 0, which matches no choice, so no row is marked until a row is tapped or a caller
     * sets it and calls updateSortIcons.
     */
    public int sortType;

    public SortDialog(Context context) {
        super(context, R.style.dim_dialog);
        // 开窗并 进行响应事件监听
        setContentView(R.layout.dialog_sort_layout);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            window.setGravity(Gravity.BOTTOM);
            // Width fills the screen, and height wraps the layout's content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popularityLayout = findViewById(R.id.popularity_layout);
        priceHighLayout = findViewById(R.id.price_high_layout);
        priceLowLayout = findViewById(R.id.price_low_layout);

        applySortView = findViewById(R.id.apply_sort_tv);
        findViewById(R.id.pay_gst_close_iv).setOnClickListener(this);
        popularityStateIv = findViewById(R.id.popularity_state_iv);
        priceHighIv = findViewById(R.id.price_high_iv);
        priceLowStateIv = findViewById(R.id.price_low_state_iv);
        popularityLayout.setOnClickListener(this);
        priceHighLayout.setOnClickListener(this);
        priceLowLayout.setOnClickListener(this);

        applySortView.setOnClickListener(this);
    }

    /**
     * Sets exactly one icon active for codes 1, 2 and 3; any other code leaves the icons
     * unchanged.
     */
    public final void updateSortIcons() {
        if (sortType == 1) {
            popularityStateIv.setImageResource(R.drawable.icon_signle_active);
            priceHighIv.setImageResource(R.drawable.icon_signle_unactive);
            priceLowStateIv.setImageResource(R.drawable.icon_signle_unactive);
        } else if (sortType == 3) {
            popularityStateIv.setImageResource(R.drawable.icon_signle_unactive);
            priceHighIv.setImageResource(R.drawable.icon_signle_active);
            priceLowStateIv.setImageResource(R.drawable.icon_signle_unactive);
        } else if (sortType == 2) {
            popularityStateIv.setImageResource(R.drawable.icon_signle_unactive);
            priceHighIv.setImageResource(R.drawable.icon_signle_unactive);
            priceLowStateIv.setImageResource(R.drawable.icon_signle_active);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // A set listener must be a FilterListActivity or the cast throws; with no listener the
            // dialog only closes.
            case R.id.apply_sort_tv:
                if (listener != null) {
                    ((FilterListActivity) listener).setSortType(
                            sortType);
                }
                dismiss();
                break;

            // Closing does not reset sortType, so reopening shows the last tapped row.
            case R.id.pay_gst_close_iv:
                dismiss();
                break;

            case R.id.popularity_layout:
                sortType = 1;
                updateSortIcons();
                break;

            case R.id.price_high_layout:
                sortType = 3;
                updateSortIcons();
                break;

            case R.id.price_low_layout:
                sortType = 2;
                updateSortIcons();
                break;

        }
    }

    public interface SortListener {

    }
}

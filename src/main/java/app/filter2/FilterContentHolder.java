/*
 * Renders one selectable option inside an expandable filter group and toggles it on tap. bindView
 * reads the FilterItem to pick the text, background and text colour, and for filter type 2 shrinks
 * the text when any word is long. onClick flips item.selected, logs the tap and asks the group's
 * adapter to redraw, so bindView runs again with the new state.
 */
package app.filter2;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import app.adapter3.ExpandableAdapter;
import app.adapter3.ItemViewHolder;
import app.filter3.FilterItem;

import analytics.Analytics;

import com.ev.live.R;

import expandable.ExpandableItemBase;

/**
 * Row model for one FilterItem; item and group are inherited from ExpandableItemBase and are set
 * before bindView or onClick run.
 */
public final class FilterContentHolder extends ExpandableItemBase<FilterItem> {
    public TextView contentView;

    @Override
    public int getLayoutId() {
        return R.layout.filter_content_item;
    }

    @Override
    public void bindView(ItemViewHolder holder) {
        contentView = holder.itemView.findViewById(R.id.item_content);
        contentView.setText(item.title);

        // Both colours are resolved on every bind, and item.selected decides which one is applied
        // together with the matching background.
        int selectedColor = holder.itemView.getContext().getResources().getColor(R.color.color_fff);
        int unselectedColor = holder.itemView.getContext().getResources().getColor(R.color.color_707070_b9acda);
        if (item.selected) {
            holder.itemView.setBackgroundResource(R.drawable.filter_item_bg_selected);
            ((TextView) holder.itemView.findViewById(R.id.item_content)).setTextColor(selectedColor);

        } else {
            holder.itemView.setBackgroundResource(R.drawable.filter_item_bg_unselected);
            ((TextView) holder.itemView.findViewById(R.id.item_content)).setTextColor(unselectedColor);

        }

        // for filter type 2 a single overlong word shrinks the text
        if (item.filterId == 2) {
            // Words are split on single spaces. For example, "Relationship Advice" yields
            // "Relationship" with 12 chars, which is over 11 and selects 10dip, while "Love
            // Career" keeps 12dip.
            String[] split = item.title.split(" ");
            boolean isTooLong = false;
            for (int i = 0; i < split.length; i++) {
                if (split[i].toCharArray().length > 11) {
                    isTooLong = true;
                    break;
                }
            }
            if (isTooLong) {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else {
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }

    @Override
    public void onClick() {
        // The selection is stored on the FilterItem itself, so it survives rebinds of this row.
        item.selected = !item.selected;
        Bundle bundle = new Bundle();
        bundle.putString("category_id", item.title);
        // The whole adapter is refreshed afterwards because the toggle only changes the model; the
        // new background and colour appear only when bindView runs again.
        Analytics.track(bundle, "main_u_filter_options_click");
        ((ExpandableAdapter.ExpandableGroup) group).getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getItemType() {
        // Item type 2 separates this row kind from the other rows of the expandable adapter.
        return 2;
    }
}

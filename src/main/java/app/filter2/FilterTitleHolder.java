/*
 * Header row for a filter group that shows only its title and builds the group's child rows from
 * its items.
 */
package app.filter2;

import android.widget.TextView;

import app.adapter3.ItemViewHolder;
import app.filter3.FilterGroup;

import app.util.CommonUtils;

import com.ev.live.R;

import java.util.List;

import itemmodel.ItemModel;
import expandable.ExpandableItem;

public final class FilterTitleHolder extends ExpandableItem {


    @Override
    public int getLayoutId() {
        return R.layout.filter_type_title;
    }

    @Override
    public void bindView(ItemViewHolder holder) {

        TextView titleView = holder.itemView.findViewById(R.id.filter_type_title_tv);

        // item is cast to FilterGroup, so binding any other model type throws ClassCastException.
        titleView.setText(((FilterGroup) item).title);
    }

    @Override
    public void onClick() {

    }

    @Override
    public List<ItemModel> buildTemplates(ItemModel group) {
        // Children come from the group's items through the same conversion the price header uses.
        return CommonUtils.convertTemplates(((FilterGroup) group).items);
    }

}

package item;

import app.adapter3.ItemGroup;
import app.adapter3.ItemViewHolder;

/**
 * An entry of the expandable list. A data entry (FilterGroup, FilterItem) names its row class by
 * {@link #type} in TypeRegistry; CommonUtils.convertTemplates makes that row and binds the entry to
 * it. The rows (ExpandableItemBase) supply the layout, the span size and the binding.
 */
public class ItemModel {

    /** Key of the row class in TypeRegistry. */
    public int type;
    /** Set by the adapter when the row is first bound. */
    public ItemGroup group;

    /** The row's layout id, also its view type; an entry with none can't be shown. */
    public int getLayoutId() {
        return 0;
    }

    /** Grid columns the row takes; 0 takes the whole row. */
    public int getSpanSize() {
        return 0;
    }

    /** Takes the data entry this row shows. */
    public void bind(ItemModel template) {
    }

    public void onBind(ItemViewHolder holder) {
    }
}

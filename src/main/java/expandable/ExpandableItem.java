package expandable;

import java.util.ArrayList;
import java.util.List;

import item.ItemModel;

/**
 * A row with child rows, built once from its entry by buildTemplates; a click shows or hides them.
 */
public abstract class ExpandableItem<T extends ItemModel> extends ExpandableItemBase<T> {

    public boolean expanded;
    public boolean expandable = true;
    public ArrayList<ItemModel> children;

    /** The same list on every call, so that collapsing removes the rows that expanding added. */
    public ArrayList<ItemModel> getChildren() {
        if (children == null && item != null) {
            List<ItemModel> rows = buildTemplates(item);
            if (rows != null) {
                children = new ArrayList<>(rows);
            }
        }
        return children;
    }

    public abstract List<ItemModel> buildTemplates(ItemModel group);
}

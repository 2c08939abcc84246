/*
 * Handles clicks on item rows. Outside SHOW_ALL mode, an expandable ExpandableItem opens or
 * closes: its children are inserted into or removed from the owning adapter's list, and the
 * adapter is refreshed. Items that are not ExpandableItem, and every item under SHOW_ALL, get
 * their own onClick instead.
 */
package app.adapter3;

import android.view.View;

import java.util.ArrayList;

import expandable.ExpandableItem;
import expandable.ExpandableItemBase;

public final class ItemClickListener implements View.OnClickListener {

    public final ExpandableAdapter adapter;
    public final ItemViewHolder holder;

    public ItemClickListener(ExpandableAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Layout position is read at click time, so it matches the list after earlier insertions
        // and removals rather than the index at bind time.
        int position = holder.getLayoutPosition();
        // 保证默认 helper 已创建
        adapter.getHelper();

        // The cast relies on the adapter's items extending ExpandableItemBase.
        ExpandableItemBase item = (ExpandableItemBase) adapter.getItems().get(position);
        if (adapter.mode != ExpandMode.SHOW_ALL && item instanceof ExpandableItem) {
            ExpandableItem expandableItem = ((ExpandableItem) item);
            boolean expand = !expandableItem.expanded;
            // An ExpandableItem whose expandable flag is false falls through here, so the click
            // does nothing, not even item.onClick.
            if (expandableItem.expandable) {
                if (expand) {
                    expandableItem.expanded = true;
                    // group must be an ExpandableGroup; onBindViewHolder assigns one to any item
                    // bound without a group.
                    ExpandableAdapter.ExpandableGroup group = (ExpandableAdapter.ExpandableGroup) expandableItem.group;
                    // Children go right after the parent: a parent at index 2 with three children
                    // puts them at 3, 4 and 5 and shifts later rows down by three.
                    int startPos = group.getAdapter().getItems().indexOf(expandableItem);
                    ArrayList array = expandableItem.getChildren();
                    ExpandableAdapter target = ((ExpandableAdapter.ExpandableGroup) expandableItem.group).getAdapter();
                    target.getItems().addAll(startPos + 1, array);
                    target.notifyDataSetChanged();
                    ((ExpandableAdapter.ExpandableGroup) expandableItem.group).getAdapter().notifyDataSetChanged();
                } else {
                    expandableItem.expanded = false;
                    ArrayList array = expandableItem.getChildren();
                    ExpandableAdapter target = ((ExpandableAdapter.ExpandableGroup) expandableItem.group).getAdapter();
                    // removeAll drops every element equal to any child, wherever it sits, so
                    // collapsing depends on getChildren returning the same or equal objects as
                    // when expanding.
                    target.getItems().removeAll(array);
                    target.notifyDataSetChanged();
                    ((ExpandableAdapter.ExpandableGroup) expandableItem.group).getAdapter().notifyDataSetChanged();
                }
            }
        } else {
            // Reached under SHOW_ALL, or for items that are not ExpandableItem.
            item.onClick();
        }
    }
}

/*
 * MultiItemAdapter over ExpandableItemBase items, with a mode read on each click; ExpandableGroup
 * links each bound item back to this adapter instance.
 */
package app.adapter3;

import java.util.List;

import expandable.ExpandableItemBase;

public final class ExpandableAdapter<T extends ExpandableItemBase> extends MultiItemAdapter<T>{

    public List<T> allItems;
    public ExpandMode mode;


    public final class ExpandableGroup  implements ItemGroup<T> {

        // 所属的适配器
        public ExpandableAdapter<T> getAdapter() {
            return ExpandableAdapter.this;
        }
    }
}

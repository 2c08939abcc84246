package expandable;

import app.adapter3.ItemViewHolder;

import item.ItemModel;

/**
 * A row of the expandable list showing one data entry, {@link #item}. getItemType is the number of
 * grid columns the row takes (0: the whole row).
 */
public abstract class ExpandableItemBase<T extends ItemModel> extends ItemModel {

    public T item;

    @Override
    public void bind(ItemModel template) {
        item = (T) template;
    }

    @Override
    public void onBind(ItemViewHolder holder) {
        bindView(holder);
    }

    @Override
    public int getSpanSize() {
        return getItemType();
    }

    public int getItemType() {
        return 0;
    }

    public abstract void bindView(ItemViewHolder holder);

    public abstract void onClick();
}

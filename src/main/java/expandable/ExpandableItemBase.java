package expandable;

import app.adapter3.ItemViewHolder;

import item.ItemModel;

import listitem.BaseItem;

/**
 * A row of the expandable filter list, bound to an entry of type T. Content rows (item type 2)
 * take two of the six spans, so three sit side by side; other rows fill the line.
 */
public abstract class ExpandableItemBase<T> extends ItemModel {

  public T item;

  @Override
  public void bind(BaseItem entry) {
    item = (T) entry;
  }

  @Override
  public void onBind(ItemViewHolder holder) {
    bindView(holder);
  }

  @Override
  public int getSpanSize() {
    return getItemType() == 2 ? 2 : 0;
  }

  /** 1 for a heading row; content rows answer 2. */
  public int getItemType() {
    return 1;
  }

  public abstract void bindView(ItemViewHolder holder);

  public abstract void onClick();
}

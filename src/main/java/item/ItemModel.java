package item;

import app.adapter3.ItemGroup;
import app.adapter3.ItemViewHolder;

import listitem.BaseItem;

/**
 * A row of a MultiItemAdapter: it is made for one entry (bind), names its layout, which is also
 * its view type, and its span in a grid (0 fills the row), and draws itself into the holder
 * (onBind). group is the adapter's group, attached when the row is first bound.
 */
public abstract class ItemModel implements itemmodel.ItemModel {

  public ItemGroup group;

  public abstract int getLayoutId();

  public int getSpanSize() {
    return 0;
  }

  public abstract void bind(BaseItem entry);

  public abstract void onBind(ItemViewHolder holder);
}

package expandable;

import itemmodel.ItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A row with child rows built from its entry (a group heading and its options). The children are
 * built once and kept, so collapsing removes the same rows that expanding inserted.
 */
public abstract class ExpandableItem<T> extends ExpandableItemBase<T> {

  public boolean expandable = true;

  public boolean expanded;

  public ArrayList children;

  public ArrayList getChildren() {
    if (children == null) {
      List<ItemModel> built = buildTemplates((ItemModel) item);
      children = built == null ? new ArrayList() : new ArrayList(built);
    }
    return children;
  }

  public abstract List<ItemModel> buildTemplates(ItemModel group);
}

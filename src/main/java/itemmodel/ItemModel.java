package itemmodel;

/**
 * Anything the filter list holds: the entries parsed from the backend (listitem.BaseItem) and the
 * rows that show them (item.ItemModel). A title row builds its child rows from its entry's items.
 */
public interface ItemModel {
}

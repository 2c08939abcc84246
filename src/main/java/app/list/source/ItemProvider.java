/*
 * Read-only indexed source of items: getCount gives the size and getItem returns the item at index
 * i.
 */
package app.list.source;

public interface ItemProvider<T> {
    int getCount();

    T getItem(int i);
}

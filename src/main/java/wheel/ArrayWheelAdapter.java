package wheel;

import java.util.List;

/**
 * Items of a WheelView, shown by their toString(). length is the longest text the caller expects,
 * kept as it was given.
 */
public final class ArrayWheelAdapter {

    public final List items;
    public final int length;

    public ArrayWheelAdapter(List items, int length) {
        this.items = items;
        this.length = length;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Out-of-range indexes give "", so an empty list draws nothing.
     */
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return "";
    }
}

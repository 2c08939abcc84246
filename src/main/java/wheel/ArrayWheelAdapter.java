package wheel;

import java.util.List;

/**
 * Items of a WheelView, shown by their toString().
 */
public final class ArrayWheelAdapter {

    public final List items;

    public ArrayWheelAdapter(List items, int length) {
        this.items = items;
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

/*
 * Titled list of items with a count. items starts empty so it can be appended to at once.
 */
package api.model;

import java.util.ArrayList;

public final class ItemList extends BaseDto {
    public String subtitle;
    public String title;
    public int count;
    public ArrayList items = new ArrayList();

    public ItemList() {
    }

    public ItemList(int value) {
        super(value);
    }
}

/*
 * Plain serializable option of a filter group, linked to its group by filterId.
 */
package app.filter3;

import java.io.Serializable;

import listitem.BaseItem;

public final class FilterItem extends BaseItem implements Serializable {
    public int filterId;
    public int id;
    public boolean selected;
    public String title;
}

package app.filter3;

import java.io.Serializable;

import item.ItemModel;

/**
 * One option within a FilterGroup. parseFilters sets filterId to the owning group's id.
 */
public final class FilterItem extends ItemModel implements Serializable {
    public int filterId;
    public int id;
    public boolean selected;
    public String title;
}

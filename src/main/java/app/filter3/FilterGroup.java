/*
 * Builds FilterGroup objects from the "filter_list" array of a JSON response, one per element and
 * in the same order. Each group gets an id, titles, a price range and a list of FilterItem
 * options, all taken from its own JSON object. An element that is not a JSON object still adds a
 * group, with default fields and no items. The type field inherited from BaseItem is set from the
 * group id after parsing, so such an element, with id 0, gets the default type.
 */
package app.filter3;

import filterui.FilterTypes;

import java.io.Serializable;
import java.util.ArrayList;

import listitem.BaseItem;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterGroup extends BaseItem implements Serializable {
    public int id;
    public String title;
    public ArrayList<FilterItem> items;
    public int maxPrice;
    public int minPrice;
    public String name;
    public float scaleX;
    public float scaleY;

    /**
     * Returns an empty list, never null, when "filter_list" is missing or empty.
     */
    public static ArrayList<FilterGroup> parseFilters(JSONObject json) {
        ArrayList<FilterGroup> groups = new ArrayList<>();
        JSONArray filterList = json.optJSONArray("filter_list");
        if (filterList != null && filterList.length() > 0) {
            for (int i = 0; i < filterList.length(); i++) {
                JSONObject groupJson = filterList.optJSONObject(i);
                FilterGroup group = new FilterGroup();
                if (groupJson != null) {
                    group.id = groupJson.optInt("id");
                    group.title = groupJson.optString("title");
                    group.name = groupJson.optString("name");
                    group.minPrice = groupJson.optInt("minPrice");
                    group.maxPrice = groupJson.optInt("maxPrice");
                    // A "data" array with at least two values overrides the price range.
                    JSONArray range = groupJson.optJSONArray("data");
                    if (range != null && range.length() >= 2) {
                        group.minPrice = range.optInt(0);
                        group.maxPrice = range.optInt(1);
                    }
                    // Options come from the same "data" array as the price range. items stays null
                    // when that array is missing or empty, and an element that is not an object
                    // still adds an item that carries only filterId.
                    JSONArray options = groupJson.optJSONArray("data");
                    if (options != null && options.length() > 0) {
                        group.items = new ArrayList<>();
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject itemJson = options.optJSONObject(j);
                            FilterItem item = new FilterItem();
                            if (itemJson != null) {
                                item.id = itemJson.optInt("id");
                                item.title = itemJson.optString("title");
                                item.type = 101;
                            }
                            // Set outside the null check so that every item, even one with no
                            // other fields, points back to its group's id.
                            item.filterId = group.id;
                            group.items.add(item);
                        }
                    }
                }
                // Runs for every group, parsed or not: id 4 gets type 102, and every other id gets
                // FilterTypes.defaultType.
                if (group.id == 4) {
                    group.type = 102;
                } else {
                    group.type = FilterTypes.defaultType;
                }
                groups.add(group);
            }
        }
        return groups;
    }
}

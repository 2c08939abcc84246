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
     * Always returns a list, never null. It is empty when "filter_list" is missing or empty. A
     * null entry still adds a group with default fields.
     */
    public static ArrayList<FilterGroup> parseFilters(JSONObject jSONObject) {
        ArrayList<FilterGroup> arrayList = new ArrayList<>();
        JSONArray optJSONArray2 = jSONObject.optJSONArray("filter_list");
        if (optJSONArray2 != null && optJSONArray2.length() > 0) {
            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                JSONObject optJSONObject = optJSONArray2.optJSONObject(i2);
                FilterGroup group = new FilterGroup();
                if (optJSONObject != null) {
                    group.id = optJSONObject.optInt("id");
                    group.title = optJSONObject.optString("title");
                    group.name = optJSONObject.optString("name");
                    group.minPrice = optJSONObject.optInt("minPrice");
                    group.maxPrice = optJSONObject.optInt("maxPrice");
                    // A "data" array with at least two values overrides the price range.
                    JSONArray optJSONArray3 = optJSONObject.optJSONArray("data");
                    if (optJSONArray3 != null && optJSONArray3.length() >= 2) {
                        group.minPrice = optJSONArray3.optInt(0);
                        group.maxPrice = optJSONArray3.optInt(1);
                    }
                    // The same "data" array is read again as item entries. Entries that are not
                    // objects still add an item that carries only filterId.
                    JSONArray optJSONArray4 = optJSONObject.optJSONArray("data");
                    if (optJSONArray4 != null && optJSONArray4.length() > 0) {
                        group.items = new ArrayList<>();
                        for (int i3 = 0; i3 < optJSONArray4.length(); i3++) {
                            JSONObject optJSONObject2 = optJSONArray4.optJSONObject(i3);
                            FilterItem item = new FilterItem();
                            if (optJSONObject2 != null) {
                                item.id = optJSONObject2.optInt("id");
                                item.title = optJSONObject2.optString("title");
                                int defaultType = FilterTypes.defaultType;
                                // Every item built from an object gets type 101.
                                item.type = 101;
                            }
                            // Links each item back to its group. A group whose entry was null has
                            // id 0.
                            item.filterId = group.id;
                            group.items.add(item);
                        }
                    }
                }
                int groupId = group.id;
                int defaultType = FilterTypes.defaultType;
                // Group id 4 gets type 102 and every other group gets 100. A group built from a
                // null entry has id 0, so it gets 100.
                if (groupId == 4) {
                    group.type = 102;
                } else {
                    group.type = 100;
                }
                arrayList.add(group);
            }
        }
        return arrayList;
    }
}

/*
 * Shared static map from integer keys to ItemModel subclasses; it starts empty.
 */
package app.typeregistry;

import java.util.HashMap;

import item.ItemModel;

public final class TypeRegistry {
    public static HashMap<Integer, Class<? extends ItemModel>> typeRegistry = new HashMap<>();
}

package app.adapter3;

import item.ItemModel;

/**
 * 组
 */
public interface ItemGroup<T extends ItemModel> {
}

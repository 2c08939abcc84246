/*
 * Modes stored in ExpandableAdapter.mode; ItemClickListener checks only SHOW_ALL, under which
 * clicks never expand or collapse items.
 */
package app.adapter3;

public enum ExpandMode {

    SHOW_ALL,               // 不允许折叠
    EXPAND_SHOW_ALL,
    SHOW_COLLAPSE_CHILDS,
    SHOW_DEFUTAL

}

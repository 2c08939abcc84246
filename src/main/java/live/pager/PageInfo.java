/*
 * Holds three public ints for page count, index and offset.
 */
package live.pager;

public final class PageInfo {
    public int pageCount;
    public int pageIndex;
    public int pageOffset;
}

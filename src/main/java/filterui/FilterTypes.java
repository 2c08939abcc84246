package filterui;

/**
 * Row types of the filter list: 100 a group heading, 101 an option, 102 the price group (id 4).
 * FilterGroup reads defaultType, the type a group gets unless it is the price group.
 */
public final class FilterTypes {
  public static final int defaultType = 100;
}

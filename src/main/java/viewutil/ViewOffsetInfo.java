package viewutil;

/**
 * The record kept per view in ViewUtils.offsetInfoMap (the callers only name the type).
 */
public final class ViewOffsetInfo {
}

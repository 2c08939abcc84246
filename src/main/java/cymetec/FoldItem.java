package cymetec;

/**
 * Marks the "view more" row at the end of a folded home list; the row itself carries no data.
 */
public final class FoldItem extends BaseData {
}

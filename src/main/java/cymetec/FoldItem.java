package cymetec;

/**
 * Marks the "view more" row that ends a folded list; the adapters give it its own view type.
 */
public final class FoldItem extends BaseData {
}

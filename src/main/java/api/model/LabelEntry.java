/*
 * Plain holder of a label string and its sort position.
 */
package api.model;

public final class LabelEntry {
    public String label;
    public int sortOrder;
}

/*
 * Holds one prediction as a key and its text value.
 */
package astro;

public final class PredictionItem {
    public String key;
    public String value;
}

/*
 * Contract for a switchable feature: whether it starts on, and its bit within a flag mask.
 */
package json.config;

public interface ConfigFeature
{
    public boolean enabledByDefault();

    public int getMask();
}

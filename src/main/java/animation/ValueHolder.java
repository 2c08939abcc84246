/*
 * Mutable pair of same-typed values, filled by TripleProvider.setValues.
 */
package animation;

public final class ValueHolder<T> {

    public T first;
    public T second;
}

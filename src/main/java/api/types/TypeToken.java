/*
 * Empty generic marker interface whose only content is its type parameter T.
 */
package api.types;

public interface TypeToken<T> {
}

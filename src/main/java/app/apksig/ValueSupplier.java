/*
 * Declares a single get method that returns a plain Object with no type parameter.
 */
package app.apksig;

public interface ValueSupplier {

  Object get();

}

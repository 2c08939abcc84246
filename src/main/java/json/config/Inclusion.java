/*
 * Base inclusion type whose single EMPTY instance MapperConfigImpl returns as its default
 * inclusion.
 */
package json.config;

public abstract class Inclusion {

    public static final class EmptyInclusion extends Inclusion {
        public static final EmptyInclusion EMPTY = new EmptyInclusion();
    }
}

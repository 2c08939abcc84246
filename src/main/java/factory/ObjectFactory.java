package factory;

/**
 * Makes a new object on each call (FeeUtils hands out a new, empty map).
 */
public interface ObjectFactory {

    Object create();
}

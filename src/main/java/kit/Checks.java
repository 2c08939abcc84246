package kit;

/** Null checks of the values a task is given. */
public final class Checks {
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}

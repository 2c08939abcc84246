package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListHelper {

    private ListHelper() {
    }

    /** A new list holding the given elements in their order. */
    public static <T> List<T> listOf(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}

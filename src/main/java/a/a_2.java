package a;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class a_2 {
    /** A set of the array's elements, in the array's order. */
    public static <T> Set<T> S(T[] array) {
        return new LinkedHashSet<>(Arrays.asList(array));
    }
}

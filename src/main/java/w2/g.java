package w2;

import java.util.Objects;

/** Null checks and equality that the handlers call. */
public final class g {
    public static void e(Object value, String name) {
        Objects.requireNonNull(value, name);
    }

    public static void b(Object value) {
        Objects.requireNonNull(value);
    }

    public static void d(Object value, String text) {
        Objects.requireNonNull(value, text);
    }

    /** Equality, nulls allowed. */
    public static boolean a(Object x, Object y) {
        return Objects.equals(x, y);
    }
}

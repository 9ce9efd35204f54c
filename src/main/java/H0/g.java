package H0;

import java.util.Objects;

/** Index checks for the immutable lists. */
public final class g {
    /** Throws IndexOutOfBoundsException unless 0 <= index < size. */
    public static void Z(int index, int size) {
        Objects.checkIndex(index, size);
    }

    /** Throws IndexOutOfBoundsException unless 0 <= from <= to <= size. */
    public static void b0(int from, int to, int size) {
        Objects.checkFromToIndex(from, to, size);
    }

    /** The message for a bad position. */
    public static String c0(int index, String desc, int size) {
        return desc + " (" + index + ") must be between 0 and size (" + size + ")";
    }
}

package collect.immutable;

import java.util.Objects;

/** Index checks for the immutable lists. */
public final class Preconditions {
    /** Throws IndexOutOfBoundsException unless 0 <= index < size. */
    public static void checkElementIndex(int index, int size) {
        Objects.checkIndex(index, size);
    }

    /** Throws IndexOutOfBoundsException unless 0 <= from <= to <= size. */
    public static void checkPositionIndexes(int from, int to, int size) {
        Objects.checkFromToIndex(from, to, size);
    }

    /** The message for a bad position. */
    public static String badPositionIndex(int index, String desc, int size) {
        return desc + " (" + index + ") must be between 0 and size (" + size + ")";
    }
}

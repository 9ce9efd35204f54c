/*
 * An immutable list backed by the start of an array: the first length slots of elements hold its
 * items, so its internal window runs from 0 to length. get checks the index against length rather
 * than the array size, and requireNonNull throws if the slot holds null.
 */
package collect.immutable;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {
    /**
     * A shared empty instance with a zero-length array and length 0.
     */
    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;
    public RegularImmutableList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }
    @Override
    public final int internalArrayEnd() {
        return length;
    }
    @Override
    public final int internalArrayStart() {
        return 0;
    }
    @Override
    public final Object[] internalArray() {
        return elements;
    }
    @Override
    public final int size() {
        return length;
    }
    @Override
    public final int copyIntoArray(Object[] into) {
        int l = length;
        // Copies only the first length slots; into must have at least that many, or arraycopy
        // throws.
        System.arraycopy(elements, 0, into, 0, l);
        return l;
    }
    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, length);
        return Objects.requireNonNull(elements[index]);
    }
}

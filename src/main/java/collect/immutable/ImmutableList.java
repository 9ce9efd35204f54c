package collect.immutable;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Base of the immutable lists: every mutator throws UnsupportedOperationException. internalArray()
 * is the backing array, or null for a list with none, and internalArrayStart() and
 * internalArrayEnd() bound this list's elements in it.
 */
public abstract class ImmutableList extends AbstractList {
    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        return new SubImmutableList(this, fromIndex, toIndex - fromIndex);
    }

    /** The reversed view. */
    public ImmutableList reverse() {
        return new ReversedImmutableList(this);
    }

    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    /** Copies this list's elements into into and returns how many. */
    public int copyIntoArray(Object[] into) {
        int n = size();
        for (int i = 0; i < n; i++) {
            into[i] = get(i);
        }
        return n;
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ImmutableListItr(this, index);
    }

    @Override
    public final Object[] toArray() {
        Object[] array = internalArray();
        if (array != null) {
            return Arrays.copyOfRange(array, internalArrayStart(), internalArrayEnd());
        }
        Object[] into = new Object[size()];
        copyIntoArray(into);
        return into;
    }
}

package collect.immutable;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Base of the immutable lists: every mutator throws UnsupportedOperationException. b() is the
 * backing array, or null for a list with none, and c() and d() bound this list's elements in it.
 */
public abstract class e_2 extends AbstractList {
    @Override
    public e_2 subList(int fromIndex, int toIndex) {
        H0.g.b0(fromIndex, toIndex, size());
        return new SubImmutableList(this, fromIndex, toIndex - fromIndex);
    }

    /** The reversed view. */
    public e_2 f() {
        return new ReversedImmutableList(this);
    }

    public Object[] b() {
        return null;
    }

    public int c() {
        throw new UnsupportedOperationException();
    }

    public int d() {
        throw new UnsupportedOperationException();
    }

    /** Copies this list's elements into into and returns how many. */
    public int e(Object[] into) {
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
        Object[] array = b();
        if (array != null) {
            return Arrays.copyOfRange(array, c(), d());
        }
        Object[] into = new Object[size()];
        e(into);
        return into;
    }
}

/*
 * A read-only, two-way cursor over an ImmutableList. next and previous move cursor one step and
 * fetch the element through getItem, which calls list.get. The base constructor gets variant 0,
 * and set and add throw, just as remove does in the base class.
 */
package collect.immutable;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * List iterator over ImmutableList whose cursor stays between 0 and end. end is read once at
 * construction, so hasNext never sees a later size.
 */
public final class ImmutableListItr extends UnmodifiableIterator implements ListIterator {
    public final int end;
    public int cursor;
    public final ImmutableList list;
    public ImmutableListItr(ImmutableList list, int index) {
        super(0);
        end = list.size();
        // An index equal to end is allowed; it puts the cursor after the last element, so only
        // previous can return anything at first.
        if (index < 0 || index > end) throw new IndexOutOfBoundsException(Preconditions.badPositionIndex(index, "index", end));
        cursor = index;
        this.list = list;
    }
    public final Object getItem(int index) {
        return list.get(index);
    }
    @Override
    public final boolean hasNext() {
        return cursor < end;
    }
    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }
    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        // The post-increment returns the element at the old cursor and then moves past it, and
        // previous pre-decrements, so next followed by previous returns the same element twice.
        return getItem(cursor++);
    }
    @Override
    public final int nextIndex() {
        return cursor;
    }
    @Override
    public final Object previous() {
        if (!hasPrevious()) throw new NoSuchElementException();
        return getItem(--cursor);
    }
    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at 0, as the ListIterator contract expects.
        return cursor - 1;
    }
    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }
}

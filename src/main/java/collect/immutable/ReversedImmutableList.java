/*
 * A reversed view over another ImmutableList that maps each index i to source index size() - 1 - i
 * and copies nothing. reverse returns source itself, so reversing twice gives back the original
 * list object.
 */
package collect.immutable;

public final class ReversedImmutableList extends ImmutableList {
    public final transient ImmutableList source;
    public ReversedImmutableList(ImmutableList list) {
        source = list;
    }
    @Override
    public final ImmutableList reverse() {
        return source;
    }
    @Override
    public final boolean contains(Object element) {
        return source.contains(element);
    }
    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        // Example: with size 5, subList(1, 3) becomes source.subList(2, 4), covering source
        // indices 2 and 3; reversing that gives 3 then 2, which are view indices 1 and 2.
        return source.subList(size() - toIndex, size() - fromIndex).reverse();
    }
    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, size());
        return source.get(size() - 1 - index);
    }
    @Override
    public final int indexOf(Object element) {
        // The first match in the reversed view is the last match in source. Example: with size 4,
        // a last source match at 3 maps to view index 0.
        int i = source.lastIndexOf(element);
        return i >= 0 ? size() - 1 - i : -1;
    }
    @Override
    public final int lastIndexOf(Object element) {
        int i = source.indexOf(element);
        return i >= 0 ? size() - 1 - i : -1;
    }
    @Override
    public final int size() {
        return source.size();
    }
}

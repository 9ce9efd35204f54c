/*
 * A window of length elements that starts at offset in source; reads go through source with the
 * index shifted by offset. It shares source's backing array, so its internal start and end are
 * source's start moved by offset.
 */
package collect.immutable;

public final class SubImmutableList extends ImmutableList {
    
    public final transient int offset, length;
    public final ImmutableList source;
    public SubImmutableList(ImmutableList parent, int off, int l) {
        source = parent;
        offset = off;
        length = l;
    }
    @Override
    public final Object[] internalArray() {
        return source.internalArray();
    }
    @Override
    public final int internalArrayStart() {
        // Start of this window in the shared backing array, offset past the start of source.
        return source.internalArrayStart() + offset;
    }
    @Override
    public final int internalArrayEnd() {
        // Example: source start 0, offset 2 and length 3 give the internal range 2 to 5.
        return source.internalArrayStart() + offset + length;
    }
    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, length);
        // The slice is taken from source with both bounds shifted, not from this window. Example:
        // offset 2 and subList(1, 3) become source.subList(3, 5).
        return source.subList(fromIndex + offset, toIndex + offset);
    }
    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, length);
        return source.get(index + offset);
    }
    @Override
    public final int size() {
        return length;
    }
}

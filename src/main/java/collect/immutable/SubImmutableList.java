package collect.immutable;

/**
 * Window of length elements starting at offset in source. Every index is shifted by offset.
 */
public final class SubImmutableList extends e_2 {
    
    public final transient int offset, length;
    public final e_2 source;
    public SubImmutableList(e_2 parent, int off, int l) {
        source = parent;
        offset = off;
        length = l;
    }
    @Override
    public final Object[] b() {
        return source.b();
    }
    @Override
    public final int c() {
        // Start of this window in the shared b() array, offset past the start of source.
        return source.c() + offset;
    }
    @Override
    public final int d() {
        return source.c() + offset + length;
    }
    @Override
    public final e_2 subList(int fromIndex, int toIndex) {
        H0.g.b0(fromIndex, toIndex, length);
        // Maps straight onto source. For example, with offset 2, subList(1,3) is
        // source.subList(3,5).
        return source.subList(fromIndex + offset, toIndex + offset);
    }
    @Override
    public final Object get(int index) {
        H0.g.Z(index, length);
        return source.get(index + offset);
    }
    @Override
    public final int size() {
        return length;
    }
}

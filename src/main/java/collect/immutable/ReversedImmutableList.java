package collect.immutable;

/**
 * Shows source in reverse order: index i maps to source index size-1-i, so with size 5, get(0)
 * reads source index 4.
 */
public final class ReversedImmutableList extends e_2 {
    public final transient e_2 source;
    public ReversedImmutableList(e_2 list) {
        source = list;
    }
    @Override
    public final e_2 f() {
        return source;
    }
    @Override
    public final boolean contains(Object p0) {
        return source.contains(p0);
    }
    @Override
    public final e_2 subList(int fromIndex, int toIndex) {
        H0.g.b0(fromIndex, toIndex, size());
        // The range [from, to) becomes [size-to, size-from) in source. For size 5, subList(1,3)
        // takes source 2..4.
        return source.subList(size() - toIndex, size() - fromIndex).f();
    }
    @Override
    public final Object get(int index) {
        H0.g.Z(index, size());
        return source.get(size() - 1 - index);
    }
    @Override
    public final int indexOf(Object p0) {
        // The last match in source is the first match in reverse order.
        int i = source.lastIndexOf(p0);
        return i >= 0 ? size() - 1 - i : -1;
    }
    @Override
    public final int lastIndexOf(Object p0) {
        int i = source.indexOf(p0);
        return i >= 0 ? size() - 1 - i : -1;
    }
    @Override
    public final int size() {
        return source.size();
    }
}

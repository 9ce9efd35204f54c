/*
 * A base class for iterators that cannot remove. remove throws UnsupportedOperationException
 * whatever the variant value, and subclasses supply hasNext and next.
 */
package collect.immutable;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
    public final int variant;

    public UnmodifiableIterator(int variant) {
        this.variant = variant;
    }

    @Override
    public final void remove() {
        switch (variant) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}

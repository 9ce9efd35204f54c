/*
 * Checks the immutable lists through their public surface: a RegularImmutableList over the first
 * length slots of an array, SubImmutableList windows from subList, ReversedImmutableList views
 * from reverse, the ImmutableListItr iterator, and toArray. Most tests use the shared LETTERS
 * list, whose array holds two extra slots, so any read past the list's length would show up as x
 * or y. Each test expects an exact list, array or exception; List.equals compares element by
 * element in order.
 */
package collect.immutable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ImmutableListTest {
    /** a b c d e, in an array with two slots past the list's length. */
    private static final RegularImmutableList LETTERS = new RegularImmutableList(new Object[] { "a", "b", "c", "d", "e", "x", "y" }, 5);

    @Test
    public void aRegularListReadsItsFirstLengthSlots() {
        assertEquals(5, LETTERS.size());
        assertEquals("a", LETTERS.get(0));
        assertEquals("e", LETTERS.get(4));
        assertEquals(List.of("a", "b", "c", "d", "e"), LETTERS);
        // Slot 5 exists in the array and holds x, so this throw shows that get checks against the
        // length 5 and not the array's 7 slots.
        assertThrows(IndexOutOfBoundsException.class, () -> LETTERS.get(5));
        assertThrows(IndexOutOfBoundsException.class, () -> LETTERS.get(-1));
    }

    @Test
    public void aNullSlotThrows() {
        // The null sits inside the list's length of 2, and reading it is expected to throw rather
        // than answer null.
        final RegularImmutableList list = new RegularImmutableList(new Object[] { "a", null }, 2);
        assertThrows(NullPointerException.class, () -> list.get(1));
    }

    @Test
    public void subListIsAWindowOnTheList() {
        final ImmutableList window = LETTERS.subList(1, 4);
        assertTrue(window instanceof SubImmutableList);
        assertEquals(List.of("b", "c", "d"), window);
        assertThrows(IndexOutOfBoundsException.class, () -> window.get(3));
        // subList(3, 2) breaks from <= to and subList(0, 6) passes the size 5, so both fail the
        // position check.
        assertThrows(IndexOutOfBoundsException.class, () -> LETTERS.subList(3, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> LETTERS.subList(0, 6));
        // The window's size is 3, so its own subList(1, 4) runs past it, even though LETTERS has
        // an element at index 4.
        assertThrows(IndexOutOfBoundsException.class, () -> window.subList(1, 4));
    }

    @Test
    public void windowsNest() {
        // subList(1, 5) gives b c d e, and its subList(1, 3) gives c d, which is offsets 2 to 4 of
        // LETTERS.
        final ImmutableList window = LETTERS.subList(1, 5).subList(1, 3);
        assertEquals(List.of("c", "d"), window);
        // A window of a window is expected to point straight at LETTERS, so nesting adds no extra
        // layer.
        assertSame(LETTERS, ((SubImmutableList) window).source);
        assertEquals(List.of("d"), window.subList(1, 2));
    }

    @Test
    public void aReversedViewReadsBackwards() {
        final ImmutableList reversed = LETTERS.reverse();
        assertTrue(reversed instanceof ReversedImmutableList);
        assertEquals(List.of("e", "d", "c", "b", "a"), reversed);
        assertTrue(reversed.contains("a"));
        assertFalse(reversed.contains("x"));
        // Indices count in reversed order: in e d c b a, index 1 is d and index 2 is c.
        assertEquals(List.of("d", "c"), reversed.subList(1, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> reversed.get(5));
        // Reversing twice is expected to give back the same LETTERS object, not a new view.
        assertSame(LETTERS, reversed.reverse());
    }

    @Test
    public void indexOfAndLastIndexOfCountFromTheReversedEnd() {
        final ImmutableList reversed = new RegularImmutableList(new Object[] { "a", "b", "a", "c" }, 4).reverse();
        // reversed: c a b a
        assertEquals(1, reversed.indexOf("a"));
        assertEquals(3, reversed.lastIndexOf("a"));
        assertEquals(-1, reversed.indexOf("z"));
        assertEquals(-1, reversed.lastIndexOf("z"));
    }

    @Test
    public void aWindowOfAReversedListOfAWindow() {
        final ImmutableList list = LETTERS.subList(1, 5).reverse().subList(1, 3);
        // b c d e, reversed e d c b, window d c
        assertEquals(List.of("d", "c"), list);
        // toArray must follow the composed window and reversal, not copy a raw slice of the
        // backing array.
        assertArrayEquals(new Object[] { "d", "c" }, list.toArray());
    }

    @Test
    public void iteratorsWalkForwardAndBack() {
        final List<Object> seen = new ArrayList<>();
        for (Object letter : LETTERS.subList(2, 5)) {
            seen.add(letter);
        }
        assertEquals(List.of("c", "d", "e"), seen);

        // Starting at 2 in e d c b a puts the cursor between d and c: next gives c, the first
        // previous gives c again, then d and e, leaving the cursor at 0.
        final ListIterator it = LETTERS.reverse().listIterator(2);
        assertTrue(it instanceof ImmutableListItr);
        assertEquals(2, it.nextIndex());
        assertEquals("c", it.next());
        assertEquals("c", it.previous());
        assertEquals("d", it.previous());
        assertEquals("e", it.previous());
        assertFalse(it.hasPrevious());
        assertThrows(NoSuchElementException.class, it::previous);
    }

    @Test
    public void iteratorsCheckBoundsAndRefuseChanges() {
        // Index 6 is past the size 5, and the message is expected to name both the bad index and
        // the size.
        final IndexOutOfBoundsException bad = assertThrows(IndexOutOfBoundsException.class, () -> LETTERS.listIterator(6));
        assertTrue(bad.getMessage().contains("index (6)"));
        assertTrue(bad.getMessage().contains("(5)"));
        assertThrows(IndexOutOfBoundsException.class, () -> LETTERS.listIterator(-1));

        // Index 5 equals the size, so it is a legal start with nothing after it.
        final ListIterator end = LETTERS.listIterator(5);
        assertFalse(end.hasNext());
        assertThrows(NoSuchElementException.class, end::next);

        final Iterator it = LETTERS.iterator();
        it.next();
        assertThrows(UnsupportedOperationException.class, it::remove);
        assertThrows(UnsupportedOperationException.class, () -> end.set("z"));
        assertThrows(UnsupportedOperationException.class, () -> end.add("z"));
        assertThrows(UnsupportedOperationException.class, () -> LETTERS.remove("a"));
        assertEquals(5, LETTERS.size());
    }

    @Test
    public void toArrayCopiesOnlyTheListsElements() {
        final Object[] copy = LETTERS.toArray();
        assertArrayEquals(new Object[] { "a", "b", "c", "d", "e" }, copy);
        // Writing into the copy must not reach LETTERS, so toArray has to return a fresh array.
        copy[0] = "z";
        assertEquals("a", LETTERS.get(0));
        assertArrayEquals(new Object[] { "c", "d" }, LETTERS.subList(1, 5).subList(1, 3).toArray());
        assertArrayEquals(new Object[] { "e", "d", "c", "b", "a" }, LETTERS.reverse().toArray());
    }
}

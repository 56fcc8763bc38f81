/*
 * Checks MyEnumeratorClass through Kind.CLASS: lookups by name, literal and value, the
 * unmodifiable values list, the cached singleton sets, and the factory methods that return fresh
 * EnumSets. Name lookup is case-sensitive: "n" matches only as a literal. Value lookup returns
 * null for anything that is not a constant's value.
 */
package de.vw.exam.shared.ecore.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MyEnumeratorClassTest
{
    @Test
    void looksUpByNameLiteralAndValue()
    {
        assertSame(Kind.N, Kind.CLASS.getByName("N"));
        assertSame(Kind.N, Kind.CLASS.getByLiteral("n"));
        assertNull(Kind.CLASS.getByName("n"));
        assertSame(Kind.A, Kind.CLASS.getByValue(0));
        assertSame(Kind.LAST, Kind.CLASS.getByValue(299));
        // 2 lies in the gap between B=1 and N=13, while 300 and -1 lie outside the range, so each
        // finds no constant.
        assertNull(Kind.CLASS.getByValue(2));
        assertNull(Kind.CLASS.getByValue(300));
        assertNull(Kind.CLASS.getByValue(-1));
    }

    @Test
    void valuesAndSingletonsAreUnmodifiable()
    {
        // Values come in declaration order, which here is also ascending value order.
        assertEquals(List.of(Kind.A, Kind.B, Kind.N, Kind.LAST), Kind.CLASS.getValues());
        assertThrows(UnsupportedOperationException.class, () -> Kind.CLASS.getValues().set(0, Kind.B));
        assertEquals(Set.of(Kind.B), Kind.B.getSingleton());
        // The singleton is cached, so every call for B returns the same set instance.
        assertSame(Kind.B.getSingleton(), Kind.CLASS.getSingleton(Kind.B));
        assertThrows(UnsupportedOperationException.class, () -> Kind.B.getSingleton().add(Kind.A));
    }

    @Test
    void createsNewSets()
    {
        // noneOf hands out a new set each time, so adding A to one set leaves later results empty.
        final EnumSet<Kind> none = Kind.CLASS.noneOf();
        none.add(Kind.A);
        assertEquals(EnumSet.noneOf(Kind.class), Kind.CLASS.noneOf());

        final EnumSet<Kind> source = EnumSet.of(Kind.B);
        // copyOf copies even from an EnumSet. It accepts any collection, and null gives an empty
        // set.
        final EnumSet<Kind> copy = Kind.CLASS.copyOf(source);
        assertNotSame(source, copy);
        assertEquals(source, copy);
        assertEquals(EnumSet.of(Kind.A, Kind.N), Kind.CLASS.copyOf(List.of(Kind.N, Kind.A)));
        assertEquals(EnumSet.noneOf(Kind.class), Kind.CLASS.copyOf(null));

        // Only elements present in both arguments remain. A null first argument gives an empty
        // set, while a null second argument leaves the first argument's elements unchanged.
        assertEquals(EnumSet.of(Kind.N), Kind.CLASS.intersectionOf(List.of(Kind.A, Kind.N), Set.of(Kind.N, Kind.B)));
        assertEquals(EnumSet.noneOf(Kind.class), Kind.CLASS.intersectionOf(null, Set.of(Kind.N)));
        assertEquals(EnumSet.of(Kind.A), Kind.CLASS.intersectionOf(List.of(Kind.A), null));
    }
}

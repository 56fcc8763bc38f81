/*
 * Checks EnumSetConverter with Kind, whose constants have the values 0, 1, 13 and 299. It covers
 * encoding a set as a string, decoding the string back into an EnumSet, and turning a set into its
 * integer values. Null and empty sets encode to an empty string, and a null string decodes to an
 * empty set.
 */
package de.vw.exam.shared.ecore.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.vw.exam.shared.ecore.core.Kind;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EnumSetConverterTest
{
    @Test
    void encodesAndDecodesEnumSets()
    {
        assertEquals("BAC", EnumSetConverter.convertEnumSetValuesToString(EnumSet.of(Kind.A, Kind.N)));
        assertEquals("", EnumSetConverter.convertEnumSetValuesToString(null));
        assertEquals("", EnumSetConverter.convertEnumSetValuesToString(EnumSet.noneOf(Kind.class)));

        final EnumSet<Kind> all = EnumSet.allOf(Kind.class);
        // The input is a List in mixed order holding every constant, and it decodes to allOf. So
        // the code depends only on which constants are present, and LAST with value 299 survives
        // the round trip.
        final String code = EnumSetConverter.convertEnumSetValuesToString(List.of(Kind.LAST, Kind.B, Kind.A, Kind.N));
        // With null as the target set, the converter supplies a new set; Kind.CLASS names the enum
        // type to decode into.
        assertEquals(all, EnumSetConverter.convertStringToEnumSetValues(code, Kind.CLASS, null));
        assertEquals(EnumSet.noneOf(Kind.class), EnumSetConverter.convertStringToEnumSetValues(null, Kind.CLASS, null));
    }

    @Test
    void decodingReusesTheGivenSetAndDropsUnknownBits()
    {
        // The set starts with LAST but holds only A and B afterwards. Decoding therefore replaces
        // the set's contents rather than adding to them, and it returns the instance it was given.
        final EnumSet<Kind> reused = EnumSet.of(Kind.LAST);
        // 'D' sets bits 0 and 1 (A, B), 'E' at position 1 sets bit 8, which has no constant
        assertSame(reused, EnumSetConverter.convertStringToEnumSetValues("DE", Kind.CLASS, reused));
        assertEquals(EnumSet.of(Kind.A, Kind.B), reused);
    }

    @Test
    void convertsToIntegers()
    {
        // The integers are the constants' values, B=1 and LAST=299, not their ordinals (LAST's
        // ordinal is 3). They are compared as sets because their order is not asserted.
        assertEquals(Set.of(1, 299), Set.copyOf(EnumSetConverter.convertEnumSetToIntegers(EnumSet.of(Kind.B, Kind.LAST))));
        assertEquals(Set.of(), Set.copyOf(EnumSetConverter.convertEnumSetToIntegers(null)));
    }
}

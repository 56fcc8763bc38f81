/*
 * Checks that StringConvertingEList wraps a backing EList of strings. It encodes each value on the
 * way in and decodes it on the way out, across add, indexed insert, addAll, set, lookups,
 * iteration and array conversion.
 */
package de.vw.exam.shared.ecore.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.junit.jupiter.api.Test;

class StringConvertingEListTest
{
	@Test
	void storesEncodedAndReturnsDecodedValues() {
		final BasicEList<String> backing = new BasicEList<>();
		final StringConvertingEList list = new StringConvertingEList( backing);
		list.add( "x$y");
		list.add( 0, "a\tb");
		list.addAll( 1, List.of( "c\rd"));
		// set returns the previous value in decoded form.
		assertEquals( "x$y", list.set( 2, "e$"));

		// The backing list holds the encoded forms: a tab is stored as $9$, a carriage return as
		// $d$, and a dollar sign is doubled.
		assertEquals( List.of( "a$9$b", "c$d$d", "e$$"), backing);
		assertEquals( "c\rd", list.get( 1));
		assertTrue( list.contains( "e$"));
		assertEquals( 0, list.indexOf( "a\tb"));
		assertEquals( List.of( "a\tb", "c\rd", "e$"), new ArrayList<>( list));
		assertArrayEquals( new Object[] { "a\tb", "c\rd", "e$"}, list.toArray());

		assertArrayEquals( new String[] { "a\tb", "c\rd", "e$"}, list.toArray( new String[0]));
		final String[] larger = { "1", "2", "3", "4", "5"};
		// An array with room to spare is filled and returned, with null written after the last
		// element as the toArray contract requires; the fifth slot stays untouched.
		assertSame( larger, list.toArray( larger));
		assertArrayEquals( new String[] { "a\tb", "c\rd", "e$", null, "5"}, larger);
	}
}

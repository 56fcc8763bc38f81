/*
 * Checks that adding null to a NonNullEList throws IllegalArgumentException.
 */
package de.vw.exam.shared.ecore.data;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class NonNullEListTest {

	@Test
	void refusesNull() {
		assertThrows(IllegalArgumentException.class, () -> new NonNullEList<String>().add(null));
	}
}

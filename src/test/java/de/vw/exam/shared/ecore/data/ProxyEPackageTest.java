/*
 * Checks that ProxyEPackage forwards to a delegate package set after construction. Without a
 * delegate, getNsURI returns null, but getName throws NullPointerException, so not every method
 * works before setDelegatePackage. Once a delegate is set, reads and writes go to it, and
 * getEClassifiers returns the delegate's own list.
 */
package de.vw.exam.shared.ecore.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.vw.exam.shared.ecore.Models;

import org.eclipse.emf.ecore.EPackage;
import org.junit.jupiter.api.Test;

class ProxyEPackageTest {

	@Test
	void forwardsToTheDelegateOnceSet() {
		final ProxyEPackage proxy = new ProxyEPackage();
		assertNull(proxy.getNsURI());
		assertThrows(NullPointerException.class, proxy::getName);

		final EPackage delegate = Models.ePackage("urn:test:delegate");
		proxy.setDelegatePackage(delegate);
		assertEquals("urn:test:delegate", proxy.getNsURI());
		proxy.setName("renamed");
		assertEquals("renamed", delegate.getName());
		assertSame(delegate.getEClassifiers(), proxy.getEClassifiers());
	}
}

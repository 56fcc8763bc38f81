/*
 * Checks ExamEObject's identity rules and its serializable subclass. Two objects are equal when
 * their classes share the same ID attribute and both ids are equal, non-empty values. Empty, unset
 * or null ids never match, and an object whose class has no ID attribute equals only itself.
 * samePersistentObject accepts a subclass with the same id, while sameObject also requires the
 * same class. An ExamProxy URI carries the id in its fragment. After Java serialization, an
 * ExamSerializableEObject keeps its container only when that container is serializable too.
 */
package de.vw.exam.shared.ecore.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.shared.ecore.Models;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.jupiter.api.Test;

class ExamEObjectTest {

	/**
	 * Base and Other get separate ID attributes. Sub inherits Base's attribute, and Unsettable has
	 * its own, made unsettable below.
	 */
	private static final EPackage PACKAGE = Models.ePackage("urn:test:identity");
	private static final EClass BASE = Models.eClass(PACKAGE, "Base");
	private static final EClass SUB = Models.eClass(PACKAGE, "Sub", BASE);
	private static final EClass OTHER = Models.eClass(PACKAGE, "Other");
	private static final EClass UNSETTABLE = Models.eClass(PACKAGE, "Unsettable");
	private static final EReference CHILDREN = Models.reference(BASE, "children", BASE, true, true);

	static {
		// With an unsettable ID attribute, an id explicitly set to null is distinguishable from
		// one never set; the check below relies on this.
		UNSETTABLE.getEIDAttribute().setUnsettable(true);
	}

	@Test
	void equalIdsMakeEqualObjects() {
		final ExamEObject a = Models.create(BASE, "1");
		final ExamEObject b = Models.create(BASE, "1");
		assertEquals(a, b);
		// Equal objects must give equal hash codes, or hashed collections would treat them as
		// different.
		assertEquals(a.hashCode(), b.hashCode());
		assertNotEquals(a, Models.create(BASE, "2"));
		// Other declares its own ID attribute, so the same id text "1" does not make objects of
		// unrelated classes equal.
		assertNotEquals(a, Models.create(OTHER, "1"));
	}

	@Test
	void emptyOrUnsetIdsNeverMatch() {
		// An empty id counts as no id: two objects with "" are still different.
		assertNotEquals(Models.create(BASE, ""), Models.create(BASE, ""));
		final ExamEObject setToNull = Models.create(UNSETTABLE);
		// Explicitly set to null on one side and never set on the other, yet the two still differ.
		setToNull.eSet(UNSETTABLE.getEIDAttribute(), null);
		assertNotEquals(setToNull, Models.create(UNSETTABLE));
	}

	@Test
	void subclassSharingTheIdIsTheSamePersistentObjectOnly() {
		final ExamEObject base = Models.create(BASE, "1");
		final ExamEObject sub = Models.create(SUB, "1");
		assertTrue(ExamEObject.samePersistentObject(base, sub));
		assertEquals(base, sub);
		// sameObject compares class and id, not identity: two separate Base instances with id "1"
		// pass, while Base and Sub with that id do not.
		assertFalse(ExamEObject.sameObject(base, sub));
		assertTrue(ExamEObject.sameObject(base, Models.create(BASE, "1")));
	}

	@Test
	void withoutIdAttributeOnlyTheSameInstanceIsEqual() {
		// This class belongs to no package and has no ID attribute, so equality can only fall back
		// to identity.
		final EClass plain = EcoreFactory.eINSTANCE.createEClass();
		final ExamEObject a = Models.create(plain);
		assertEquals(a, a);
		assertNotEquals(a, Models.create(plain));
	}

	@Test
	void idProxyEqualsTheRealObjectAndStaysUnresolved() {
		final ExamEObject proxy = Models.create(BASE);
		// The fragment "42" becomes the proxy's id, so eGet on the ID attribute returns it without
		// resolving anything.
		proxy.eSetProxyURI(ExamProxy.ROOT_URI.appendFragment("42"));
		assertEquals("42", proxy.eGet(BASE.getEIDAttribute()));
		assertTrue(proxy.eIsProxy());
		assertEquals(Models.create(BASE, "42"), proxy);
		// Resolving from another object returns the proxy itself, so an id proxy is never replaced
		// through eResolveProxy.
		assertSame(proxy, Models.create(BASE).eResolveProxy(proxy));
	}

	@Test
	void examProxySwitchesTheProxyState() {
		final ExamEObject eObject = Models.create(BASE, "7");
		final String plain = eObject.toString();
		// The proxy URI is built from the object's id "7". unsetProxyURI then restores the normal
		// state, and toString matches its original text again.
		ExamProxy.setProxyURI(eObject);
		assertTrue(eObject.eIsProxy());
		assertTrue(eObject.toString().contains("exam:id#7"));
		ExamProxy.unsetProxyURI(eObject);
		assertFalse(eObject.eIsProxy());
		assertEquals(plain, eObject.toString());
	}

	@Test
	void serializedChildKeepsOnlyASerializableContainer() throws Exception {
		final ExamSerializableEObject child = serializable();
		child.setUseToString(true);
		final ExamSerializableEObject parent = serializable();
		((List<EObject>) parent.eGet(CHILDREN)).add(child);

		// The round trip keeps the useToString flag and the container feature ID, and the
		// container comes back as an ExamSerializableEObject.
		final ExamSerializableEObject copy = roundTrip(child);
		assertTrue(copy.isUseToString());
		assertEquals(child.eContainerFeatureID(), copy.eContainerFeatureID());
		assertTrue(copy.eInternalContainer() instanceof ExamSerializableEObject);

		((List<EObject>) Models.create(BASE).eGet(CHILDREN)).add(child);
		assertNull(roundTrip(child).eInternalContainer());
	}

	/**
	 * An ExamSerializableEObject of class Base with no id, so it can hold children through
	 * CHILDREN.
	 */
	private static ExamSerializableEObject serializable() {
		final ExamSerializableEObject eObject = new ExamSerializableEObject();
		eObject.eSetClass(BASE);
		return eObject;
	}

	/**
	 * Writes the object with Java serialization into a byte array and reads it back, giving a new
	 * instance to compare with the original.
	 */
	private static ExamSerializableEObject roundTrip(final ExamSerializableEObject eObject) throws IOException, ClassNotFoundException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(eObject);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (ExamSerializableEObject) in.readObject();
		}
	}
}

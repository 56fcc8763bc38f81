/*
 * Checks CyclefreeEPackage.initializePackages on two packages handled in one call: one read from a
 * serialized file and one built in code. Afterwards each is registered in the global EPackage
 * registry and in FastXMLProcessor.INSTANCE under its namespace URI. The loaded package's
 * Source.target reference points at the built package's own Target class object. A serialized file
 * that does not exist makes the call fail with a RuntimeException that names the file.
 */
package de.vw.exam.shared.ecore.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.vw.exam.shared.ecore.xml.FastXMLProcessor;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.jupiter.api.Test;

class CyclefreeEPackageTest {

	/** A package loaded from its serialized file beside this class. */
	private static final class LoadedPackage extends CyclefreeEPackage {
		/**
		 * Passes the namespace URI and the file name, together with a plain EFactory.
		 */
		LoadedPackage(final String nsuri, final String filename) {
			super(nsuri, filename, EcoreFactory.eINSTANCE.createEFactory());
		}
	}

	/** A package built in code, as generated packages are. */
	private static final class BuiltPackage extends CyclefreeEPackage {
		BuiltPackage() {
			// A null file name means the contents come from the two overrides below.
			super("urn:test:built", null, EcoreFactory.eINSTANCE.createEFactory());
		}

		@Override
		public boolean createPackageContents() {
			// The override adds Target only when the base method returns true, and passes a false
			// result through unchanged.
			if (!super.createPackageContents()) {
				return false;
			}
			// Target is the class that the loaded package's Source.target reference is expected to
			// resolve to.
			final EClass target = EcoreFactory.eINSTANCE.createEClass();
			target.setName("Target");
			getEClassifiers().add(target);
			return true;
		}

		@Override
		public boolean initializePackageContents() {
			if (!super.initializePackageContents()) {
				return false;
			}
			// packageURI is the namespace URI given to the constructor. It becomes the nsURI under
			// which both registries are checked, and the URI of the resource created for the
			// package.
			setName("built");
			setNsPrefix("built");
			setNsURI(packageURI);
			createResource(packageURI);
			return true;
		}
	}

	@Test
	void initializesLoadedAndBuiltPackagesTogether() {
		final LoadedPackage loaded = new LoadedPackage("urn:test:loaded", "loaded.ecore");
		final BuiltPackage built = new BuiltPackage();
		CyclefreeEPackage.initializePackages(List.of(loaded, built));

		for (final EPackage pkg : List.of(loaded, built)) {
			assertSame(pkg, EPackage.Registry.INSTANCE.get(pkg.getNsURI()));
			assertSame(pkg, FastXMLProcessor.INSTANCE.get(pkg.getNsURI()));
		}
		final EClass source = (EClass) loaded.getEClassifier("Source");
		// The resolved type is compared by identity, so a copy or an unresolved proxy of Target
		// would fail.
		assertSame(built.getEClassifier("Target"), source.getEStructuralFeature("target").getEType());
	}

	@Test
	void missingFileFails() {
		final LoadedPackage missing = new LoadedPackage("urn:test:missing", "missing.ecore");
		final RuntimeException e = assertThrows(RuntimeException.class, () -> CyclefreeEPackage.initializePackages(List.of(missing)));
		// The exact message text is asserted, so any change to its wording breaks this check.
		assertEquals("Missing serialized package: missing.ecore", e.getMessage());
	}
}

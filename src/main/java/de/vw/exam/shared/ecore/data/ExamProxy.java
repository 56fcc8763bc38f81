package de.vw.exam.shared.ecore.data;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

/**
 * Utility class for working with EMF proxy objects.
 */
public class ExamProxy {

	/**
	 * This is the base of ID-based proxy URIs. A proxy for id x has this URI with fragment x.
	 */
	public static final URI ROOT_URI = URI.createURI("exam:id"); //$NON-NLS-1$

	private ExamProxy() {

	}

	/**
	 * Identify a {@link ExamEObject} and proxify it.
	 *
	 * @param e
	 *            An EMF object.
	 */
	public static void setProxyURI(EObject e) {
		// Objects that are not ExamEObject are left unchanged.
		if (e instanceof ExamEObject) {
			final ExamEObject examEObject = (ExamEObject) e;
			examEObject.eCalculateAndSetProxyURI(true);
		}
	}

	/**
	 * Identify a {@link ExamEObject} which should be used as a regular object.
	 *
	 * @param e
	 *            An EMF object.
	 */
	public static void unsetProxyURI(EObject e) {
		if (e instanceof ExamEObject) {
			final ExamEObject examEObject = (ExamEObject) e;
			examEObject.eCalculateAndSetProxyURI(false);
		}
	}

}

package de.vw.exam.shared.ecore.data;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.jdt.annotation.Checks;

/**
 * EMF object whose identity and proxy handling are based on its ID attribute.
 */
public class ExamEObject extends EObjectImpl {

	/**
	 * EMF static variable
	 */
	private static final String ID_EDEFAULT = "";

	/**
	 * This is a bit in the base class's eFlags, so it must stay clear of the bits EObjectImpl uses
	 * itself.
	 */
	protected static final int USE_TOSTRING_EFLAG = 1 << 7;

	public boolean isUseToString() {
		if ((this.eFlags & USE_TOSTRING_EFLAG) != 0) {
			return true;
		}

		return false;
	}

	public void setUseToString(boolean newValue) {
		if (newValue) {
			this.eFlags |= USE_TOSTRING_EFLAG;
		} else {
			this.eFlags &= ~USE_TOSTRING_EFLAG;
		}
	}

	@Override
	public boolean eIsProxy() {
		return super.eIsProxy();
	}

	@Override
	public void eSetProxyURI(URI uri) {
		if (uri != null) {
			// A URI of the form ROOT_URI#id copies its fragment into the ID attribute. For
			// example, "exam:id#42" sets the id to "42", so the proxy equals the real object with
			// that id.
			if (uri.hasFragment() && ExamProxy.ROOT_URI.equals(uri.trimFragment())) {
				final String id = uri.fragment();
				final EAttribute idAttr = this.eClass().getEIDAttribute();
				final Object oldId = this.eGet(idAttr);
				// This skips eSet, and its notification, when the id is unchanged.
				if (!id.equals(oldId)) {
					this.eSet(idAttr, id);
				}
			}
		}
		super.eSetProxyURI(uri);
	}

	/**
	 * With true, the proxy URI is built from the id. With false, it is cleared. Without a set id
	 * the proxy URI is left as it is, and only the toString flag changes.
	 */
	public void eCalculateAndSetProxyURI(boolean set) {
		final EAttribute idAttribute = this.eClass().getEIDAttribute();
		if (idAttribute != null && this.eIsSet(idAttribute)) {
			if (set) {
				final String id = (String) this.eGet(idAttribute);
				final URI uri = ExamProxy.ROOT_URI.appendFragment(id);
				super.eSetProxyURI(uri);
			} else {
				super.eSetProxyURI((URI) null);
			}
		}
		this.setUseToString(set);
	}

	@Override
	public URI eProxyURI() {
		return super.eProxyURI();
	}

	@Override
	public EObject eResolveProxy(InternalEObject proxy) {
		final URI uri = proxy.eProxyURI();
		// ID-based proxies are returned unresolved and are matched by id through equals.
		if (ExamProxy.ROOT_URI.equals(uri.trimFragment())) {
			return proxy;
		}

		return Checks.requireNonNull(super.eResolveProxy(proxy));
	}

	/**
	 * Object equality based on {@link #samePersistentObject(EObject, Object)}.
	 */
	@Override
	public boolean equals(Object obj) {
		// Classes are not compared here. Objects of different classes that share an ID attribute
		// and an id are equal.
		return ExamEObject.samePersistentObject(this, obj);
	}

	/**
	 * The Object around a given id.
	 * <p>
	 * This identity considers the type of the object.
	 * <p>
	 * This identity considers only the attribute marked for identity ({@link EAttribute#isID()}).
	 *
	 * @param self
	 *            The ExamEObject to test for equality.
	 * @param other
	 *            The ExamEObject which is referenced by self or intended to override self.
	 * @return <code>true</code> iff both objects are the same object.
	 */
	public static boolean sameObject(EObject self, Object other) {
		if (self == other) {
			return true;
		}
		if (!(other instanceof ExamEObject)) {
			return false;
		}
		EObject eObject = (EObject) other;
		EClass eClass = self.eClass();
		// Unlike samePersistentObject, this also requires the exact same EClass.
		if (eClass != eObject.eClass()) {
			return false;
		}

		return sameId(self, eObject);
	}

	/**
	 * Persistent object around a given id (no checking of types).
	 * <p>
	 * This identity considers only the attribute marked for identity ({@link EAttribute#isID()}).
	 *
	 * @param self
	 *            The ExamEObject to test for equality.
	 * @param other
	 *            The ExamEObject which is referenced by self or intended to override self.
	 * @return <code>true</code> iff both objects are the same object.
	 */
	public static boolean samePersistentObject(EObject self, Object other) {
		if (self == other) {
			return true;
		}
		if (!(other instanceof ExamEObject)) {
			return false;
		}

		return sameId(self, (EObject) other);
	}

	public static boolean sameId(EObject self, EObject other) {
		final EClass eClass = self.eClass();
		final EAttribute eIDAttribute = eClass.getEIDAttribute();
		final EClass otherEClass = other.eClass();
		// Both classes must report the very same ID attribute object, as happens when one inherits
		// it from the other.
		if (eIDAttribute != otherEClass.getEIDAttribute()) {
			return false;
		}
		// Without an ID attribute, only the identity check above can make two objects equal.
		if (eIDAttribute == null) {
			return false;
		}
		// A set id never matches an unset one, even if their values are equal.
		if (self.eIsSet(eIDAttribute) != other.eIsSet(eIDAttribute)) {
			return false;
		}

		Object id = self.eGet(eIDAttribute);
		Object otherID = other.eGet(eIDAttribute);

		// an empty id never identifies an object
		if (equals(otherID, id)) {
			if (equals(id, ID_EDEFAULT)) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Simple object equality.
	 * Does not consider proxies, nor any object specific type constraints!
	 */
	public static boolean equals(Object o1, Object o2) {
		// This is null-safe, and two nulls count as equal.
		if (o1 == o2) {
			return true;
		}
		if (o1 == null) {
			return false;
		}
		if (o2 == null) {
			return false;
		}

		if (o1.equals(o2)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		final EClass eClass = this.eClass();
		final EAttribute eIDAttribute = eClass.getEIDAttribute();
		int result;
		// Without a set id the identity hash is used.
		if (eIDAttribute == null || !this.eIsSet(eIDAttribute)) {
			result = super.hashCode();
		} else {
			result = eClass.hashCode();
			final Object id = this.eGet(eIDAttribute);
			if (id != null) {
				result = 31 * id.hashCode();
			}
		}
		return result;
	}

	/**
	 * These are the same constants as Boolean.hashCode: true gives 1231 and false gives 1237.
	 */
	public static int hashBoolean(boolean value) {
		return value ? 1231 : 1237;
	}

	public static int hashLong(long value) {
		// Same as Long.hashCode. The high 32 bits are XORed into the low 32 bits.
		return (int) (value ^ (value >>> 32));
	}

	@Override
	public String toString() {
		// A proxy prints only the base form unless the use-toString flag is set.
		if (!this.isUseToString() && this.eIsProxy()) {
			return super.toString();
		}

		final StringBuilder b = new StringBuilder(222);
		b.append(super.toString());
		final int length = b.length();
		this.toStringImpl(b, " (");
		// The closing parenthesis is added only when toStringImpl appended something.
		if (length != b.length()) {
			b.append(')');
		}

		return b.toString();
	}

	/**
	 * Subclasses append to b. This base version appends nothing and returns the prefix unchanged.
	 */
	public String toStringImpl(StringBuilder b, String prefix) {
		return prefix;
	}

}

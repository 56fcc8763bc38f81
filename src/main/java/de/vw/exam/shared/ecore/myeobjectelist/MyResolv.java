/*
 * Holds a resolving reference list whose lookups compare by equals. contains resolves each stored
 * entry first, so a stored proxy matches the object it resolves to.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * Modifed version of {@link EObjectResolvingEList}. The {link #useEquals} method returns always
 * <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyResolv<E> extends EObjectResolvingEList<E> {
  private static final long serialVersionUID = 1L;

  public MyResolv(Class<?> dataClass, InternalEObject owner, int featureID) {
    super(dataClass, owner, featureID);
  }

  @Override
  protected boolean useEquals() {
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean contains(Object object) {
    if (object == null) {
      return false;
    }
    // A null argument has already returned false. Otherwise each non-null slot up to size is
    // resolved and tested with the argument's equals, and the scan stops at the first match.
    for (int i = 0; i < size; ++i) {
      EObject eObject = (EObject) data[i];
      if (eObject != null) {
        EObject resolvedEObject = resolveProxy(eObject);
        if (object.equals(resolvedEObject)) {
          return true;
        }
      }
    }

    return false;
  }
}

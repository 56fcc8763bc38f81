/*
 * Holds a resolving containment list whose lookups compare by equals. contains compares the
 * argument with the resolved form of each entry, so proxies and their targets are treated as the
 * same element.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/**
 * Modifed version of {@link EObjectContainmentEList.Resolving}. The {link #useEquals} method returns
 * always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyContainResolv<E> extends EObjectContainmentEList.Resolving<E> {
  private static final long serialVersionUID = 1L;

  public MyContainResolv(Class<?> dataClass, InternalEObject owner, int featureID) {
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
    // Scans the backing array in order and resolves each non-null entry first. If entry 0 is a
    // proxy resolving to y, contains(y) returns true at i = 0.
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

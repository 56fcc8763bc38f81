/*
 * Holds a resolving containment list with an inverse whose lookups compare by equals. contains
 * resolves each stored entry before comparing it, so a proxy counts as its resolved object.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;

/**
 * Modifed version of {@link EObjectContainmentWithInverseEList.Resolving}. The {link #useEquals}
 * method returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyContainInversResolv<E> extends EObjectContainmentWithInverseEList.Resolving<E> {
  private static final long serialVersionUID = 1L;

  public MyContainInversResolv(Class<?> dataClass, InternalEObject owner,
      int featureID, int inverseFeatureID) {
    super(dataClass, owner, featureID, inverseFeatureID);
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
    // Linear scan of the raw backing array up to size. For entries [p, null, x] where p resolves
    // to y, contains(y) is true. A null argument has already returned false before the scan.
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

/*
 * Holds a resolving reference list with an inverse whose lookups compare by equals. contains
 * resolves each stored entry before comparing, so a proxy matches its target.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;

@SuppressWarnings("restriction")
public class MyInversResolv<E> extends EObjectWithInverseResolvingEList<E> {
  private static final long serialVersionUID = 1L;

  public MyInversResolv(Class<?> dataClass, InternalEObject owner, int featureID, int inverseFeatureID) {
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
    // Scans the backing array up to size, skipping null slots. It returns true on the first
    // resolved entry equal to the argument.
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

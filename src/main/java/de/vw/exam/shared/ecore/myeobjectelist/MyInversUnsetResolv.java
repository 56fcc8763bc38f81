/*
 * Holds an unsettable, resolving reference list with an inverse whose lookups compare by equals.
 * contains resolves every stored entry before the comparison, so a proxy and its resolved object
 * count as the same element.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;

/**
 * Modifed version of {@link EObjectWithInverseResolvingEList.Unsettable}. The {link #useEquals}
 * method returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyInversUnsetResolv<E> extends EObjectWithInverseResolvingEList.Unsettable<E> {
  private static final long serialVersionUID = 1L;

  public MyInversUnsetResolv(Class<?> dataClass, InternalEObject owner, int featureID, int inverseFeatureID) {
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
    // Linear scan through data up to size, skipping null slots. For entries [p, x] with p
    // resolving to y, contains(y) matches at i = 0.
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

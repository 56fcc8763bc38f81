/*
 * Holds an unsettable, resolving containment list with an inverse whose lookups compare by equals.
 * contains resolves each stored entry before the comparison, so a stored proxy matches the object
 * it resolves to.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;

/**
 * Modifed version of {@link EObjectContainmentWithInverseEList.Unsettable.Resolving}. The
 * {link #useEquals} method returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyContainInversUnsetResolv<E> extends EObjectContainmentWithInverseEList.Unsettable.Resolving<E> {
  private static final long serialVersionUID = 1L;

  public MyContainInversUnsetResolv(Class<?> dataClass, InternalEObject owner,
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
    // Walks data from index 0 up to size and skips null slots. The check uses the argument's
    // equals against each resolved entry and returns at the first match, otherwise false.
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

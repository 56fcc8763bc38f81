/*
 * Holds an unsettable containment list with an inverse whose lookups compare by equals rather than
 * by identity. Unsettable means the list also tracks whether the feature is set.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;

/**
 * Modifed version of {@link EObjectContainmentWithInverseEList.Unsettable}. The {link #useEquals}
 * method returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyContainInversUnset<E> extends EObjectContainmentWithInverseEList.Unsettable<E> {
  private static final long serialVersionUID = 1L;

  public MyContainInversUnset(Class<?> dataClass, InternalEObject owner,
      int containerFeatureID, int inverseFeatureID) {
    super(dataClass, owner, containerFeatureID, inverseFeatureID);
  }

  @Override
  protected boolean useEquals() {
    return true;
  }

  @Override
  public boolean contains(Object object) {
    // Delegates to the base list's basic membership test, which honours useEquals. No per-call
    // proxy resolution is added here.
    return super.basicContains(object);
  }
}

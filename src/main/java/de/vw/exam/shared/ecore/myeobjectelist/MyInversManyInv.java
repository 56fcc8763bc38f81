package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseEList;

/**
 * Modifed version of {@link EObjectWithInverseEList.ManyInverse}. The {link #useEquals} method
 * returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyInversManyInv<E> extends EObjectWithInverseEList.ManyInverse<E> {
  private static final long serialVersionUID = 1L;

  public MyInversManyInv(Class<?> dataClass, InternalEObject owner, int featureID, int inverseFeatureID) {
    super(dataClass, owner, featureID, inverseFeatureID);
  }

  /**
   * Returning true makes the inherited lookups compare elements by equals rather than by identity.
   */
  @Override
  protected boolean useEquals() {
    return true;
  }
}

package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseEList;

/**
 * Modifed version of {@link EObjectWithInverseEList.Unsettable.ManyInverse}. The {link #useEquals}
 * method returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyInversUnsetManyInv<E> extends EObjectWithInverseEList.Unsettable.ManyInverse<E> {
  private static final long serialVersionUID = 1L;

  public MyInversUnsetManyInv(Class<?> dataClass, InternalEObject owner, int featureID, int inverseFeatureID) {
    super(dataClass, owner, featureID, inverseFeatureID);
  }

  /**
   * With true, the inherited lookups and duplicate checks use equals rather than identity.
   */
  @Override
  protected boolean useEquals() {
    return true;
  }
}

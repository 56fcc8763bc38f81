package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;

/**
 * Modifed version of {@link EObjectWithInverseResolvingEList.ManyInverse}. The {link #useEquals}
 * method returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyInversResolvManyInv<E> extends EObjectWithInverseResolvingEList.ManyInverse<E> {
  private static final long serialVersionUID = 1L;

  public MyInversResolvManyInv(Class<?> dataClass, InternalEObject owner, int featureID, int inverseFeatureID) {
    super(dataClass, owner, featureID, inverseFeatureID);
  }

  /**
   * Makes the inherited lookups and duplicate checks compare elements by equals rather than by
   * identity.
   */
  @Override
  protected boolean useEquals() {
    return true;
  }
}

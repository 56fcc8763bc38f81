/*
 * Holds a resolving, unsettable reference list whose inverse is many-valued. Its only change from
 * the base list is that useEquals returns true, so the base list's element lookups compare by
 * equals rather than by identity.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;

/**
 * Modifed version of {@link EObjectWithInverseResolvingEList.Unsettable.ManyInverse}. The
 * {link #useEquals} method returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyInversUnsetResolvManyInv<E> extends EObjectWithInverseResolvingEList.Unsettable.ManyInverse<E> {
  private static final long serialVersionUID = 1L;

  public MyInversUnsetResolvManyInv(Class<?> dataClass, InternalEObject owner, int featureID, int inverseFeatureID) {
    super(dataClass, owner, featureID, inverseFeatureID);
  }

  @Override
  protected boolean useEquals() {
    return true;
  }
}

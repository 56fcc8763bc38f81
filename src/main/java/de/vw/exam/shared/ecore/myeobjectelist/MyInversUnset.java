/*
 * Holds an unsettable reference list with an inverse whose lookups compare by equals rather than
 * by identity.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseEList;

/**
 * Modifed version of {@link EObjectWithInverseEList.Unsettable}. The {link #useEquals} method
 * returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyInversUnset<E> extends EObjectWithInverseEList.Unsettable<E> {
  private static final long serialVersionUID = 1L;

  public MyInversUnset(Class<?> dataClass, InternalEObject owner, int featureID, int inverseFeatureID) {
    super(dataClass, owner, featureID, inverseFeatureID);
  }

  @Override
  protected boolean useEquals() {
    return true;
  }

  @Override
  public boolean contains(Object object) {
    // Uses the base list's basic membership test, which follows useEquals. Stored entries are
    // compared as they are, without the resolving step the resolving variants add.
    return super.basicContains(object);
  }
}

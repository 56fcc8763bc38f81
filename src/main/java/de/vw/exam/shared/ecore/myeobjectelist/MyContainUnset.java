package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/**
 * Modifed version of {@link EObjectContainmentEList.Unsettable}. The {link #useEquals} method
 * returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyContainUnset<E> extends EObjectContainmentEList.Unsettable<E> {
  private static final long serialVersionUID = 1L;

  public MyContainUnset(Class<?> dataClass, InternalEObject owner, int featureID) {
    super(dataClass, owner, featureID);
  }

  @Override
  protected boolean useEquals() {
    return true;
  }

  /**
   * Delegates to basicContains, which tests the stored entries without resolving them; useEquals
   * makes the test use equals.
   */
  @Override
  public boolean contains(Object object) {
    return super.basicContains(object);
  }
}

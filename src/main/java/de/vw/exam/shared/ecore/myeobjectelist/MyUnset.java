package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectEList;

/**
 * Modifed version of {@link EObjectEList.Unsettable}. The {link #useEquals} method returns always
 * <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyUnset<E> extends EObjectEList.Unsettable<E> {
  private static final long serialVersionUID = 1L;

  public MyUnset(Class<?> dataClass, InternalEObject owner, int featureID) {
    super(dataClass, owner, featureID);
  }

  @Override
  protected boolean useEquals() {
    return true;
  }

  /**
   * Delegates to basicContains, which tests the stored entries without resolving them, comparing
   * with equals.
   */
  @Override
  public boolean contains(Object object) {
    return super.basicContains(object);
  }
}

/*
 * Holds an unsettable, resolving reference list whose lookups compare by equals. contains compares
 * the argument against the resolved form of each entry, so proxies match their targets.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * Modifed version of {@link EObjectResolvingEList.Unsettable}. The {link #useEquals} method returns
 * always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyUnsetResolv<E> extends EObjectResolvingEList.Unsettable<E> {
  private static final long serialVersionUID = 1L;

  public MyUnsetResolv(Class<?> dataClass, InternalEObject owner, int featureID) {
    super(dataClass, owner, featureID);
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
    // Walks the backing array up to size and skips null entries. For entries [null, p] where p
    // resolves to y, contains(y) returns true at i = 1.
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

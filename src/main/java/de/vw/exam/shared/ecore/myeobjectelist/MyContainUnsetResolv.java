/*
 * Holds an unsettable, resolving containment list whose lookups compare by equals. contains
 * resolves every stored entry before comparing it, so a proxy matches the object it stands for.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/**
 * Modifed version of {@link EObjectContainmentEList.Unsettable.Resolving}. The {link #useEquals}
 * method returns always <code>true</code>
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyContainUnsetResolv<E> extends EObjectContainmentEList.Unsettable.Resolving<E> {
  private static final long serialVersionUID = 1L;

  public MyContainUnsetResolv(Class<?> dataClass, InternalEObject owner, int featureID) {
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
    // Linear in size: each non-null slot is resolved and tested with the argument's equals. A null
    // argument returns false without scanning.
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

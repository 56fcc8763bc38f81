/*
 * Holds an EMF reference list with an inverse feature that ignores null additions, compares by
 * equals, and answers contains from a hash set mirroring the elements. The did* hooks run after
 * each set, add, remove or clear and update the set. contains rebuilds the set whenever the field
 * is null, and getNonDuplicates calls contains so batch additions are screened through it.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseEList;

@SuppressWarnings("restriction")
public class MyInvers<E> extends EObjectWithInverseEList<E> {
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so the set is null after Java deserialization. Each hook skips a null set, and
   * contains then refills it from the list.
   */
  transient private Set<E> cacheSet = new HashSet<E>();

  public MyInvers(Class<?> dataClass, InternalEObject owner, int featureID, int inverseFeatureID) {
    super(dataClass, owner, featureID, inverseFeatureID);
  }

  @Override
  protected void didSet(int index, E newObject, E oldObject) {
    Set<E> cache = cacheSet;
    if (cache != null) {
      cache.remove(oldObject);
      cache.add(newObject);
    }
  }

  @Override
  protected void didAdd(int index, E newObject) {
    Set<E> cache = cacheSet;
    if (cache != null) {
      cache.add(newObject);
    }
  }

  @Override
  protected void didRemove(int index, E oldObject) {
    Set<E> cache = cacheSet;
    if (cache != null) {
      cache.remove(oldObject);
    }
  }

  @Override
  protected void didClear(int oldSize, Object[] oldObjects) {
    Set<E> cache = cacheSet;
    if (cache != null) {
      cache.clear();
    }
  }

  /**
   * Ignores <code>null</code> objects; any other object is added as usual.
   */
  @Override
  public boolean add(E object) {
    // Returning false for null leaves both the list and the cache unchanged.
    if (object == null) {
      return false;
    }
    return super.add(object);
  }

  @Override
  protected boolean useEquals() {
    return true;
  }

  /**
   * @return Returns true if the contained object is in the collection, using equals comparison.
   */
  @Override
  public boolean contains(Object object) {
    Set<E> cache = cacheSet;
    if (cache == null) {
      cache = initializeCache();
    }
    return cache.contains(object);
  }

  @Override
  protected Collection<E> getNonDuplicates(Collection<? extends E> collection) {
    // Keeps incoming order and drops repeats inside the batch. With [a, b] stored and [c, a, c]
    // offered, the result is [c].
    Collection<E> result = new LinkedHashSet<E>();
    for (E object : collection) {
      if (!contains(object)) {
        result.add(object);
      }
    }
    return result;
  }

  private Set<E> initializeCache() {
    Set<E> cache = cacheSet = new HashSet<E>();
    for (int i = 0; i < size(); i++) {
      E element = get(i);
      if (element != null) {
        cache.add(element);
      }
    }
    return cache;
  }
}

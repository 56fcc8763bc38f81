/*
 * Holds an EMF object reference list that ignores null additions, compares elements with equals,
 * and answers contains from a hash set that mirrors the list. The base list calls the did* hooks
 * after each set, add, remove or clear, and those hooks keep the set in step with the list. When
 * the set field is null, contains rebuilds it from the current elements. getNonDuplicates checks
 * each candidate through contains, so batch additions are filtered through the same set.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectEList;

/**
 * This is a modified version of {@link EObjectEList}. Additional null check in
 * add method and useEquals returns true
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class My<E> extends EObjectEList<E> {
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so after Java deserialization this field is null until the next contains call
   * rebuilds it. Each hook checks for null so that it skips updating a set that does not exist
   * yet.
   */
  transient private Set<E> cacheSet = new HashSet<E>();

  public My(Class<?> dataClass, InternalEObject owner, int featureID) {
    super(dataClass, owner, featureID);
  }

  @Override
  protected void didSet(int index, E newObject, E oldObject) {
    // The old element leaves the set and the new one enters it, so a later contains finds only
    // what the list now holds.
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
    if (object == null) {
      return false;
    } else {
      return super.add(object);
    }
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
    // A LinkedHashSet keeps the batch in its original order and drops repeats inside the batch.
    // For list [a, b] and batch [b, c, c, d] the result is [c, d].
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

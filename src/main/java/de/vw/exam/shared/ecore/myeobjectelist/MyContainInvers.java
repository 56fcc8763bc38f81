/*
 * Holds an EMF containment list with an inverse feature that ignores null additions, compares by
 * equals, and looks elements up in a hash set instead of scanning. The base list calls the did*
 * hooks after each set, add, remove and clear, and they update that set. contains creates the set
 * from the current elements whenever it is null, and getNonDuplicates filters incoming batches
 * through contains.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;

/**
 * This is a modified version of {@link EObjectContainmentWithInverseEList}. Additional null check
 * in add method and useEquals returns true
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyContainInvers<E> extends EObjectContainmentWithInverseEList<E> {
  private static final long serialVersionUID = 1L;

  /**
   * Transient: after Java deserialization this field is null. The hooks tolerate the null, and
   * contains rebuilds the set on first use.
   */
  transient private Set<E> cacheSet = new HashSet<E>();

  /**
   * Both feature IDs are handed unchanged to the base list, which uses them to keep the
   * containment and its inverse side in step.
   */
  public MyContainInvers(Class<?> dataClass, InternalEObject owner, int containerFeatureID,
      int inverseFeatureID) {
    super(dataClass, owner, containerFeatureID, inverseFeatureID);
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
    // First-seen order is kept and repeats in the batch are removed. For stored [a] and batch [a,
    // b, b] the result is [b].
    Collection<E> result = new LinkedHashSet<E>();
    for (E object : collection) {
      if (!contains(object)) {
        result.add(object);
      }
    }
    return result;
  }

  private Set<E> initializeCache() {
    // The new set is stored in the field before it is filled, so later hook calls update it. Null
    // entries are skipped, so contains(null) is false on a rebuilt set.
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

/*
 * Holds an EMF containment list that ignores null additions, compares elements with equals, and
 * answers contains from a hash set mirroring the list. The did* hooks run after each set, add,
 * remove or clear and keep that set in line with the stored elements. When the set has been
 * dropped, contains rebuilds it from the list, and getNonDuplicates uses contains to filter batch
 * additions against it.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

/**
 * This is a modified version of {@link EObjectContainmentEList}. Additional null check in add
 * method and useEquals returns true
 * 
 * @param <E>
 */
@SuppressWarnings("restriction")
public class MyContain<E> extends EObjectContainmentEList<E> {
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so the field is null after Java deserialization. The hooks then skip their updates,
   * and the next contains repopulates the set from the list's elements.
   */
  transient private Set<E> cacheSet = new HashSet<E>();

  public MyContain(Class<?> dataClass, InternalEObject owner, int containerFeatureID) {
    super(dataClass, owner, containerFeatureID);
  }

  @Override
  protected void didSet(int index, E newObject, E oldObject) {
    // Removing the old element before adding the new one keeps the set equal to the list's
    // contents after a replacement at any index.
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
    // Order of the incoming batch is preserved and repeats within it collapse. With [x] stored and
    // [y, x, y] offered, only [y] remains to be added.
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

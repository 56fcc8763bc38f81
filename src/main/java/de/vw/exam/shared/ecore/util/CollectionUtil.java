package de.vw.exam.shared.ecore.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.eclipse.emf.common.util.EList;

public class CollectionUtil {
    private CollectionUtil() {
        // never
    }

    /** Helper method to organize convenient access to a list value in a Map. */
    public static <K, V> List<V> getList(final Map<K, List<V>> map, final K key, final int defaultSize) {
        // Creates and stores the list on first access, so later calls for this key return the same
        // list. A defaultSize of 0 or less uses the default capacity.
        List<V> list = map.get(key);
        if (list == null) {
            list = newList(defaultSize);
            map.put(key, list);
        }
        return list;
    }

    /** Helper method to organize convenient access to a set value in a Map. */
    public static <K, V> Set<V> getSet(final Map<K, Set<V>> map, final K key, final int defaultSize) {
        Set<V> set = map.get(key);
        if (set == null) {
            set = newSet(defaultSize);
            map.put(key, set);
        }
        return set;
    }

    /** Helper method to organize convenient access to an EnumMap value in a Map. */
    public static <E extends Enum<E>, V> EnumMap<E, V> getEnumMap(final Map<Class<?>, EnumMap<?, V>> map,
            final Class<E> eCls) {
        // Unchecked cast: the value stored under eCls must be an EnumMap keyed by that same enum
        // class.
        EnumMap<E, V> eMap = (EnumMap<E, V>) map.get(eCls);
        if (eMap == null) {
            eMap = new EnumMap<E, V>(eCls);
            map.put(eCls, eMap);
        }
        return eMap;
    }

    /** Helper method to organize convenient access to an EnumMap value in a Map. */
    public static <K, E extends Enum<E>, V> EnumMap<E, V> getEnumMap(final Map<K, EnumMap<E, V>> map, final K eKey,
            final Class<E> eCls) {
        EnumMap<E, V> eMap = map.get(eKey);
        if (eMap == null) {
            eMap = new EnumMap<E, V>(eCls);
            map.put(eKey, eMap);
        }
        return eMap;
    }

    /** Helper method to organize convenient access to an EnumSet value in a Map. */
    public static <K, E extends Enum<E>> EnumSet<E> getEnumSet(final Map<K, EnumSet<E>> map, final K eKey,
            final Class<E> eCls) {
        EnumSet<E> eSet = map.get(eKey);
        if (eSet == null) {
            eSet = EnumSet.noneOf(eCls);
            map.put(eKey, eSet);
        }
        return eSet;
    }

    /**
     * Helper method to organize convenient access to a 2D map value in a Map. An
     * outer map whose values are again maps.
     */
    public static <K, KM, VM> Map<KM, VM> getMap(final Map<K, Map<KM, VM>> map, final K key, final int defaultSize) {
        Map<KM, VM> inner = map.get(key);
        if (inner == null) {
            inner = newMap(defaultSize);
            map.put(key, inner);
        }
        return inner;
    }

    /** Helper method to organize convenient access to a set value in an array of Sets. */
    public static <V> Set<V> getSet(final Set<V>[] array, final int index, final int defaultSize) {
        Set<V> set = array[index];
        if (set == null) {
            set = newSet(defaultSize);
            array[index] = set;
        }
        return set;
    }

    /**
     * Merge the values of the map found to the result map. If an entry in result already has a value,
     * then this is overwritten, depending on the internals of the Map implementation.
     *
     * @param result The map to be filled with the found values.
     * @param found The source of the values.
     * @param keys Optional argument to check a list of keys whether they are found or not even if
     *        their value is the null value. If this list of keys is given, then every key contained
     *        in the found map will be removed from this list. The argument may be null to ignore
     *        this functionality.
     */
    public static <I, T> void mergeMaps(final Map<I, T> result, final Map<I, ? extends T> found,
            final Collection<I> keys) {
        // Keys are removed from keys even when their value is null. Null values are copied into
        // result as they are.
        for (final Map.Entry<I, ? extends T> entry : found.entrySet()) {
            final I key = entry.getKey();
            final T value = entry.getValue();

            if (keys != null) {
                keys.remove(key);
            }

            result.put(key, value);
        }
    }

    /** Like {@link Collection#size()}, but this one handles null objects as size=0. */
    public static int size(final Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /**
     * Computes the size (the number of contained objects in all values) of the given map or 0 if the
     * argument is null.
     *
     * @param m The map to compute the size. The sizes of the values are computed in total. May be
     *        null.
     * @return The size of this map.
     */
    public static int size(final Map<?, ? extends Collection<?>> m) {
        // Null values count as 0. For example, {a=[1, 2], b=null} gives 2, and a null map gives 0.
        int sum = 0;
        if (m != null) {
            for (final Collection<?> c : m.values()) {
                sum += size(c);
            }
        }

        return sum;
    }

    public static <T> void moveIfNeeded(final EList<T> list, final T item, final int targetIndex) {
        // Compares by identity, so an equal but distinct object at targetIndex still causes a
        // move. An index out of range throws from get.
        if (list.get(targetIndex) != item) {
            list.move(targetIndex, item);
        }
    }

    public static boolean containsAny(final Set<?> first, final Set<?> second) {
        // A null or empty set shares nothing, so the result is false.
        if (first == null || first.isEmpty() || second == null || second.isEmpty()) {
            return false;
        }
        if (first instanceof EnumSet<?> && second instanceof EnumSet<?>) {
            return containsAny((EnumSet<?>) first, (EnumSet<?>) second);
        }
        return doContainsAny(first, second);
    }

    /**
     * Callers pass two non-empty, non-null sets. Only the smaller one is iterated.
     */
    private static boolean doContainsAny(final Set<?> first, final Set<?> second) {
        if (first.size() < second.size()) {
            for (final Object i : first) {
                if (second.contains(i)) {
                    return true;
                }
            }
        } else {
            for (final Object i : second) {
                if (first.contains(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsAny(final EnumSet<?> first, final EnumSet<?> second) {
        if (first == null || first.isEmpty() || second == null || second.isEmpty()) {
            return false;
        }
        // Falls back to the element-wise loop unless both are the same EnumSet implementation
        // class.
        if (first.getClass() != second.getClass()) {
            return doContainsAny(first, second);
        }
        // Cloning keeps first unchanged while retainAll computes the overlap.
        final EnumSet<?> intersect = first.clone();
        intersect.retainAll(second);
        return !intersect.isEmpty();
    }

    public static <T> Set<T> intersect(final Set<? extends T> first, final Set<? extends T> second) {
        // intersect without modifying either of the parameters
        return doIntersect(first, second, false);
    }

    public static <T> Set<T> makeDistinct(final Set<? extends T> first, final Set<? extends T> second) {
        // intersect by also modifying the parameters
        return doIntersect(first, second, true);
    }

    /**
     * Method that returns an empty Set if nothing can be done. Method that modifies the given sets by removing the
     * intersection from each, if remove is true.
     */
    private static <T> Set<T> doIntersect(final Set<? extends T> first, final Set<? extends T> second,
            final boolean remove) {
        Set<T> result = new HashSet<T>();
        if (first == null || second == null || first.isEmpty() || second.isEmpty()) {
            return result;
        }
        // Both are EnumSets, so the intersection is a clone plus retainAll, and the result keeps
        // the EnumSet type instead of the HashSet made above.
        if (first instanceof EnumSet<?> && second instanceof EnumSet<?>) {
            result = ((EnumSet) first).clone();
            result.retainAll(second);
            if (remove && !result.isEmpty()) {
                first.removeAll(result);
                second.removeAll(result);
            }
            return result;
        }
        return doIntersect(first, second, result, remove);
    }

    /**
     * Method that actually does the work on the non-empty sets, but for any parameter types.
     */
    private static <T> Set<T> doIntersect(final Set<? extends T> first, final Set<? extends T> second,
            final Set<T> result, final boolean remove) {
        final Iterator<? extends T> small;
        final Set<? extends T> big;
        // Iterates the smaller set and probes the larger one, so the cost follows the smaller
        // size; on equal sizes, second is iterated.
        if (first.size() < second.size()) {
            // small = first, big = second
            small = first.iterator();
            big = second;
        } else {
            // small = second, big = first
            small = second.iterator();
            big = first;
        }
        // The remove mode deletes each common element from both sets. It uses the small set's
        // iterator, so the loop never touches a set it is iterating with a for-each.
        if (remove) {
            while (small.hasNext()) {
                final T t = small.next();
                if (big.remove(t)) {
                    result.add(t);
                    small.remove();
                }
            }
        } else {
            while (small.hasNext()) {
                final T t = small.next();
                if (big.contains(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    /**
     * Method that specializes on EnumSets. Always creates a new set.
     */
    public static <T extends Enum<T>> Set<T> intersect(final EnumSet<? extends T> first, final EnumSet<? extends T> second) {
        // If both are null, the result is a HashSet, not an EnumSet. If only one is null, the
        // result is an empty EnumSet of the other set's type.
        if (first == null) {
            if (second == null) {
                return new HashSet<T>();
            }

            // get an empty copy of second
            EnumSet<T> result = (EnumSet<T>) second.clone();
            result.clear();
            return result;
        }

        // get an copy of the intersection of first and second
        EnumSet<T> result = (EnumSet<T>) first.clone();
        if (second == null) {
            result.clear();
        } else {
            result.retainAll(second);
        }
        return result;
    }

    public static <E> boolean addAll(final Collection<E> base, final Collection<? extends E> toBeAdded) {
        if (base == null || toBeAdded == null) {
            return false;
        } else {
            return base.addAll(toBeAdded);
        }
    }

    @SafeVarargs
    public static <E extends Enum<E>> EnumSet<E> union(final Collection<E> base, final E... toBeAdded) {
        EnumSet<E> result;
        if (base instanceof EnumSet<?>) {
            result = ((EnumSet<E>) base).clone();
        } else {
            // With an EnumSet base the clone keeps the enum type. Otherwise the type comes from an
            // element, so an empty base needs at least one toBeAdded element. A null base throws.
            final E e = base.isEmpty() ? toBeAdded[0] : base.iterator().next();
            result = EnumSet.noneOf(e.getDeclaringClass());
            result.addAll(base);
        }

        for (final E e : toBeAdded) {
            result.add(e);
        }
        return result;
    }

    public static <E extends Enum<E>> EnumSet<E> union(final Collection<E> base, final Collection<E> toBeAdded) {
        EnumSet<E> result;
        if (base instanceof EnumSet<?>) {
            result = ((EnumSet<E>) base).clone();
        } else {
            // An empty non-EnumSet base needs a non-empty toBeAdded to supply the enum type.
            final E e = base.isEmpty() ? toBeAdded.iterator().next() : base.iterator().next();
            result = EnumSet.noneOf(e.getDeclaringClass());
            result.addAll(base);
        }

        result.addAll(toBeAdded);
        return result;
    }

    @SafeVarargs
    public static <T> Set<T> unionSet(final Collection<? extends T>... collections) {
        int size = 0;
        for (final Collection<? extends T> collection : collections) {
            size += size(collection);
        }
        // The capacity is the total of all sizes, which can be larger than the result. For
        // example, [a, b] and [b] give capacity 3 and the set {a, b}. Null collections count as 0
        // and are skipped.
        final Set<T> result = new HashSet<T>(size);
        for (final Collection<? extends T> collection : collections) {
            if (collection != null) {
                result.addAll(collection);
            }
        }
        return result;
    }

    @SafeVarargs
    public static <E> Set<E> subtraction(final Collection<E> base, final E... toRemove) {
        // base must not be null, because the HashSet copy constructor throws on null.
        final HashSet<E> result = new HashSet<>(base);
        for (final E e : toRemove) {
            result.remove(e);
        }
        return result;
    }

    /**
     * Method that is used to check the best method to compute the subtraction.
     */
    @SafeVarargs
    public static <E> List<E> subtractionOrdered(final Collection<E> base, final Collection<E>... allToRemove) {
        // A null base counts as size 0 and yields an empty list.
        int size = size(base);

        final List<E> result = newList(size);
        if (size != 0) {
            // do the work
            doSubtraction(result, base, allToRemove);
        }
        return result;
    }

    /**
     * Method that is used to check the best method to compute the subtraction.
     */
    @SafeVarargs
    public static <E> Set<E> subtraction(final Collection<E> base, final Collection<E>... allToRemove) {
        // A null base yields an empty set; the varargs subtraction overload would throw on it.
        int size = size(base);
        final Set<E> result = newSet(size);
        if (size != 0) {
            // do the work
            doSubtraction(result, base, allToRemove);
        }
        return result;
    }

    /**
     * Method that does the actual work. It checks the best algorithm on the given parameters. And finally
     * expects an initially empty collection as result.
     */
    private static <E> void doSubtraction(final Collection<E> result, final Collection<E> base,
            final Collection<E>[] allToRemove) {
        // The filtering path is used only when there is exactly one collection to remove and it is
        // a Set, so each contains probe is a hash lookup. The other path copies base and calls
        // removeAll once per collection; with no collections it is a plain copy of base.
        boolean mayAdd = allToRemove.length == 1;
        if (allToRemove.length != 0) {
            final Collection<E> toRemove = allToRemove[0];
            if (!(toRemove instanceof Set)) {
                mayAdd = false;
            }
        }
        if (mayAdd) {
            // Filtering keeps base order and duplicates, which matters for the List result of
            // subtractionOrdered.
            for (final Collection<E> toRemove : allToRemove) {
                for (final E e : base) {
                    if (!toRemove.contains(e)) {
                        result.add(e);
                    }
                }
            }
        } else {
            result.addAll(base);
            for (final Collection<E> toRemove : allToRemove) {
                result.removeAll(toRemove);
            }
        }
    }

    /**
     * Returns a new set containing the elements of base and the given additional elements.
     */
    @SafeVarargs
    public static <E> Set<E> addition(final Collection<E> base, final E... toAdd) {
        final HashSet<E> result = new HashSet<>(base);
        for (final E e : toAdd) {
            result.add(e);
        }
        return result;
    }

    /**
     * Wraps the EnumSet as unmodifiable set, unless unmodifiable EnumSets are switched off or the set is
     * already unmodifiable.
     */
    public static <T extends Enum<T>> Set<T> unmodifiable(final EnumSet<T> set) {
        // This flag is read on every call; when it is false, the EnumSet itself goes back to the
        // caller and stays writable.
        if (!unmodifiableEnumSets) {
            return set;
        }
        // Tested with isInstance, so any wrapper class extending the JDK's unmodifiable-collection
        // wrapper also counts as already wrapped and is returned as is.
        if (UNMODIFYABLE_COLLECTION_CLASS.isInstance(set)) {
            return set;
        }
        return Collections.unmodifiableSet(set);
    }

    private static boolean unmodifiableEnumSets = true;

    /**
     * Class of the JDK wrapper from Collections.unmodifiableCollection; the unmodifiable methods
     * test against it so they never wrap a set or list twice.
     */
    private static final Class<?> UNMODIFYABLE_COLLECTION_CLASS = Collections.unmodifiableCollection(new ArrayList<>(0)).getClass();

    @SuppressWarnings("unchecked")
    public static <T> Set<T> unmodifiable(final Set<T> set) {
        // With the flag off, only EnumSets skip wrapping; every other set is still wrapped.
        if ((!unmodifiableEnumSets) && (set instanceof EnumSet<?>)) {
            return set;
        }
        if (UNMODIFYABLE_COLLECTION_CLASS.isInstance(set)) {
            return set;
        }
        // also applies to empty sets
        return Collections.unmodifiableSet(set);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> unmodifiable(final List<T> list) {
        if (UNMODIFYABLE_COLLECTION_CLASS.isInstance(list)) {
            return list;
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A "fast" collection factory.
     */
    public static <T> List<T> newList(final int initialCapacity) {
        // A capacity of 0 or less falls back to the default constructor, so a negative value never
        // throws.
        return initialCapacity > 0 ? new ArrayList<T>(initialCapacity) : new ArrayList<T>();
    }

    /**
     * @param other A collection to be copied. May be null.
     * @return a new list, which is a copy of the argument.
     */
    public static <T> List<T> newList(final Collection<? extends T> other) {
        return other == null ? new ArrayList<T>() : new ArrayList<T>(other);
    }

    /**
     * @param first mandatory first list element
     * @param more any optional more list elements
     * @return a new list with one element or (typical) more elements.
     */
    @SafeVarargs
    public static <T> List<T> newList(final T first, final T... more) {
        final List<T> result = new ArrayList<T>(more.length + 1);
        result.add(first);
        result.addAll(Arrays.asList(more));
        return result;
    }

    /**
     * A "fast" collection factory.
     */
    public static <T> Set<T> newSet(final int initialCapacity) {
        return initialCapacity > 0 ? new HashSet<T>(initialCapacity) : new HashSet<T>();
    }

    /**
     * @param other A collection to be copied.
     * @return a new set, which is a copy of the argument.
     */
    public static <T> Set<T> newSet(final Collection<? extends T> other) {
        return new HashSet<T>(other);
    }

    /**
     * @param first mandatory first set element
     * @param more any optional more set elements
     * @return a new set with one element or (typical) more elements.
     */
    @SafeVarargs
    public static <T> Set<T> newSet(final T first, final T... more) {
        final Set<T> result = new HashSet<T>(more.length + 1);
        result.add(first);
        result.addAll(Arrays.asList(more));
        return result;
    }

    /**
     * A "fast" collection factory.
     */
    public static <K, V> Map<K, V> newMap(final int initialCapacity) {
        return initialCapacity > 0 ? new HashMap<K, V>(initialCapacity) : new HashMap<K, V>();
    }

    public static <K extends Enum<K>, V> Map<K, V> newMap(final Class<K> keyType) {
        return new EnumMap<K, V>(keyType);
    }

    /**
     * @param other A map to be copied.
     * @return a new map, which is a copy of the argument.
     */
    public static <K, V> Map<K, V> newMap(final Map<? extends K, ? extends V> other) {
        return new HashMap<K, V>(other);
    }

    /**
     * Some times, flow simplification at the call-sites is a conscious decision. Then in a callee, the parameter can be turned to
     * null without damage if the argument is empty.
     */
    public static <T> List<T> nonNull(final List<T> list) {
        // The empty collection is new and writable, and nothing added to it reaches the caller's
        // variable.
        return (list == null) ? new ArrayList<T>(0) : list;
    }

    /**
     * Some times, flow simplification at the call-sites is a conscious decision. Then in a callee, the parameter can be turned to
     * null without damage if the argument is empty.
     */
    public static <T> Set<T> nonNull(final Set<T> set) {
        return (set == null) ? new HashSet<T>(0) : set;
    }

    /**
     * Some times, flow simplification at the call-sites is a conscious decision. Then in a callee, the parameter can be turned to
     * null without damage if the argument is empty.
     */
    public static <K, V> Map<K, V> nonNull(final Map<K, V> map) {
        return (map == null) ? new HashMap<K, V>(0) : map;
    }

    /**
     * Randomly permutes the specified array in place using {@link ThreadLocalRandom}.
     */
    public static <T> void shuffleArray(final T[] array) {
        final Random rnd = ThreadLocalRandom.current();
        // Fisher-Yates: each position i swaps with a random index in 0..i, for example 0..2, then
        // 0..1, for length 3. Lengths 0 and 1 leave the array unchanged.
        for (int i = array.length - 1; i > 0; i--) {
            final int index = rnd.nextInt(i + 1);
            final T a = array[index];
            array[index] = array[i];
            array[i] = a;
        }
    }

    /**
     * Re-arrange the elements of a list by extracting them into an array, shuffling this array and put its elements back into the
     * list.
     *
     * @param list The list to shuffle.
     */
    public static <T> void shuffleList(final List<T> list) {
        if (list.size() <= 1) {
            return;
        }
        final Object[] array = list.toArray();
        shuffleArray(array);

        // Values are written back with ListIterator.set, so sequential lists avoid indexed access.
        // The list must support set.
        final ListIterator<T> it = list.listIterator();
        // the array holds only elements taken from the list, so the cast matches the List<T> type
        for (final Object o : array) {
            it.next();
            @SuppressWarnings("unchecked")
            final T t = (T) o;
            it.set(t);
        }
    }
}

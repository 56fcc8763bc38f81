/*
 * Checks CollectionUtil helpers on JDK collections, EMF lists and the Kind and Body enums. The map
 * getters create a missing value once and return that same value afterwards. The rest covers
 * containsAny, intersect against makeDistinct, union results as EnumSets, ordered and unordered
 * subtraction, unmodifiable wrapping, size and mergeMaps over maps, and moveIfNeeded and
 * shuffleList.
 */
package de.vw.exam.shared.ecore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.shared.ecore.core.Kind;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.junit.jupiter.api.Test;

class CollectionUtilTest
{
    /**
     * WITH has a class body, so WITH.getClass() is an anonymous subclass rather than Body; union
     * must still produce an EnumSet of Body from such a constant.
     */
    private enum Body
    {
        PLAIN, WITH {}
    }

    @Test
    void mapGettersCreateTheValueOnce()
    {
        final Map<String, List<Integer>> lists = new HashMap<>();
        CollectionUtil.getList(lists, "k", 0).add(1);
        // The third argument differs from the first call's, yet the list created then is returned
        // again, still holding 1.
        assertEquals(List.of(1), CollectionUtil.getList(lists, "k", 5));

        final Map<String, Set<Integer>> sets = new HashMap<>();
        // A repeated lookup returns the very same set instance.
        assertSame(CollectionUtil.getSet(sets, "k", 2), CollectionUtil.getSet(sets, "k", 2));

        final Map<String, Map<String, Integer>> maps = new HashMap<>();
        CollectionUtil.getMap(maps, "k", 0).put("a", 1);
        assertEquals(Map.of("a", 1), CollectionUtil.getMap(maps, "k", 0));

        final Map<Class<?>, EnumMap<?, String>> byClass = new HashMap<>();
        // This getEnumMap overload is keyed by the enum class itself, not by a separate key.
        CollectionUtil.getEnumMap(byClass, Kind.class).put(Kind.A, "a");
        assertEquals(Map.of(Kind.A, "a"), CollectionUtil.getEnumMap(byClass, Kind.class));

        final Map<String, EnumMap<Kind, String>> byKey = new HashMap<>();
        // This overload takes a map key and the enum class; the map created on the first call is
        // returned on the next.
        assertSame(CollectionUtil.getEnumMap(byKey, "k", Kind.class), CollectionUtil.getEnumMap(byKey, "k", Kind.class));

        final Map<String, EnumSet<Kind>> enumSets = new HashMap<>();
        CollectionUtil.getEnumSet(enumSets, "k", Kind.class).add(Kind.B);
        assertEquals(EnumSet.of(Kind.B), CollectionUtil.getEnumSet(enumSets, "k", Kind.class));
    }

    @Test
    void containsAny()
    {
        assertTrue(CollectionUtil.containsAny((Set<?>) EnumSet.of(Kind.A, Kind.N), EnumSet.of(Kind.N)));
        assertFalse(CollectionUtil.containsAny((Set<?>) EnumSet.of(Kind.A), EnumSet.of(Kind.N)));
        // Either argument may be the larger set; a common element is found both ways.
        assertTrue(CollectionUtil.containsAny(Set.of(1, 2, 3), Set.of(3)));
        assertTrue(CollectionUtil.containsAny(Set.of(3), Set.of(1, 2, 3)));
        assertFalse(CollectionUtil.containsAny(Set.of(1), Set.of(2, 3)));
        // A null first set or an empty second set gives false.
        assertFalse(CollectionUtil.containsAny(null, Set.of(1)));
        assertFalse(CollectionUtil.containsAny(Set.of(1), Set.of()));
    }

    @Test
    void intersectKeepsTheSetsWhileMakeDistinctRemovesTheCommonPart()
    {
        final Set<Integer> first = new HashSet<>(Set.of(1, 2, 3));
        final Set<Integer> second = new HashSet<>(Set.of(2, 3, 4, 5));
        // intersect leaves both inputs untouched. makeDistinct returns the same common part but
        // also removes it from both inputs: {1,2,3} and {2,3,4,5} give {2,3} and leave {1} and
        // {4,5}.
        assertEquals(Set.of(2, 3), CollectionUtil.intersect(first, second));
        assertEquals(Set.of(1, 2, 3), first);
        assertEquals(Set.of(2, 3), CollectionUtil.makeDistinct(first, second));
        assertEquals(Set.of(1), first);
        assertEquals(Set.of(4, 5), second);

        final EnumSet<Kind> enums = EnumSet.of(Kind.A, Kind.B);
        final EnumSet<Kind> other = EnumSet.of(Kind.B, Kind.N);
        // EnumSets passed as Set<Kind> are split in the same way: {A,B} and {B,N} give {B} and
        // leave {A} and {N}.
        assertEquals(EnumSet.of(Kind.B), CollectionUtil.makeDistinct((Set<Kind>) enums, (Set<Kind>) other));
        assertEquals(EnumSet.of(Kind.A), enums);
        assertEquals(EnumSet.of(Kind.N), other);
        // A null first set intersects to an empty set.
        assertEquals(Set.of(), CollectionUtil.intersect(null, second));
    }

    @Test
    void unionTakesTheEnumType()
    {
        final EnumSet<Kind> base = EnumSet.of(Kind.A);
        // union returns a new set and leaves base as it was.
        final EnumSet<Kind> union = CollectionUtil.union(base, Kind.N);
        assertEquals(EnumSet.of(Kind.A, Kind.N), union);
        assertEquals(EnumSet.of(Kind.A), base);
        // With an empty first collection, the enum type comes from the added element B, or from
        // the second list's contents.
        assertEquals(EnumSet.of(Kind.B), CollectionUtil.union(new ArrayList<Kind>(), Kind.B));
        assertEquals(EnumSet.of(Kind.B, Kind.LAST), CollectionUtil.union(List.of(Kind.LAST), List.of(Kind.B)));
        assertEquals(EnumSet.of(Kind.B), CollectionUtil.union(List.of(), List.of(Kind.B)));
        // Both calls take the enum type from Body constants, including WITH, whose body makes it a
        // subclass.
        assertEquals(EnumSet.allOf(Body.class), CollectionUtil.union(List.of(Body.WITH), Body.PLAIN));
        assertEquals(EnumSet.of(Body.WITH), CollectionUtil.union(List.of(), List.of(Body.WITH)));
    }

    @Test
    void subtraction()
    {
        // Order and duplicates of the first list are kept, so both 1s stay, while elements of the
        // second collection are dropped.
        assertEquals(List.of(1, 3, 1), CollectionUtil.subtractionOrdered(List.of(1, 2, 3, 1), Set.of(2)));
        // Several collections can be subtracted at once: removing 2 and 1 from [1, 2, 3, 1] leaves
        // [3].
        assertEquals(List.of(3), CollectionUtil.subtractionOrdered(List.of(1, 2, 3, 1), List.of(2), Set.of(1)));
        // The result is a set: {1,2,3} minus {1} and {2} is {3}, and a null source gives an empty
        // set.
        assertEquals(Set.of(3), CollectionUtil.<Integer>subtraction(List.of(1, 2, 3), Set.of(1), List.of(2)));
        assertEquals(Set.of(), CollectionUtil.<Integer>subtraction(null, Set.of(1)));
    }

    @Test
    void unmodifiableNeverWrapsTwice()
    {
        // A set or list that is already unmodifiable is returned as is, so repeated calls never
        // stack wrappers.
        final Set<Kind> once = CollectionUtil.unmodifiable(EnumSet.of(Kind.A));
        assertThrows(UnsupportedOperationException.class, () -> once.add(Kind.B));
        assertSame(once, CollectionUtil.unmodifiable(once));
        final List<Integer> list = CollectionUtil.unmodifiable(new ArrayList<>(List.of(1)));
        assertSame(list, CollectionUtil.unmodifiable(list));
    }

    @Test
    void sizeAndMergeMaps()
    {
        final Map<String, List<Integer>> map = new HashMap<>();
        map.put("a", List.of(1, 2));
        map.put("b", null);
        // Counts the elements of all value lists, with a null value counting as 0: 2 + 0 = 2. A
        // null map gives 0.
        assertEquals(2, CollectionUtil.size(map));
        assertEquals(0, CollectionUtil.size((Map<String, List<Integer>>) null));

        final Map<String, Integer> result = new HashMap<>(Map.of("a", 0));
        final Map<String, Integer> found = new HashMap<>();
        found.put("a", 1);
        found.put("b", null);
        final List<String> keys = new ArrayList<>(List.of("a", "b", "c"));
        // Afterwards result equals found: a is overwritten with 1 and b is stored with its null
        // value. Keys present in found, a and b, are removed from keys, leaving only c.
        CollectionUtil.mergeMaps(result, found, keys);
        assertEquals(found, result);
        assertEquals(List.of("c"), keys);
    }

    @Test
    void moveIfNeededAndShuffle()
    {
        final EList<String> list = new BasicEList<>(List.of("a", "b", "c"));
        // "c" moves from index 2 to 0, shifting the others to give [c, a, b]; the second call
        // finds it already there and changes nothing.
        CollectionUtil.moveIfNeeded(list, "c", 0);
        assertEquals(List.of("c", "a", "b"), list);
        CollectionUtil.moveIfNeeded(list, "c", 0);
        assertEquals(List.of("c", "a", "b"), list);

        final List<Integer> numbers = new ArrayList<>(List.of(1, 2, 3, 4, 5, 6, 7, 8));
        // A random order cannot be asserted, so only the element set and the size are checked.
        CollectionUtil.shuffleList(numbers);
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8), new HashSet<>(numbers));
        assertEquals(8, numbers.size());
    }
}

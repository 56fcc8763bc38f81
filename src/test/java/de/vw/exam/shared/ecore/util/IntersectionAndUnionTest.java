/*
 * Checks that IntersectionAndUnion.create folds several collections into the elements they all
 * share and the elements any of them holds. It also checks that combine merges a second result
 * into the first in place, narrowing the intersection and widening the union.
 */
package de.vw.exam.shared.ecore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class IntersectionAndUnionTest
{
    @Test
    void intersectsAndUnitesInOneRun()
    {
        // Inputs may be lists as well as sets: {1,2,3}, {2,3,4} and [3,2,5] share only 2 and 3.
        final IntersectionAndUnion<Integer> iu = IntersectionAndUnion.create(List.of(Set.of(1, 2, 3), Set.of(2, 3, 4), List.of(3, 2, 5)));
        assertEquals(Set.of(2, 3), iu.getIntersection());
        assertEquals(Set.of(1, 2, 3, 4, 5), iu.getUnion());

        // combine changes iu itself: {2,3} meets {3,6} in {3}, and the union gains 6.
        iu.combine(IntersectionAndUnion.create(List.of(Set.of(3, 6))));
        assertEquals(Set.of(3), iu.getIntersection());
        assertEquals(Set.of(1, 2, 3, 4, 5, 6), iu.getUnion());
    }

    @Test
    void emptyInputGivesEmptySetsAndClearsTheIntersectionItJoins()
    {
        // With no inputs the intersection is empty rather than everything.
        final IntersectionAndUnion<Integer> empty = IntersectionAndUnion.create(List.<Set<Integer>>of());
        assertEquals(Set.of(), empty.getIntersection());
        assertEquals(Set.of(), empty.getUnion());

        final IntersectionAndUnion<Integer> iu = IntersectionAndUnion.create(List.of(Set.of(1)));
        // Joining the empty result therefore empties iu's intersection, while its union keeps 1.
        iu.combine(empty);
        assertEquals(Set.of(), iu.getIntersection());
        assertEquals(Set.of(1), iu.getUnion());
    }
}

package de.vw.exam.shared.ecore.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Basic helper to compute the intersection of and the union of multiple sets in one run. The
 * created instance allows further instances to be combined into it afterwards.
 */
public class IntersectionAndUnion<T> {
	public static <T> IntersectionAndUnion<T> create( final Collection<? extends Collection<T>> listOfSets ) {
		return new IntersectionAndUnion<T>( listOfSets );
	}

	private final Set<T> intersection;
	private final Set<T> union;

	private IntersectionAndUnion( final Collection<? extends Collection<T>> listOfSets ) {
		Iterator<? extends Collection<T>> it = listOfSets.iterator();
		// With no input sets, both results are empty.
		if( !it.hasNext() ) {
			this.intersection = new HashSet<>( 0 );
			this.union = new HashSet<>(0) ;
			return;
		}

		// The first collection seeds the intersection; every later one can only shrink it. The
		// union is presized to twice the first size.
		Collection<T> set = it.next();
		this.intersection = new HashSet<>( set );
		this.union = new HashSet<>( set.size() * 2 );
		this.union.addAll( set );

		while( it.hasNext() ) {
			set = it.next();
			this.intersection.retainAll( set );
			this.union.addAll( set );
		}
	}

	public Set<T> getIntersection() {
		return this.intersection;
	}

	public Set<T> getUnion() {
		return this.union;
	}

	/**
	 * An instance built from no sets has an empty intersection, so combining with it clears this
	 * intersection. Only this instance changes; the getters return these live sets.
	 */
	public void combine( final IntersectionAndUnion<T> other ) {
		if( other == null ) {
			return;
		}
		this.intersection.retainAll( other.intersection );
		this.union.addAll( other.union );
	}
}

package de.vw.exam.shared.ecore.core;

import de.vw.exam.shared.ecore.util.CollectionUtil;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jdt.annotation.Checks;

/**
 * {@link MyEnumerator} wrapper class, that provides convenient access to the Enumerator type E.
 */
public class MyEnumeratorClass<E extends Enum<E> & MyEnumerator<E>>
{

    private final int minValue;
    private final int maxValue;
    private final Class<E> enumClass;
    private final E[] values;
    private final Map<String, E> byLiteral;
    private final Map<String, E> byName;
    private final E[] byValue;
    private final List<E> valuesList;
    private final EnumMap<E, Set<E>> singletons;

    /**
     * Create an unmodifiable view of the given Set.
     * 
     * @param set the Collection to make unmodifiable
     * @return unmodifiable Collection
     * @deprecated delegate to {@link CollectionUtil#unmodifiable(EnumSet)}
     */
    @Deprecated
    public Set<E> unmodifiable(final EnumSet<E> set)
    {
        return CollectionUtil.unmodifiable(set);
    }

    /**
     * Initialize the wrapper instance for the given Enumerator
     * 
     * @param enumClass Enumerator Class
     */
    public MyEnumeratorClass(final Class<E> enumClass)
    {
        // An enum with no constants passes the null check but leaves min above max. The table size
        // then wraps to 2, and getByValue always returns null.
        this.enumClass = enumClass;
        // cache values - avoid reflection in getValues
        this.values = Checks.requireNonNull(enumClass.getEnumConstants(), "Enum without constants?");
        // Create small caches for avoiding different kinds of reflection
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (final E literal : this.values)
        {
            final int value = literal.getValue();
            min = min > value ? value : min;
            max = max < value ? value : max;
        }
        this.maxValue = max;
        this.minValue = min;
        // The value table spans minValue..maxValue, so its size follows the spread of getValue
        // numbers, not the number of constants. Values {3, 5, 10} need 8 slots at index value - 3,
        // and the gaps stay null.
        final int count = this.values.length;
        // Mappings "by name" (typesafe) and "by literal" will be done in a map
        this.byLiteral = new HashMap<String, E>(count);
        this.byName = new HashMap<String, E>(count);
        // Use a simple table to avoid unused EnumSet-Bits
        final E[] newArray = (E[]) Array.newInstance(this.enumClass, this.maxValue - this.minValue + 1);
        // Cache various static enum sets
        this.singletons = new EnumMap<E, Set<E>>(this.enumClass);
        for (final E literal : this.values)
        {
            // Literal and value should be a unique mapping
            this.byLiteral.put(literal.getLiteral(), literal);
            // For duplicate literals or names the later constant overwrites the earlier one,
            // unlike the value table, where the first one wins.
            this.byName.put(literal.getName(), literal);
            final int index = literal.getValue() - min;
            // (only the first value wins) for mapping of ordinals to
            // enum values (avoid log2n(count)) runtime...
            if (newArray[index] == null)
            {
                newArray[index] = literal;
            }
            this.singletons.put(literal, unmodifiable(EnumSet.of(literal)));
        }
        this.byValue = newArray;
        // A read-only view over the cached constants array.
        this.valuesList = Collections.unmodifiableList(Arrays.asList(this.values));
    }

    /**
     * Convert a String value to the ValueSet
     * 
     * @param name value String
     * @return item of enumerator or null
     */
    public E getByName(final String name)
    {
        // Lookup name...
        return this.byName.get(name);
    }

    /**
     * Convert an integer value to the ValueSet
     * 
     * @param value the value mapping a member of this enumeration type E to an integer value
     * @return item of enumerator or null
     * @see #getByLiteral(String)
     */
    public E getByValue(final int value)
    {
        // Values outside minValue..maxValue, and gaps inside that range, give null.
        if ((this.minValue <= value) && (value <= this.maxValue))
        {
            return this.byValue[value - this.minValue];
        }
        else
        {
            return null;
        }
    }

    /**
     * Convert a String value to the ValueSet
     * 
     * @param literal the name of the enumeration type mapping
     * @return item of enumerator or null
     * @see #getByValue(int)
     */
    public E getByLiteral(final String literal)
    {
        // Lookup literal...
        return this.byLiteral.get(literal);
    }

    /**
     * Return a new EnumSet based on this enumClass
     */
    public EnumSet<E> noneOf()
    {
        // Each call returns a new, modifiable set.
        return EnumSet.noneOf(this.enumClass);
    }

    /**
     * Return a new EnumSet based on this enumClass containing all elements of the collection. The
     * method clones input parameters of the type {@link EnumSet}.
     * 
     * @param collection nullable Collection to copy
     */
    public EnumSet<E> copyOf(final Collection<E> collection)
    {
        final EnumSet<E> result;
        // An EnumSet input is cloned and keeps its own element type. Any other collection is added
        // into a new set, and null yields an empty set.
        if (collection instanceof EnumSet<?>)
        {
            result = ((EnumSet<E>) collection).clone();
        }
        else
        {
            result = EnumSet.noneOf(this.enumClass);
            if (collection != null)
            {
                result.addAll(collection);
            }
        }
        return result;
    }

    /**
     * Return a new EnumSet based on this enumClass containing all elements of the source collection
     * that also are contained in the base.
     * 
     * @param collection nullable source Collection to copy
     * @param base nullable reference to intersect (use clone if the base should also be an EnumSet)
     */
    public EnumSet<E> intersectionOf(final Collection<E> collection, final Set<?> base)
    {
        // A null collection yields an empty set even if base is given, and a null base yields a
        // plain copy. Because base is a Set<?>, its contains decides membership.
        final EnumSet<E> result = EnumSet.noneOf(this.enumClass);
        if (collection != null)
        {
            result.addAll(collection);
            if (base != null)
            {
                result.retainAll(base);
            }
        }
        return result;
    }

    /**
     * Returns the Enumeration class
     */
    public Class<E> getEnumClass()
    {
        return this.enumClass;
    }

    /**
     * Returns an unmodifiable view of the values for this mapping
     */
    public List<E> getValues()
    {
        return this.valuesList;
    }

    /**
     * Convenience method to get a unmodifiableSet for the given mapping
     * 
     * @param literal the enumeration member
     */
    public Set<E> getSingleton(final E literal)
    {
        // The sets are built once and shared. EnumMap yields null for a null key or a constant
        // without an entry.
        return this.singletons.get(literal);
    }
}

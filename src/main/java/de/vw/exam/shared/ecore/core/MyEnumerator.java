package de.vw.exam.shared.ecore.core;

import java.util.Set;

/**
 * Generic interface for Enumerators.
 */
public interface MyEnumerator<E extends Enum<E> & MyEnumerator<E>>
{

    /**
     * Returns the name of the mapping
     * 
     * @return the name of the mapping
     */
    public abstract String getName();

    /**
     * Returns the value of the mapping
     * 
     */
    public abstract int getValue();

    /**
     * Returns the literal value of the mapping.
     * 
     * @see #getName()
     */
    public abstract String getLiteral();

    /**
     * Return a singleton set of the current enumerator (convenience method)
     */
    public abstract Set<E> getSingleton();
}

/*
 * An enum in the form MyEnumerator expects, with the values 0, 1, 13 and 299. Its value range has
 * gaps and runs far past the number of constants. Its name is the constant name and its literal is
 * the lower-case name.
 */
package de.vw.exam.shared.ecore.core;

import java.util.Set;

/**
 * A model's enum as generated code would write it, with a gap in its values.
 */
public enum Kind implements MyEnumerator<Kind>
{
    A(0), B(1), N(13), LAST(299);

    /**
     * Enum constants are initialized before this static field, so CLASS is still null while any
     * constant's constructor runs; getSingleton must not be called from there.
     */
    public static final MyEnumeratorClass<Kind> CLASS = new MyEnumeratorClass<Kind>(Kind.class);

    private final int value;

    Kind(final int value)
    {
        this.value = value;
    }

    @Override
    public String getName()
    {
        return name();
    }

    @Override
    public int getValue()
    {
        return this.value;
    }

    @Override
    public String getLiteral()
    {
        return name().toLowerCase();
    }

    @Override
    public Set<Kind> getSingleton()
    {
        return CLASS.getSingleton(this);
    }
}

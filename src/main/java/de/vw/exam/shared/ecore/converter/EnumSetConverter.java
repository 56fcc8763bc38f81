package de.vw.exam.shared.ecore.converter;

import de.vw.exam.shared.ecore.core.MyEnumerator;
import de.vw.exam.shared.ecore.core.MyEnumeratorClass;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Diese Klasse konvertiert Enum-Mengen in kompakte Zeichenketten (Bitmasken aus einem festen
 * Zeichenvorrat) und zurück.
 */
public class EnumSetConverter
{
    // Number of Bits in a (6-Bit)-Char
    private static final int BITS_PER_CHAR = 6;
    // Number of values possible to store in one character
    private static final int VALUES_PER_CHAR = 1 << BITS_PER_CHAR;
    // Array holding the masking character for each value
    private static final byte[] CHARS = new byte[VALUES_PER_CHAR];
    // Size of ASCII Character Array supported
    private static final int MAX_ASCII = 128;
    // Array holding the value assigned to each masking character
    private static final byte[] VALUES = new byte[MAX_ASCII];
    // Array selecting the filled bits of an empty pattern
    private static final char[] EMPTY_PATTERN = new char[50];
    static
    {
        // Complete character array of best readable characters
        int i = 0;
        // The order of these calls fixes each character's value, and so the meaning of every
        // stored string: 'A'..'Z' are 0..25, 'a'..'z' 26..51, '0'..'9' 52..61, '_' 62 and '@' 63.
        i = add(i, 'A', 'Z');
        i = add(i, 'a', 'z');
        i = add(i, '0', '9');
        i = add(i, '_', '_');
        i = add(i, '@', '@');
        add(i, '+', '+');
        // The value-0 character 'A' marks a position with no bits set. The 50 positions hold 6
        // bits each, so only getValue results 0 to 299 fit into the pattern.
        char empty = (char) CHARS[0];
        for (int j = EMPTY_PATTERN.length - 1; j >= 0; --j)
        {
            EMPTY_PATTERN[j] = empty;
        }
    }

    /**
     * Adds characters to the array {@link #CHARS}, that can be used to mask Values and the array
     * {@link #VALUES}, that holds the value masked with this character.
     */
    private static int add(final int index, final char from, final char to)
    {
        // Save position
        int i = index;
        // Save arrays for faster access
        final byte[] chars = CHARS;
        final byte[] values = VALUES;
        // Complete range of characters
        for (int c = from; (i < chars.length) && (c <= to); c++)
        {
            // Only characters not assigned yet
            if (values[c] == 0)
            {
                // set value of character in values array
                values[c] = (byte) i;
                // set character as masking value in chars arrays
                chars[i] = (byte) c;
                // ...and count up index
                i++;
            }
        }
        // Return new position
        return i;
    }

    /**
     * Avoid instances of this type
     */
    private EnumSetConverter()
    {
        super();
        // Nothing to do
    }

    /**
     * Converts values in a EnumSet as Bitmask into a String using a constant set of characters
     * 
     * @param <E> type of enumeration members
     * @param originalSet Set of enumeration items
     * @return String containing the encoded enumeration items.
     */
    public static <E extends Enum<E> & MyEnumerator<E>> String convertEnumSetValuesToString(final Collection<E> originalSet)
    {
        // Array describing all possible bits of one character
        final byte[] chars = CHARS;
        // Clone a new pattern
        char[] pattern = EMPTY_PATTERN.clone();

        // Do we have any set?
        if (originalSet != null && !originalSet.isEmpty())
        {
            // Clone the Set
            final EnumSet<E> set = EnumSet.copyOf(originalSet);
            // Array describing all possible bits of one character
            final byte[] values = VALUES;
            // go through all the enumerators
            for (final E kind : set)
            {
                // Current bit number of all values
                final int val = kind.getValue();
                // Index in the character array (BITS_PER_CHAR bits per character)
                final int i = val / BITS_PER_CHAR;
                // The n'th bit in the character
                final int bit = val % BITS_PER_CHAR;
                // retrieve the value in the pattern
                int c = pattern[i];
                // Retrieve value assigned to the masking character
                int v = values[c];
                // Set the bit assigned
                v |= 1 << bit;
                // Get the masking character assigned to the new value
                c = chars[v];
                // Store the value and continue
                pattern[i] = (char) c;
            }
        }
        // Get the character for values == 0 (needed for filling
        // up the bits)
        char empty = (char) chars[0];
        // Trailing value-0 characters are cut off, but inner ones stay because a character's
        // position gives its bit offset. A null or empty set yields "". Example: values {0, 13}
        // set bit 0 of position 0 ('B') and bit 1 of position 2 ('C'), giving "BAC".
        int length;
        for (length = pattern.length; length > 0; --length)
        {
            if (pattern[length - 1] != empty)
            {
                break;
            }
        }
        // Now we have the pattern! Return it as String
        return String.valueOf(pattern, 0, length);
    }

    /**
     * @param <E> the enumeration type
     * @param originalSet collection of enumeration items or null
     * @return set of values.
     */
    public static <E extends Enum<E> & MyEnumerator<E>> Collection<Integer> convertEnumSetToIntegers(final Collection<E> originalSet)
    {
        // Collects the getValue numbers. A null collection gives an empty set, and constants
        // sharing a number appear once.
        final Set<Integer> result = new HashSet<Integer>();
        if (originalSet != null)
        {
            for (final E kind : originalSet)
            {
                result.add(kind.getValue());
            }
        }
        return result;
    }

    /**
     * Reverses convertEnumSetValuesToString. A non-null mayBeReUsed is cleared and returned, so
     * the caller's set is overwritten; otherwise enumClass supplies a new set. A null value yields
     * the empty set.
     */
    public static <E extends Enum<E> & MyEnumerator<E>> EnumSet<E> convertStringToEnumSetValues(final String value, final MyEnumeratorClass<E> enumClass, final EnumSet<E> mayBeReUsed)
    {
        // Get the array of possible bits of one character (needed for splitting)
        final byte[] values = VALUES;
        // Avoid allocation if possible
        final EnumSet<E> result;
        if (mayBeReUsed != null)
        {
            mayBeReUsed.clear();
            result = mayBeReUsed;
        }
        else
        {
            result = enumClass.noneOf();
        }
        // Empty Value...
        if (value == null)
        {
            return result;
        }
        // Scan all the characters "in reverse order" and split the
        // bits of each character.
        for (int i = value.length() - 1; i >= 0; i--)
        {
            // Read character
            final int c = value.charAt(i);
            // Get the value assigned in the array (used for bit checking)
            final int v = values[c];
            // Pattern for character 0? Nothing to add...
            if (v == 0)
            {
                // 'A' and any other ASCII character outside the alphabet map to 0 and add nothing;
                // characters at or above 128 lie outside VALUES.
                continue;
            }
            // Scan "reverse order" for all active bits...
            for (int bit = BITS_PER_CHAR - 1; bit >= 0; bit--)
            {
                // Calculate the Bitmask for the n-th bit and check
                // against the value
                if ((v & 1 << bit) != 0)
                {
                    // calculate the enumeration value
                    final int ordinal = i * BITS_PER_CHAR + bit;
                    // and add the value to the result set
                    final E kind = enumClass.getByValue(ordinal);
                    // Bit numbers with no matching constant are dropped silently. Example: "BAC"
                    // gives bit 13 (position 2, 'C' = 2) and bit 0 (position 0, 'B' = 1).
                    if (kind != null)
                    {
                        result.add(kind);
                    }
                }
            }
        }
        // Return the resulting set (possibly empty)
        return result;
    }
}

package de.vw.exam.shared.ecore.converter;

/**
 * Hilfsklasse zum Einlesen von Eigenschaften des Typs String, die Sonderzeichen enthalten.<br>
 * Folgende Zeichen koennen in der Literaldatei nicht durch sich selbst dargestellt werden:<br>
 * 0 - 31 (kleiner als SPACE, ausser Zeilenumbruch und ggf. Tabulator)<br>
 * 55296 (0xD800) bis 65535 (0xFFFF)<br>
 * Die Darstellung ist wie im folgenden Beispiel:<br>
 * $22$ fuer das Zeichen mit dem hexadezimalen Wert 22<br>
 * $$ fuer das Zeichen $
 * 
 */
public class XmlJavaStringConverter
{
    private static final char ESCAPE_CHARACTER = '$';

    private XmlJavaStringConverter()
    {
        // Avoid instance
    }

    /**
     * Critical are all characters from 0xD800 upward, control characters below space except
     * newline and tab (so '\r' is escaped), and '$' itself.
     */
    private static boolean isCritical(final char c)
    {
        if (Character.MIN_SURROGATE <= c)
        {
            return true;
        }
        else if (c < ' ')
        {
            // Tabulator and newline are not critical
            return c != '\n' && c != '\t';
        }
        return c == ESCAPE_CHARACTER;
    }

    /**
     * Same as isCritical, except that tab is escaped as well.
     */
    private static boolean isCriticalOrTab(final char c)
    {
        if (Character.MIN_SURROGATE <= c)
        {
            return true;
        }
        else if (c < ' ')
        {
            // Only newline is not critical, tabulator is encoded
            return c != '\n';
        }
        return c == ESCAPE_CHARACTER;
    }

    /**
     * Returns the same instance when nothing needs escaping; a null input throws. Example: "a$b"
     * followed by char 0x1 becomes "a$$b$1$".
     */
    public static String convertJava2Xml(final String string)
    {
        final int length = string.length();
        final StringBuilder ret = new StringBuilder(length * 110 / 100);
        boolean changed = false;

        for (int i = 0;; i++)
        {
            if (i >= length)
            {
                if (!changed)
                {
                    return string;
                }
                return ret.toString();
            }
            final char c = string.charAt(i);

            if (isCritical(c))
            {
                changed = true;
                ret.append(ESCAPE_CHARACTER);
                // The escape character itself is written as "$$"
                if (c != ESCAPE_CHARACTER)
                {
                    // Hex digits are lowercase and unpadded; convertXml2JavaChar only reads
                    // lowercase a-f, so both sides must stay matched.
                    ret.append(Integer.toHexString(c));
                }
                ret.append(ESCAPE_CHARACTER);
            }
            else
            {
                ret.append(c);
            }
        }

    }

    /**
     * Like convertJava2Xml, but a tab also becomes "$9$".
     */
    public static String convertJavaTab2Xml(final String string)
    {
        final int length = string.length();
        final StringBuilder ret = new StringBuilder(length * 110 / 100);
        boolean changed = false;

        for (int i = 0;; i++)
        {
            if (i >= length)
            {
                if (!changed)
                {
                    return string;
                }
                return ret.toString();
            }
            final char c = string.charAt(i);

            if (isCriticalOrTab(c))
            {
                changed = true;
                ret.append(ESCAPE_CHARACTER);
                // The escape character itself is written as "$$"
                if (c != ESCAPE_CHARACTER)
                {
                    ret.append(Integer.toHexString(c));
                }
                ret.append(ESCAPE_CHARACTER);
            }
            else
            {
                ret.append(c);
            }
        }

    }

    /**
     * Returns the same instance when the text holds no '$'.
     */
    public static String convertXml2Java(final String string)
    {
        final int length = string.length();
        final StringBuilder ret = new StringBuilder(length);
        boolean changed = false;

        for (int i = 0; i < length;)
        {
            final char c = string.charAt(i++);

            if (c == ESCAPE_CHARACTER)
            {
                changed = true;
                i = convertXml2JavaChar(string, length, ret, i);
            }
            else
            {
                ret.append(c);
            }
        }
        if (!changed)
        {
            return string;
        }
        return ret.toString();
    }

    /**
     * index points just past an opening '$', and the index after the whole escape is returned. A
     * '$' at the very end yields '\0', and "$$" yields '$'.
     */
    private static int convertXml2JavaChar(final String string, final int length, final StringBuilder ret, final int index)
    {
        int i = index;
        if (i >= length)
        {
            ret.append('\0');
            return i;
        }
        char c = string.charAt(i++);
        if (c == ESCAPE_CHARACTER)
        {
            ret.append(ESCAPE_CHARACTER);
            return i;
        }
        // Hex digits are read until the first other character, which is consumed as the closing
        // '$' whatever it is. Example: "$d$" gives '\r'. An empty or non-hex escape gives '\0',
        // and values above 0xFFFF are truncated by the char cast.
        int val = 0;
        // Parse the hexadecimal digits up to the closing escape character
        while (i < length)
        {
            if ('0' <= c && c <= '9')
            {
                val = val * 16 + c - '0';
            }
            else if ('a' <= c && c <= 'f')
            {
                val = val * 16 + c - 'a' + 10;
            }
            else
            {
                break;
            }
            c = string.charAt(i++);
        }
        ret.append((char) val);
        return i;
    }

    /**
     * Konvertiert einen String von Windows Zeichenketten (CRLF) in Unix Zeichenketten (LF)
     * 
     * @param string die umzuwandelnde Zeichenkette oder null
     * @return Zeichenkette mit der Zeilenkodierung LF
     */
    public static String toUnix(final String string)
    {
        // A null input gives an empty string, not null.
        if (string == null)
        {
            return "";
        }
        else if (string.indexOf('\r') < 0)
        {
            return string;
        }
        final StringBuilder result = new StringBuilder(string);
        // Haenge ein x an, damit charAt(i + 1) immer gueltig ist
        result.append('x');
        for (int i = 0; i < result.length(); i++)
        {
            if (result.charAt(i) == '\r')
            {
                // A lone CR becomes LF. The CR of a CRLF is deleted, which moves the LF to i, and
                // i++ then steps over it. Example: "a\r\nb\rc" becomes "a\nb\nc".
                if (result.charAt(i + 1) != '\n')
                {
                    result.setCharAt(i, '\n');
                }
                else
                {
                    result.deleteCharAt(i);
                }
            }
        }
        // Removes the sentinel 'x'.
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    /**
     * Konvertiert einen String von Unix Zeichenketten (LF) in Windows Zeichenketten (CRLF)
     * 
     * @param string die umzuwandelnde Zeichenkette oder null
     * @return Zeichenkette mit der Zeilenkodierung CRLF
     */
    public static String toWindows(final String string)
    {
        if (string == null)
        {
            return "";
        }
        else if ((string.indexOf('\n') < 0) && (string.indexOf('\r') < 0))
        {
            return string;
        }
        final int length = string.length();
        final StringBuilder result = new StringBuilder(length * 10 / 8 + 100);
        for (int i = 0; i < length; i++)
        {
            final char c = string.charAt(i);
            if (c == '\r')
            {
                if ((i + 1 < length) && (string.charAt(i + 1) == '\n'))
                {
                    // Skip the LF of a CRLF pair
                    i++;
                }
            }
            else if (c != '\n')
            {
                result.append(c);
                continue;
            }
            // Reached for LF, lone CR and CRLF alike, so all three become CRLF and text already in
            // CRLF form stays the same.
            result.append('\r');
            result.append('\n');
        }
        return result.toString();
    }
}

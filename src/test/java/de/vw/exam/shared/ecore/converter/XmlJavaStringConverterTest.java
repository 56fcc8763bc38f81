package de.vw.exam.shared.ecore.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class XmlJavaStringConverterTest
{
    @Test
    void escapesAndUnescapes()
    {
        final String raw = "a$b\u0001\r\t\n\ud800z";
        assertEquals("a$$b$1$$d$\t\n$d800$z", XmlJavaStringConverter.convertJava2Xml(raw));
        assertEquals("a$$b$1$$d$$9$\n$d800$z", XmlJavaStringConverter.convertJavaTab2Xml(raw));
        assertEquals(raw, XmlJavaStringConverter.convertXml2Java(XmlJavaStringConverter.convertJava2Xml(raw)));
        assertEquals(raw, XmlJavaStringConverter.convertXml2Java(XmlJavaStringConverter.convertJavaTab2Xml(raw)));
    }

    @Test
    void plainTextComesBackAsTheSameInstance()
    {
        final String plain = "plain\ttext\n";
        assertSame(plain, XmlJavaStringConverter.convertJava2Xml(plain));
        assertSame(plain, XmlJavaStringConverter.convertXml2Java(plain));
        final String noTab = "plain";
        assertSame(noTab, XmlJavaStringConverter.convertJavaTab2Xml(noTab));
    }

    @Test
    void escapeAtTheEndGivesNul()
    {
        assertEquals("a\0", XmlJavaStringConverter.convertXml2Java("a$"));
    }

    @Test
    void convertsLineEnds()
    {
        assertEquals("a\nb\nc", XmlJavaStringConverter.toUnix("a\r\nb\rc"));
        assertEquals("a\r\nb\r\nc", XmlJavaStringConverter.toWindows("a\nb\r\nc"));
        assertEquals("", XmlJavaStringConverter.toUnix(null));
        assertEquals("", XmlJavaStringConverter.toWindows(null));
    }
}

/*
 * Checks XmlValidator, which validates XML strings against registered XSD files and is switched by
 * the system property EXAM_NO_XML_VALIDATE. Each test clears the property first and puts back the
 * earlier value afterwards, so no setting leaks between tests. A validator is set up with
 * addXsdFile calls followed by init, and only then used to validate.
 */
package de.vw.exam.shared.ecore.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

class XmlValidatorTest
{
  private static final String PROPERTY = "EXAM_NO_XML_VALIDATE";
  /**
   * The start tag is left open so that attributes can be appended before VALID or INVALID closes
   * it.
   */
  private static final String SHELF = "<s:shelf xmlns:s=\"urn:test:shelf\"";
  private static final String VALID = "><s:book>Emma</s:book></s:shelf>";
  private static final String INVALID = "><s:magazine/></s:shelf>";

  private String saved;

  @BeforeEach
  void saveProperty()
  {
    saved = System.getProperty(PROPERTY);
    System.clearProperty(PROPERTY);
  }

  @AfterEach
  void restoreProperty()
  {
    // System.setProperty rejects a null value, so an absent original is restored by clearing
    // instead.
    if(saved == null)
      System.clearProperty(PROPERTY);
    else
      System.setProperty(PROPERTY, saved);
  }

  @Test
  void validatesOnlyWhenSwitchedOn()
    throws Exception
  {
    XmlValidator validator = new XmlValidator();
    validator.addXsdFile("urn:test:shelf", new FileInputStream("src/test/resources/xsd/shelf.xsd"));
    validator.init();
    // With the property unset, or set to true, an invalid document passes; an explicit other value
    // such as False is what turns checking on.
    validator.validate(SHELF + INVALID);
    System.setProperty(PROPERTY, "true");
    validator.validate(SHELF + INVALID);
    System.setProperty(PROPERTY, "False");
    validator.validate(SHELF + VALID);
    // Whitespace before the XML declaration is accepted.
    validator.validate("\n <?xml version=\"1.0\"?>" + SHELF + VALID);
    assertThrows(SAXParseException.class, () -> validator.validate(SHELF + INVALID));
  }

  @Test
  void findsTheSchemaFileInAnXsdFolder()
    throws Exception
  {
    // A bare file name is found under src/test/resources/xsd and returned as a canonical path; a
    // missing file gives null.
    assertEquals(new File("src/test/resources/xsd/shelf.xsd").getCanonicalPath(), XmlValidator.calculateXsdFilePath("shelf.xsd"));
    assertNull(XmlValidator.calculateXsdFilePath("nowhere.xsd"));

    XmlValidator validator = new XmlValidator();
    // A file name alone is enough to register the schema, and validation then rejects the invalid
    // document.
    validator.addXsdFile("urn:test:shelf", "shelf.xsd");
    validator.init();
    System.setProperty(PROPERTY, "false");
    validator.validate(SHELF + VALID);
    assertThrows(SAXParseException.class, () -> validator.validate(SHELF + INVALID));
  }

  @Test
  void schemaLocationIsRedirectedIntoAnXsdFolder()
    throws Exception
  {
    XmlValidator validator = new XmlValidator();
    // The registered file cannot be found and belongs to another namespace. The document's own
    // schemaLocation still makes validation apply, because the location is redirected into the xsd
    // folder where shelf.xsd lies.
    validator.addXsdFile("urn:test:other", "nowhere.xsd");
    validator.init();
    System.setProperty(PROPERTY, "false");
    String located = SHELF + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:test:shelf src/test/resources/shelf.xsd\"";
    validator.validate(located + VALID);
    assertThrows(SAXParseException.class, () -> validator.validate(located + INVALID));
  }
}

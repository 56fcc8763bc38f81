/*
 * Validates XML text against XML Schemas registered beforehand, either as streams or as file
 * paths, each keyed by namespace URI. Callers add schemas, call init to build one parser holding
 * them, then call validate per document. Validation runs only when a system property enables it,
 * and any error or warning raised while parsing is thrown to the caller. Schema paths are looked
 * up in several directories relative to the working directory.
 */
package de.vw.exam.shared.ecore.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.jdt.annotation.Checks;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class XmlValidator
{
  /**
   * Shared by all instances; the settings below apply to every parser it creates.
   */
  private static final SAXParserFactory FACTORY = SAXParserFactory.newInstance();

  static
  {
    FACTORY.setNamespaceAware(true);
    // With the schema language property set on the parser, JAXP validates against XML Schema
    // rather than a DTD.
    FACTORY.setValidating(true);
    try
    {
      FACTORY.setFeature("http://xml.org/sax/features/external-general-entities", false);
      FACTORY.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch(ParserConfigurationException | SAXNotRecognizedException | SAXNotSupportedException e)
    {
      // keep the parser defaults if these features are unknown
    }
  }

  private final List<InputSource> xsdFiles = new ArrayList<InputSource>();
  private SAXParser saxParser = null;
  /**
   * How many path entries have already been passed to the parser; an equal count means nothing new
   * to apply.
   */
  private int size = 0;
  private final List<String> xsdNsUri = new ArrayList<>();
  private final List<String> xsdPath = new ArrayList<>();

  public void addXsdFile(String nsUri, InputStream is)
  {
    InputSource src = new InputSource(is);
    // The namespace URI becomes the source's system id.
    src.setSystemId(nsUri);
    xsdFiles.add(src);
  }

  /**
   * The parser is built only once, so schemas added after the first call that finds any schema
   * never reach it; add all schemas first. With no schemas, no parser is made and validation stays
   * off.
   */
  public void init()
    throws ParserConfigurationException, SAXException
  {
    boolean hasXsdStreams = !xsdFiles.isEmpty();
    boolean hasXsdPaths = !xsdNsUri.isEmpty();
    if(hasXsdStreams || hasXsdPaths)
    {
      if(saxParser == null)
      {
        SAXParser parser = FACTORY.newSAXParser();
        this.saxParser = parser;
        parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
        // Stream schemas are handed over as one array of input sources.
        parser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource", xsdFiles.toArray());
        updateExternalSchemas();
      }
    }
  }

  public boolean canValidate()
  {
    if(saxParser == null)
    {
      return false;
    }
    // Validation is on only when this property is "false", ignoring case; when it is absent or has
    // any other value, nothing is validated.
    String value = System.getProperty("EXAM_NO_XML_VALIDATE");
    if(value != null)
    {
      if(value.equalsIgnoreCase("true"))
        return false;
      if(value.equalsIgnoreCase("false"))
        return true;
    }
    return false;
  }

  public void addXsdFile(String nsUri, String path)
  {
    xsdNsUri.add(nsUri);
    xsdPath.add(path);
  }

  public void validate(String rawXml)
    throws SAXException, IOException
  {
    if(!canValidate())
      return;

    String validXML = rawXml.trim();
    // A declaration is prepended when missing. None may follow white space, so the text is trimmed,
    // and it is read as characters below, so a declared encoding is not used.
    if(!validXML.startsWith("<?xml "))
    {
      validXML = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n").append(rawXml).toString();
    }
    // documents of 100,000,000 characters or more are not validated
    if(validXML.length() >= 100000000)
      return;

    InputSource stream = new InputSource(new StringReader(validXML));
    // The handler throws on any error or warning, so an invalid document ends the parse with a
    // SAXParseException.
    MySaxHandler handler = new MySaxHandler();
    Checks.requireNonNull(saxParser, "init() missing").parse(stream, handler);
  }

  private void updateExternalSchemas()
    throws SAXNotRecognizedException, SAXNotSupportedException
  {
    if(size == xsdNsUri.size())
      return;
    size = xsdNsUri.size();

    StringBuilder b = new StringBuilder();
    // Entries whose file is not found, or whose resolved path equals the given one, are skipped.
    for(int i = 0; i < size; i++)
    {
      String nsUri = xsdNsUri.get(i);
      String path = xsdPath.get(i);

      String betterPath = calculateXsdFilePath(path);
      if(betterPath != null && !betterPath.equals(path))
      {
        // For "urn:x" and "a.xsd" found under "src/main/resources/xsd", this appends "urn:x" plus
        // a space and the file URI of that canonical path; pairs are separated by CRLF.
        b.append(nsUri).append(' ').append(URI.createFileURI(betterPath).toString()).append("\r\n");
      }
    }

    // If no entry resolved, the property is not set and the parser keeps its default schema
    // lookup.
    if(b.length() > 0)
      Checks.requireNonNull(saxParser, "init() missing").setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", b.toString());
  }

  /**
   * Tries five directories in a fixed order relative to the working directory and returns the
   * canonical path of the first existing file; null input or no match gives null.
   */
  public static String calculateXsdFilePath(String xsdFile)
  {
    if(xsdFile != null)
    {
      String path = pathIfFileExists(new File("xsd/" + xsdFile));
      if(path != null)
        return path;

      path = pathIfFileExists(new File("src/main/resources/xsd/" + xsdFile));
      if(path != null)
        return path;

      path = pathIfFileExists(new File("src/test/resources/xsd/" + xsdFile));
      if(path != null)
        return path;

      path = pathIfFileExists(new File("../de.vw.exam.shared.ws1.rpc.exammodelercall/src/main/resources/xsd/" + xsdFile));
      if(path != null)
        return path;

      path = pathIfFileExists(new File("../de.vw.exam.server.data.design.so/src/test/resources/xsd/" + xsdFile));
      if(path != null)
        return path;
    }
    return null;
  }

  private static String pathIfFileExists(File file)
  {
    if(file.exists())
    {
      try
      {
        // The canonical path is absolute, so the result does not depend on how the relative name
        // was written.
        return file.getCanonicalPath();
      } catch(IOException e)
      {
        // no canonical path: treated as not found
      }
    }
    return null;
  }
}

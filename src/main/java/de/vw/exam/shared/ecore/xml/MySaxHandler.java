/*
 * A SAX handler for validation that sends every external entity, such as a schema, to a file of
 * the same name in an "xsd" directory beside it, and throws each parse error and warning, which
 * ends the parse.
 */
package de.vw.exam.shared.ecore.xml;

import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class MySaxHandler extends DefaultHandler
{
  @Override
  public InputSource resolveEntity(String publicId, String systemId)
    throws IOException, SAXException
  {
    // Only the system id is set, with no stream, so the parser opens the rewritten location
    // itself.
    String uri = calculateXsdUri(systemId);
    InputSource inputSource = new InputSource();
    inputSource.setPublicId(publicId);
    inputSource.setSystemId(uri);
    inputSource.setEncoding("UTF-8");
    return inputSource;
  }

  @Override
  public void error(SAXParseException e)
    throws SAXException
  {
    throw e;
  }

  @Override
  public void warning(SAXParseException e)
    throws SAXException
  {
    // Warnings fail validation just as errors do.
    throw e;
  }

  /** Moves the file of the system id into an "xsd" directory unless it is already in one. */
  private static String calculateXsdUri(String wrongSystemId)
  {
    // For "file:/a/b/c.xsd" the directory "file:/a/b" becomes "file:/a/b/xsd", giving
    // "file:/a/b/xsd/c.xsd"; "file:/a/xsd/c.xsd" is returned as given.
    URI wrongUri = URI.createURI(wrongSystemId);
    URI dirUri = wrongUri.trimSegments(1);

    if("xsd".equals(dirUri.lastSegment()))
    {
      return wrongSystemId;
    }

    dirUri = dirUri.appendSegment("xsd");

    URI correctUri = dirUri.appendSegment(wrongUri.lastSegment());

    return correctUri.toString();
  }
}

/*
 * Exercises FastXMLProcessor round trips between XML strings and EMF objects. The tests use a
 * small in-memory package with Book and Shelf classes, built through Models. The package is
 * registered once on the shared FastXMLProcessor.INSTANCE, and each test then builds its own
 * processor. The tests cover converting a whole document and a single contained object, the ID map
 * of the loaded resource, errors for unknown attributes and malformed input, and a processor built
 * from an XML Schema file.
 */
package de.vw.exam.shared.ecore.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.shared.ecore.Models;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.junit.jupiter.api.Test;

class FastXMLProcessorTest
{
  private static final EPackage LIB = Models.ePackage("urn:lib");
  private static final EClass BOOK = Models.eClass(LIB, "Book");
  private static final EAttribute TITLE = Models.attribute(BOOK, "title");
  private static final EClass SHELF = Models.eClass(LIB, "Shelf");
  private static final EReference BOOKS = Models.reference(SHELF, "books", BOOK, true, true);
  /**
   * The output is compared as exact text, so indentation, attribute order and the trailing newline
   * must match what convertToXml writes.
   */
  private static final String SHELF_XML = "<lib:Shelf xmlns:lib=\"urn:lib\">\n  <books id=\"b1\" title=\"Effi\"/>\n  <books id=\"b2\" title=\"Emma\"/>\n</lib:Shelf>\n";

  static
  {
    // Runs once at class load, before any test; the processors created in the tests still parse
    // lib:Shelf after this registration.
    FastXMLProcessor.INSTANCE.put(LIB.getNsURI(), LIB);
  }

  @Test
  void convertsXmlToEObjectsAndBack()
    throws IOException
  {
    FastXMLProcessor processor = new FastXMLProcessor();
    EObject shelf = processor.convertToEObject(SHELF_XML);
    List<?> books = (List<?>) shelf.eGet(BOOKS);
    EObject emma = (EObject) books.get(1);
    assertEquals("Emma", emma.eGet(TITLE));
    assertEquals(SHELF_XML, processor.convertToXml(shelf));
    // A contained object converts to just its own element, named after the reference and without a
    // namespace declaration.
    assertEquals("<books id=\"b2\" title=\"Emma\"/>\n", processor.convertToXml(emma));
    // A null input gives null rather than an exception.
    assertNull(processor.convertToEObject(null));
  }

  @Test
  void loadedDocumentHasAnIdMap()
    throws IOException
  {
    EObject shelf = new FastXMLProcessor().convertToEObject(SHELF_XML);
    ResourceImpl resource = (ResourceImpl) shelf.eResource();
    // Loading fills the resource's intrinsic ID map, so looking up b2 yields the very object held
    // in the books list.
    assertSame(((List<?>) shelf.eGet(BOOKS)).get(1), resource.getIntrinsicIDToEObjectMap().get("b2"));
  }

  @Test
  void unknownNameEndsInIOExceptionAndTheProcessorGoesOn()
    throws IOException
  {
    FastXMLProcessor processor = new FastXMLProcessor();
    String unknown = "<lib:Shelf xmlns:lib=\"urn:lib\"><books id=\"b2\" title=\"Emma\" unknown=\"x\"/></lib:Shelf>";
    // The unknown attribute ends in an IOException whose message quotes the attribute name.
    IOException e = assertThrows(IOException.class, () -> processor.convertToEObject(unknown));
    assertTrue(e.getMessage().contains("'unknown'"), e.getMessage());
    // The failing call is repeated and then a valid document is parsed, showing that an error
    // leaves the processor usable.
    assertThrows(IOException.class, () -> processor.convertToEObject(unknown));
    assertEquals("b2", ((EObject) ((List<?>) processor.convertToEObject(SHELF_XML).eGet(BOOKS)).get(1)).eGet(BOOK.getEIDAttribute()));
  }

  @Test
  void malformedDocumentThrowsIOException()
  {
    // An unclosed root element is also reported as an IOException.
    assertThrows(IOException.class, () -> new FastXMLProcessor().convertToEObject("<lib:Shelf xmlns:lib=\"urn:lib\">"));
  }

  @Test
  void processorFromSchemaLoadsAndSavesItsDocuments()
    throws Exception
  {
    URI schema = URI.createFileURI(new File("src/test/resources/xsd/shelf.xsd").getAbsolutePath());
    // The schema URIs define the model, and the round trip must reproduce the input exactly,
    // including the missing trailing newline.
    FastXMLProcessor processor = new FastXMLProcessor(List.of(schema));
    String xml = "<s:shelf xmlns:s=\"urn:test:shelf\">\n  <s:book>Emma</s:book>\n  <s:book>Effi</s:book>\n</s:shelf>";
    assertEquals(xml, processor.convertToXml(processor.convertToEObject(xml)));
  }
}

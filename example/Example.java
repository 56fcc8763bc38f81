/*
 * Builds a small library model in code: a Shelf class that holds any number of Book objects, each
 * with a String id and title. It then reads the XML file named by the first argument into objects,
 * prints one "id: title" line per book, and prints the whole tree converted back to XML. The
 * package's factory makes every created object an ExamEObject. The package is registered in
 * FastXMLProcessor.INSTANCE under its namespace URI before any conversion starts, and the same
 * processor instance both reads and writes the document.
 */
import de.vw.exam.shared.ecore.data.ExamEObject;
import de.vw.exam.shared.ecore.xml.FastXMLProcessor;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Loads a shelf of books with FastXMLProcessor, prints the books and writes the document back.
 * Run: java -cp "target/classes:$(cat target/classpath.txt)" example/Example.java example/shelf.xml
 */
public class Example
{
  /**
   * Expects one argument, the path of the XML file; without it, args[0] throws
   * ArrayIndexOutOfBoundsException once the model has been built.
   */
  public static void main(String[] args) throws Exception
  {
    EcoreFactory ecore = EcoreFactory.eINSTANCE;
    EPackage pkg = ecore.createEPackage();
    pkg.setName("library");
    pkg.setNsURI("urn:example:library");
    pkg.setNsPrefix("lib");
    // Loaded objects are ExamEObjects, so books are identified by their id.
    pkg.setEFactoryInstance(new EFactoryImpl()
    {
      // Every object the factory creates for this package's classes comes from here, already bound
      // to its class.
      @Override
      protected EObject basicCreate(EClass eClass)
      {
        ExamEObject eObject = new ExamEObject();
        eObject.eSetClass(eClass);
        return eObject;
      }
    });

    EClass book = ecore.createEClass();
    book.setName("Book");
    EAttribute id = attribute(book, "id");
    id.setID(true);
    EAttribute title = attribute(book, "title");

    EClass shelf = ecore.createEClass();
    shelf.setName("Shelf");
    EReference books = ecore.createEReference();
    books.setName("books");
    books.setEType(book);
    books.setContainment(true);
    // An upper bound of -1 makes books many-valued, so eGet on a shelf returns a list, which the
    // cast to Iterable below relies on.
    books.setUpperBound(EReference.UNBOUNDED_MULTIPLICITY);
    shelf.getEStructuralFeatures().add(books);
    pkg.getEClassifiers().add(shelf);
    pkg.getEClassifiers().add(book);

    FastXMLProcessor.INSTANCE.put(pkg.getNsURI(), pkg);

    FastXMLProcessor processor = new FastXMLProcessor();
    EObject root = processor.convertToEObject(Files.readString(Path.of(args[0])));
    for (Object o : (Iterable<?>) root.eGet(books))
    {
      EObject b = (EObject) o;
      // A book without a title prints as "id: null", because string concatenation turns a null
      // value into that text.
      System.out.println(b.eGet(id) + ": " + b.eGet(title));
    }
    System.out.println(processor.convertToXml(root));
  }

  /**
   * Adds a single-valued String attribute to owner and returns it, so the caller can mark it as
   * the ID or read values through it.
   */
  private static EAttribute attribute(EClass owner, String name)
  {
    EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
    attribute.setName(name);
    attribute.setEType(EcorePackage.Literals.ESTRING);
    owner.getEStructuralFeatures().add(attribute);
    return attribute;
  }
}

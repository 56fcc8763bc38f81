/*
 * Test helpers that build dynamic Ecore models in code. They provide a package whose factory
 * yields ExamEObjects, classes with their own "id" ID attribute, String attributes, references and
 * opposite pairs, and instances with or without an id. Tests declare their model as static fields,
 * first the package, then the classes, then the features, and only afterwards create instances.
 * Any factory-made instance is the same kind of object as one made with create.
 */
package de.vw.exam.shared.ecore;

import de.vw.exam.shared.ecore.data.ExamEObject;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Dynamic models for the tests, built as a model's caller would; their objects are ExamEObjects.
 */
public final class Models
{
  /**
   * One shared factory for every model element made here.
   */
  private static final EcoreFactory F = EcoreFactory.eINSTANCE;

  private Models()
  {
  }

  /**
   * The name and prefix are the text after the last ':' of nsURI, so "urn:test:tree" gives "tree".
   * Without a colon, lastIndexOf is -1 and the whole URI becomes the name.
   */
  public static EPackage ePackage(String nsURI)
  {
    EPackage ePackage = F.createEPackage();
    ePackage.setName(nsURI.substring(nsURI.lastIndexOf(':') + 1));
    ePackage.setNsURI(nsURI);
    ePackage.setNsPrefix(ePackage.getName());
    ePackage.setEFactoryInstance(new EFactoryImpl()
    {
      @Override
      protected EObject basicCreate(EClass eClass)
      {
        // Delegating to create means objects made by EMF through this factory match those the
        // tests create directly.
        return Models.create(eClass);
      }
    });
    return ePackage;
  }

  /** A class in ePackage; without a super type it gets a String ID attribute "id". */
  public static EClass eClass(EPackage ePackage, String name, EClass... superTypes)
  {
    EClass eClass = F.createEClass();
    eClass.setName(name);
    ePackage.getEClassifiers().add(eClass);
    // Only a class without super types gets its own id. A subclass such as Sub reaches the ID
    // attribute of its super type through getEIDAttribute, so Base and Sub share one ID attribute.
    if(superTypes.length == 0)
      attribute(eClass, "id").setID(true);
    for(EClass superType : superTypes)
      eClass.getESuperTypes().add(superType);
    return eClass;
  }

  public static EAttribute attribute(EClass eClass, String name)
  {
    EAttribute attribute = F.createEAttribute();
    attribute.setName(name);
    attribute.setEType(EcorePackage.Literals.ESTRING);
    eClass.getEStructuralFeatures().add(attribute);
    return attribute;
  }

  /**
   * A many reference gets an unbounded upper bound, so eGet returns a list. Otherwise the bound is
   * 1. No opposite is set here; opposites links a pair.
   */
  public static EReference reference(EClass eClass, String name, EClass type, boolean containment, boolean many)
  {
    EReference reference = F.createEReference();
    reference.setName(name);
    reference.setEType(type);
    reference.setContainment(containment);
    reference.setUpperBound(many ? EReference.UNBOUNDED_MULTIPLICITY : 1);
    eClass.getEStructuralFeatures().add(reference);
    return reference;
  }

  /**
   * An opposite is stored on each reference separately, so both directions are set to make the
   * pair symmetric.
   */
  public static void opposites(EReference one, EReference other)
  {
    one.setEOpposite(other);
    other.setEOpposite(one);
  }

  /**
   * The instance has no id value yet.
   */
  public static ExamEObject create(EClass eClass)
  {
    ExamEObject eObject = new ExamEObject();
    eObject.eSetClass(eClass);
    return eObject;
  }

  /**
   * Needs a class with an ID attribute, declared or inherited, because the id is written through
   * eClass.getEIDAttribute().
   */
  public static ExamEObject create(EClass eClass, String id)
  {
    ExamEObject eObject = create(eClass);
    eObject.eSet(eClass.getEIDAttribute(), id);
    return eObject;
  }
}

/*
 * Creates resources as the base set does, but casts each one to XMLResourceImpl, so a factory
 * yielding another type makes the cast fail.
 */
package de.vw.exam.shared.ecore.xml;

import java.util.HashMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class XMLResourceSet extends ResourceSetImpl
{
  /**
   * The overridden method adds a "HashMap" with "setIntrinsicIDToEObjectMap()".
   */
  @Override
  public XMLResource createResource(URI uri, String contentType)
  {
    XMLResourceImpl resource = (XMLResourceImpl) super.createResource(uri, contentType);
    // Each resource gets its own map, so intrinsic ids are not shared across the set.
    resource.setIntrinsicIDToEObjectMap(new HashMap<>());
    return resource;
  }
}

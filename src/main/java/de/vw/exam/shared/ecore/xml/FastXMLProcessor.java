package de.vw.exam.shared.ecore.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.XMLParserPool;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;
import org.eclipse.emf.ecore.xmi.util.XMLProcessor;
import org.eclipse.emf.ecore.xml.namespace.XMLNamespacePackage;
import org.eclipse.jdt.annotation.Checks;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An "org.eclipse.emf.ecore.xmi.util.XMLProcessor" with load and save options
 * tuned for speed.
 * <ul>
 *   <li> Uses "de.vw.exam.shared.ecore.xml.XMLResourceSet" instead of "org.eclipse.emf.ecore.resource.impl.ResourceSetImpl"
 *   <li> does not use the deprecated methods when loading
 *   <li> Uses the static PARSER_POOL
 *   <li> suppresses XMI when loading and saving
 * </ul>
 */
public class FastXMLProcessor extends XMLProcessor
{
  /**
   * Used as EMF's XML-name-to-feature cache, which can hold thousands of entries. Identity-based
   * equals and hashCode keep hashing or comparing this map constant-time instead of walking every
   * entry. EMF also caches names that map to no feature, with a null value, which a
   * ConcurrentHashMap refuses; such a put stores nothing, and the name is looked up again.
   */
  static final class NameToFeatureMap extends ConcurrentHashMap<Object, EStructuralFeature>
  {
    private static final long serialVersionUID = 1L;

    NameToFeatureMap(int initialCapacity, float loadFactor, int concurrencyLevel)
    {
      super(initialCapacity, loadFactor, concurrencyLevel);
    }

    @Override
    public EStructuralFeature put(Object key, EStructuralFeature value)
    {
      return (value == null ? get(key) : super.put(key, value));
    }

    /** this is never compared en masse */
    @Override
    public int hashCode()
    {
      return System.identityHashCode(this);
    }

    /** this is never compared en masse */
    @Override
    public boolean equals(Object o)
    {
      return this == o;
    }
  }

  /**
   * LITERAL makes the carriage return match as a plain character, with no regex meaning.
   */
  private static final Pattern PATTERN_CARRIAGE_RETURN = Pattern.compile("\r", Pattern.LITERAL);
  /**
   * Shared package registry. The static block adds the XML namespace package before any instance
   * can use it.
   */
  public static final EPackage.Registry INSTANCE = new EPackageRegistryImpl();
  private static final String UTF8 = "UTF-8";
  private static final XMLParserPool PARSER_POOL;

  static
  {
    INSTANCE.put(XMLResource.XML_NS, XMLNamespacePackage.eINSTANCE);
    // One parser pool for every instance, so parsers are reused across processors.
    PARSER_POOL = new XMLParserPoolImpl(true);
  }

  /** Cache for looking up features by their XML name while loading. */
  private final Map<Object, EStructuralFeature> nameToFeatureMap = new NameToFeatureMap(2500, 0.75f, 1);

  public FastXMLProcessor()
  {
    // Every constructor must end with initOptions, or the tuned load and save defaults are
    // missing.
    initOptions();
  }

  public FastXMLProcessor(EPackage.Registry registry)
  {
    super(registry);
    initOptions();

  }

  public FastXMLProcessor(Collection<URI> schemaURIs)
    throws SAXException
  {
    super(schemaURIs);
    initOptions();
  }

  /**
   * Runs after the superclass constructor, so any value it set for these keys is overwritten.
   */
  private void initOptions()
  {
    Map<Object, Object> options = getLoadOptions();
    options.put(XMLResource.OPTION_ENCODING, UTF8);
    options.put(XMLResource.OPTION_XML_VERSION, "1.0");
    options.put(XMIResource.OPTION_SUPPRESS_XMI, Boolean.TRUE);
    options.put(XMLResource.OPTION_DISABLE_NOTIFY, Boolean.TRUE);
    options.put(XMLResource.OPTION_DEFER_ATTACHMENT, Boolean.TRUE);
    options.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
    options.put(XMLResource.OPTION_USE_DEPRECATED_METHODS, Boolean.FALSE);
    options.put(XMLResource.OPTION_USE_PARSER_POOL, PARSER_POOL);
    // The cache belongs to this instance, so names resolved in one load are reused by later loads
    // through the same processor.
    options.put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP, nameToFeatureMap);
    options.put(XMLResource.OPTION_USE_LEXICAL_HANDLER, Boolean.FALSE);
    options.put(XMLResource.OPTION_LAX_FEATURE_PROCESSING, Boolean.TRUE);

    // Save
    options = getSaveOptions();
    options.put(XMLResource.OPTION_ENCODING, UTF8);
    options.put(XMLResource.OPTION_XML_VERSION, "1.0");
    options.put(XMIResource.OPTION_SUPPRESS_XMI, Boolean.TRUE);
    options.put(XMLResource.OPTION_DECLARE_XML, Boolean.FALSE);
    options.put(XMLResource.OPTION_CONFIGURATION_CACHE, Boolean.TRUE);
    options.put(XMLResource.OPTION_ESCAPE_USING_CDATA, Boolean.TRUE);
    options.put(XMLResource.OPTION_FLUSH_THRESHOLD, 1000000);
    // An absent OPTION_FORMATTED counts as formatted. The line width is set unless formatting is
    // explicitly switched off.
    if(!Boolean.FALSE.equals(options.get(XMLResource.OPTION_FORMATTED)))
      options.put(XMLResource.OPTION_LINE_WIDTH, 250);
  }

  public Map<Object, Object> getLoadOptions()
  {
    return loadOptions;
  }

  public Map<Object, Object> getSaveOptions()
  {
    return saveOptions;
  }

  @Override
  public ResourceSet createResourceSet()
  {
    // XMLResourceSet gives each new resource its own intrinsic ID map.
    ResourceSetImpl resourceSet = new XMLResourceSet();
    resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().putAll(getRegistrations());
    // Packages resolve through the shared INSTANCE registry, not the set's own registry.
    resourceSet.setPackageRegistry(INSTANCE);
    return resourceSet;
  }

  @Override
  protected ExtendedMetaData createExtendedMetaData()
  {
    // A processor built without a registry falls back to INSTANCE before the superclass builds
    // metadata from it.
    if(registry == null)
    {
      registry = INSTANCE;
    }

    return super.createExtendedMetaData();
  }

  /**
   * Returns null for null input, otherwise the first root of the loaded resource. A document with
   * no root makes get(0) throw IndexOutOfBoundsException.
   */
  public EObject convertToEObject(String xmlString)
    throws IOException
  {
    if(xmlString == null)
      return null;

    StringReader reader = new StringReader(xmlString);
    InputSource inputSource = new InputSource(reader);
    Resource resource = load(inputSource, null);
    EList<EObject> contents = resource.getContents();
    return contents.get(0);
  }

  /**
   * Fails if the EObject has no "eResource()".
   */
  public String convertToXml(EObject eObject)
    throws IOException
  {
    XMLResource resource = (XMLResource) Checks.requireNonNull(eObject.eResource(), "eObject.eResource()");

    // If eObject is the first root, the whole resource is saved with default options. Otherwise
    // only eObject's subtree is written, as the single root.
    boolean isRoot = resource.getContents().get(0) == eObject;
    Map<Object, Object> options = null;
    if(!isRoot)
    {
      options = new HashMap<Object, Object>();
      options.put(XMLResource.OPTION_ROOT_OBJECTS, Collections.singletonList(eObject));
    }

    // Bytes are decoded with the encoding the save used, or UTF-8 if that option was removed.
    Object obj = getSaveOptions().get(XMLResource.OPTION_ENCODING);
    String encoding = (obj == null) ? UTF8 : obj.toString();

    ByteArrayOutputStream os = new ByteArrayOutputStream();

    save(os, resource, options);
    String xml = os.toString(encoding);

    // Strips every carriage return, so the result has LF-only line ends whatever separator the
    // save wrote.
    xml = PATTERN_CARRIAGE_RETURN.matcher(xml).replaceAll("");

    return xml;
  }
}

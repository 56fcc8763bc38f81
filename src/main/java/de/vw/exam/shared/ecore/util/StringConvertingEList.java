/*
 * Presents an EMF list whose stored strings are in XML-encoded form as a list of plain Java
 * strings. Set and add encode a value before passing it to the delegate, while get, set and remove
 * decode what the delegate returns. Lookups such as contains and indexOf encode their argument
 * first so they compare against the stored form. Arrays and iterators are built from decoded reads
 * through delegateGet, so callers see only plain strings.
 */
package de.vw.exam.shared.ecore.util;

import de.vw.exam.shared.ecore.converter.XmlJavaStringConverter;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.DelegatingEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class StringConvertingEList extends DelegatingEList<String> {
	private static final long serialVersionUID = 1L;

	private EList<String> delegate;

	public StringConvertingEList( final EList<String> delegate) {
		this.delegate = delegate;
	}

	@Override
	protected List<String> delegateList() {
		return this.delegate;
	}

	protected String encode( String raw ) {
		if (raw == null)
			return null;
		return XmlJavaStringConverter.convertJavaTab2Xml( raw);
	}
	protected String decode( String encoded ) {
		if (encoded == null)
			return null;
		return XmlJavaStringConverter.convertXml2Java( encoded);
	}

	@Override
	protected boolean delegateContains( final Object object ) {
		// Non-string arguments cannot match any stored element, so they are rejected before the
		// cast; null passes through and encode returns null, so a null element is looked up as
		// null.
		if( object != null && !(object instanceof String) ) {
			return false;
		}
		final String encoded = encode( (String)object);
		return super.delegateContains( encoded );
	}

	@Override
	  protected boolean delegateContainsAll(Collection<?> collection)
	  {
	    // Checks element by element through delegateContains so each one is encoded before it is
	    // compared with the stored values.
	    for (Iterator<?> i = collection.iterator(); i.hasNext(); )
	    {
	      if (!delegateContains(i.next()))
	      {
	        return false;
	      }
	    }
	    return true;
	  }

	@Override
	protected int delegateIndexOf( final Object object ) {
		if( object != null && !(object instanceof String) ) {
			return -1;
		}
		final String encoded = encode( (String)object);
		return super.delegateIndexOf( encoded);
	}

	@Override
	protected int delegateLastIndexOf( final Object object ) {
		if( object != null && !(object instanceof String) ) {
			return -1;
		}
		final String encoded = encode( (String)object);
		return super.delegateLastIndexOf( encoded);
	}

	@Override
	protected Object[] delegateToArray() {
		// Builds the array from decoded values by index rather than copying the delegate's encoded
		// contents.
		int size = delegateSize();
		Object [] result = new Object[ size];

		for( int i=0; i<size; i++) {
			result[i] = delegateGet( i);
		}

		return result;
	}
	/**
	 * Like delegateToArray(), into the given array when it is large enough, else into a new one.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <T> T[] delegateToArray( final T[] array) {
		int size = delegateSize();
		// Example: with 3 stored elements, an array of length 5 is filled at 0 to 2 and slot 3 is
		// set to null, while an array of length 2 is replaced by a new one of length 3 with the
		// same component type.
		T [] result = array.length >= size ? array : (T[]) Array.newInstance( array.getClass().getComponentType(), size);

		for( int i=0; i<size; i++) {
			result[i] = (T) delegateGet( i);
		}
		if( result.length > size) {
			result[size] = null;
		}

		return result;
	}

	@Override
	protected String delegateGet( final int index ) {
		String encoded = super.delegateGet( index);
		return decode( encoded);
	}

	@Override
	protected String delegateSet( final int index, final String object ) {
		String encoded = encode( object);
		// The delegate returns the previously stored encoded value, which is decoded so the caller
		// gets back the old plain string.
		encoded = super.delegateSet( index, encoded);
		return decode( encoded);
	}

	@Override
	protected void delegateAdd( final String object ) {
		String encoded = encode( object);
		super.delegateAdd( encoded);
	}

	@Override
	protected void delegateAdd( final int index, final String object ) {
		String encoded = encode( object);
		super.delegateAdd( index, encoded);
	}

	@Override
	protected String delegateRemove( final int index ) {
		String encoded = super.delegateRemove( index);
		return decode( encoded);
	}

	@Override
	protected Iterator<String> delegateIterator() {
		// Reuses the snapshot list iterator so that plain iteration also yields decoded strings.
		return delegateListIterator();
	}

	// iterates over a read-only snapshot of the decoded values
	@Override
	protected ListIterator<String> delegateListIterator() {
		int size = delegateSize();
		// Copies the decoded values into a separate list, so the iterator does not see later
		// changes to this list, and the unmodifiable wrapper rejects set, add and remove through
		// the iterator.
		BasicEList<String> list = new BasicEList<String>( size);
		for( int i=0; i<size; i++) {
			list.add( delegateGet( i));
		}
		return ECollections.unmodifiableEList( list).listIterator();
	}
}
